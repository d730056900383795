package com.obdaria.pulltorefresh.library;

/**
 * A separate type from com.handmark ScrollCallback. Implementing one does not satisfy the other.
 */
public interface ScrollCallback {
	void onScroll(int oldx, int oldy, int x, int y);
}
