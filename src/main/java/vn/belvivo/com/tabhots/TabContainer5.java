/*
 * Returns the account tab's screen, which BaseTabContainer asks for only while the tab's container
 * is still empty.
 */
package vn.belvivo.com.tabhots;

import android.support.v4.app.Fragment;

import vn.belvivo.com.fragment.accounttab.AccountFragment;

/** Tab 5 (account): AccountFragment. */
public class TabContainer5 extends BaseTabContainer {
    @Override
    protected Fragment firstScreen() {
        return AccountFragment.newInstance();
    }
}
