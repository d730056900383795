/*
 * Returns the home tab's screen, which BaseTabContainer asks for only while the tab's container is
 * still empty.
 */
package vn.belvivo.com.tabhots;

import android.support.v4.app.Fragment;

import vn.belvivo.com.fragment.hometab.FragmentFeature;

/** Tab 1 (home): FragmentFeature. */
public class TabContainer1 extends BaseTabContainer {
    @Override
    protected Fragment firstScreen() {
        return FragmentFeature.newInstance();
    }
}
