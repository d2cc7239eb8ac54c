package com.minetra.freenote.ui.view;

import android.view.View;

/** Knows the one open SwipeLayout, so at most one row shows its menu. */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();
    private SwipeLayout open;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return INSTANCE;
    }

    // Closes the previous open row, if another.
    void setOpenInstance(SwipeLayout layout) {
        if (open != layout) closeOpenInstance();
        open = layout;
    }

    void clear(SwipeLayout layout) {
        if (open == layout) open = null;
    }

    // Only a row of the same screen counts (a stale one of another screen is ignored).
    boolean isOpenIn(View root) {
        return open != null && open.getRootView() == root;
    }

    public void closeOpenInstance() {
        if (open != null) open.close();
    }
}
