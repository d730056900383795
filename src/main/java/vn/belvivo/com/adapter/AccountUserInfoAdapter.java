/*
 * Supplies the two pages of a user profile pager: page 0 shows book shelf counts and page 1 shows
 * follower counts. Each getItem call builds a fresh fragment and passes its counts as one
 * dash-joined string under the key data.
 */
package vn.belvivo.com.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import vn.belvivo.com.fragment.accounttab.AccountBookPagerFragment;
import vn.belvivo.com.fragment.accounttab.AccountFollowPagerFragment;
import vn.belvivo.com.model.UserProfile;

public class AccountUserInfoAdapter extends FragmentStatePagerAdapter {

    private UserProfile userProfile;
    private Fragment fragment;

    public AccountUserInfoAdapter(FragmentManager fm, UserProfile userProfile) {
        super(fm);
        this.userProfile = userProfile;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            fragment = AccountBookPagerFragment.newInstance();
            // This is the default when the profile has no book summary. Otherwise the counts are
            // joined in the order reading, to_read, read, so 2, 5 and 1 give 2-5-1.
            String tmp = "0-0-0";
            if (userProfile.getMyBook() != null) {
                tmp = userProfile.getMyBook().getReading() + "-" + userProfile.getMyBook().getTo_read() + "-" + userProfile.getMyBook().getRead();
            }
            Bundle bundle = new Bundle();
            bundle.putString("data", tmp);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            fragment = AccountFollowPagerFragment.newInstance();
            // The follower count comes first, then following, so 40 and 12 give 40-12.
            String tmp = userProfile.getFollower() + "-" + userProfile.getFollowing();
            Bundle bundle = new Bundle();
            bundle.putString("data", tmp);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }


}
