/*
 * Shows the account tab's follower and following counts and lets two buttons pass index 0 or 1 to
 * AccountFragment.checkFragment. Counts come from a "data" argument of the form
 * "followers-following" when arguments exist and from "update" broadcasts on the account channel.
 * The following count also rises or falls by one on "add" or "sub" broadcasts on the follow2
 * channel, which AccountFollowerFragment sends. Both receivers are registered in initView and
 * removed in onDestroyView.
 */
package vn.belvivo.com.fragment.accounttab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.MainActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.base.BaseFragment;

public class AccountFollowPagerFragment extends BaseFragment {

    @Bind(R.id.tvCountFollower)
    AnyTextView tvFollower;

    @Bind(R.id.tvCountFollowing)
    AnyTextView tvFollowing;


    /**
     * Does nothing unless the host is MainActivity and its "tab5" fragment is an AccountFragment;
     * followers go with index 0 and following with index 1.
     */
    @OnClick(R.id.btnFollower)
    void switchFollower() {
        if (getActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getActivity()).checkFragment("tab5");
            if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).checkFragment(0);
            }
        }

    }

    @OnClick(R.id.btnFollowing)
    void switchFollowing() {
        if (getActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getActivity()).checkFragment("tab5");
            if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).checkFragment(1);
            }
        }

    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_follow;
    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            String data = getArguments().getString("data");
            // Example: "12-5" splits into "12" for followers and "5" for following.
            String[] counts = data.split("-");
            tvFollower.setText(counts[0]);
            tvFollowing.setText(counts[1]);

        }
    }

    /**
     * Sets no arguments, so loadData leaves the counts as the layout has them until an "update"
     * broadcast arrives.
     */
    public static AccountFollowPagerFragment newInstance() {
        AccountFollowPagerFragment fragment = new AccountFollowPagerFragment();
        return fragment;
    }

    @Override
    public void initView() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(countsReceiver,
                new IntentFilter("abooks.com.abooks.account"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(followChangeReceiver,
                new IntentFilter("abooks.com.abooks.follow2"));

    }

    private BroadcastReceiver countsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess");
            String data = intent.getStringExtra("data_follow");
            if (action != null && mess != null) {
                // Only the "update" message changes both counts, using "data_follow" in the same
                // "followers-following" form.
                if (mess.equals("update")) {
                    String[] counts = data.split("-");
                    tvFollower.setText(counts[0]);
                    tvFollowing.setText(counts[1]);

                }
            }

        }
    };

    private BroadcastReceiver followChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess");
            if (action != null && mess != null) {

                // The count is read back from the text itself, so "7" becomes "8" on "add" and "6"
                // on "sub"; the follower count never changes here.
                if (mess.equals("add")) {
                    tvFollowing.setText(String.valueOf(Integer.parseInt(tvFollowing.getText().toString()) + 1));
                } else if (mess.equals("sub")) {
                    tvFollowing.setText(String.valueOf(Integer.parseInt(tvFollowing.getText().toString()) - 1));

                }
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers are removed to match initView, so they stop writing to the text views
        // once the view is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(followChangeReceiver);

    }
}
