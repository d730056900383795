/*
 * Supplies the activities tab's first screen, requested by BaseTabContainer only when that tab's
 * container has no fragment yet.
 */
package vn.belvivo.com.tabhots;

import android.support.v4.app.Fragment;

import vn.belvivo.com.fragment.activitiestab.ActivitiesBaseFragment;

/** Tab 4 (activities): ActivitiesBaseFragment. */
public class TabContainer4 extends BaseTabContainer {
    @Override
    protected Fragment firstScreen() {
        return ActivitiesBaseFragment.newInstance();
    }
}
