package com.handmark.pulltorefresh.library;

/**
 * Old coordinates come first, then new.
 */
public interface ScrollCallback {
    void onScroll(int oldx, int oldy, int x, int y);
}
