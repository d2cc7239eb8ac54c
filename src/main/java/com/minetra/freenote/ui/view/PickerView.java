/*
 * Draws a list of strings as a vertical wheel and lets the user drag or fling it to pick one
 * index. position is the index drawn at the vertical centre, and offset is the finger's distance
 * from the touch-down point during a drag. onDraw fades and shrinks items the further they are
 * from the centre. On release, onTouchEvent turns the drag distance and fling speed into a new
 * index, limits it to the list, resets offset and notifies the listener.
 */
package com.minetra.freenote.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;

import java.util.List;

/**
 * Vertical wheel of strings, items 40dp tall, the chosen one in the middle.
 * Dragging up (to smaller y) moves to later items; the wheel does not wrap.
 */
public class PickerView extends View {

    public interface OnPickerScrollListener {
        void onScrolled();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final VelocityTracker tracker = VelocityTracker.obtain();
    /**
     * One row's height in pixels, so every movement is measured in rows.
     */
    private final float item;
    private List<String> data;
    /**
     * The centred index; it stays in 0 to size-1, and is 0 for an empty or missing list after a
     * release.
     */
    private int position;
    /**
     * The offset is relative to the touch-down point, not cumulative, and is reset to 0 on
     * release.
     */
    private float downY, offset;
    private OnPickerScrollListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3 a row is 120 px tall, and the minimum height is 600 px, enough to show five
        // rows.
        item = 40 * getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (5 * item));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        invalidate();
    }

    /** Ignores an index outside the list. */
    public void setChecked(int index) {
        // An index outside the list is ignored, and so is any index while no data is set.
        if (data != null && index >= 0 && index < data.size()) {
            position = index;
            invalidate();
        }
    }

    public int getCurrentPosition() {
        return position;
    }

    public void setOnPickerScrollListener(OnPickerScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The two lines mark the top and bottom of the centre slot, one row high.
        float mid = getHeight() / 2f, w = getWidth();
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, mid - item / 2, w, mid - item / 2, paint);
        canvas.drawLine(0, mid + item / 2, w, mid + item / 2, paint);
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            // For example, with mid 300, position 2, item 120 and offset -60, item 3 is drawn at
            // 300 + 120 - 60 = 360.
            float y = mid + (i - position) * item + offset;
            // 1 in the middle, 0 at the top and bottom edges
            float f = 1 - Math.abs(y - mid) / mid;
            // Items at or beyond the top or bottom edge have f at or below 0 and are not drawn.
            if (f <= 0) continue;
            // At f 0.8 with item 120, the text size is 120 × (0.35 + 0.16) = 61.2 px and the alpha
            // is 204.
            paint.setTextSize(item * (0.35f + 0.2f * f));
            paint.setColor(Color.argb((int) (255 * f), 51, 51, 51));
            // Subtracting half of ascent plus descent moves the baseline so the text is centred
            // vertically on y.
            canvas.drawText(data.get(i), w / 2, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every event goes into the tracker, so the speed at release reflects the whole gesture.
        tracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                ViewParent p = getParent();
                // This keeps a scrolling parent from taking over the gesture while the wheel is
                // dragged.
                if (p != null) p.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset only changes how items are drawn; position stays the same until
                // release.
                offset = e.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling faster than 2000dp/s adds one item per 2000dp/s (at most 4).
                tracker.computeCurrentVelocity(1000, 200 * item);
                // Casting to int drops the fraction toward zero, so with item 120 a speed of
                // -15000 px/s gives -2.5 → -2. Negative speed means upward motion, which moves to
                // later items.
                int fling = (int) (tracker.getYVelocity() / (50 * item));
                // With no data, last is -1, so the next line leaves position at 0.
                int last = data == null ? -1 : data.size() - 1;
                // For example, position 2, offset -130 and item 120 give round(-1.08) = -1, so 2 +
                // 1 = 3; a fling of -2 then gives 5, which is limited to last.
                position = Math.max(0, Math.min(last, position - Math.round(offset / item) - fling));
                offset = 0;
                invalidate();
                // The listener runs after position is final, so it can read getCurrentPosition.
                if (listener != null) listener.onScrolled();
                break;
        }
        // Consuming every event, including DOWN, makes this view receive the MOVE and UP events
        // that follow.
        return true;
    }
}
