package com.minetra.freenote.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * List row with two children: 0 the content, 1 the delete menu (fixed width) laid just
 * right of it. Swiping left slides the content to reveal the menu.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeLayoutClickListener {
        void onClick();
    }

    private final int slop;
    private int offset, downOffset; // how far the content is slid left
    private float downX, downY;
    private boolean dragging;
    private OnSwipeLayoutClickListener listener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place();
    }

    private void place() {
        int w = getWidth(), h = getHeight();
        View menu = getChildAt(1);
        getChildAt(0).layout(-offset, 0, w - offset, h);
        menu.layout(w - offset, 0, w - offset + menu.getMeasuredWidth(), h);
    }

    private void slide(int to) {
        offset = Math.max(0, Math.min(getChildAt(1).getMeasuredWidth(), to));
        place();
    }

    public void open() {
        slide(Integer.MAX_VALUE);
        SwipeLayoutManager.getInstance().setOpenInstance(this);
    }

    public void close() {
        slide(0);
        SwipeLayoutManager.getInstance().clear(this);
    }

    private void down(MotionEvent e) {
        downX = e.getX();
        downY = e.getY();
        downOffset = offset;
        dragging = false;
    }

    // Starts a drag once the finger passed the slop mostly sideways, then follows it.
    private void drag(MotionEvent e) {
        float dx = downX - e.getX();
        if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
            dragging = true;
            ViewParent p = getParent();
            if (p != null) p.requestDisallowInterceptTouchEvent(true);
        }
        if (dragging) slide(downOffset + (int) dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) down(e);
        else if (a == MotionEvent.ACTION_MOVE) drag(e);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) down(e);
        else if (a != MotionEvent.ACTION_CANCEL) drag(e);
        if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                if (offset * 2 > getChildAt(1).getMeasuredWidth()) open();
                else close();
            } else if (a == MotionEvent.ACTION_UP) {
                performClick();
            }
            dragging = false;
        }
        return true;
    }

    /** A tap closes an open row of this screen, or else reports the click. */
    @Override
    public boolean performClick() {
        super.performClick();
        SwipeLayoutManager m = SwipeLayoutManager.getInstance();
        if (m.isOpenIn(getRootView())) m.closeOpenInstance();
        else if (listener != null) listener.onClick();
        return true;
    }

    // A recycled row comes back closed, and the manager lets go of it.
    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }
}
