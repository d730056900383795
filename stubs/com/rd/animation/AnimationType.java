/* Stand-in for PageIndicatorView's AnimationType (library not served here; not the real library). */
package com.rd.animation;

public enum AnimationType {
    /**
     * Only these two of the library's animation types exist here.
     */
    NONE, WORM
}
