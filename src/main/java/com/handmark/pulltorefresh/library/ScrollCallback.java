package com.handmark.pulltorefresh.library;

/**
 * Old coordinates come first, then new. Distinct from the handmark2 ScrollCallback despite the
 * same shape.
 */
public interface ScrollCallback {
    void onScroll(int oldx, int oldy, int x, int y);
}
