/*
 * Returns the my-book tab's screen; BaseTabContainer calls this only while the tab's container is
 * still empty.
 */
package vn.belvivo.com.tabhots;

import android.support.v4.app.Fragment;

import vn.belvivo.com.fragment.mybooktab.MyBookFragment;

/** Tab 3 (my book): MyBookFragment. */
public class TabContainer3 extends BaseTabContainer {
    @Override
    protected Fragment firstScreen() {
        return MyBookFragment.newInstance();
    }
}
