/*
 * Supplies the source tab's first screen, requested by BaseTabContainer only when that tab's
 * container has no fragment yet.
 */
package vn.belvivo.com.tabhots;

import android.support.v4.app.Fragment;

import vn.belvivo.com.fragment.sourcetab.SourceFragment;

/** Tab 2 (source): SourceFragment. */
public class TabContainer2 extends BaseTabContainer {
    @Override
    protected Fragment firstScreen() {
        return SourceFragment.newInstance();
    }
}
