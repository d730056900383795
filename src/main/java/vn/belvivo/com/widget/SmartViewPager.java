/*
 * Adds nothing to ViewPager; it only gives layouts a type of its own to name.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The ViewPager that ViewPagerAutoScroll builds on. */
public class SmartViewPager extends ViewPager {

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
