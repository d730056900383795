/*
 * Shows the user's book counts for reading, to-read and read, and lets each count's button switch
 * the account screen to a matching page. Three sources write the same three text views. loadData
 * parses a "data" argument, updateUserProfile copies counts from a UserProfile, and
 * mMessageReceiver handles local broadcasts on the account action. The receiver only updates views
 * between its registration in initView and its removal in onDestroyView.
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
import vn.belvivo.com.model.UserProfile;

public class AccountBookPagerFragment extends BaseFragment {
    private UserProfile userProfile;
    @Bind(R.id.tvCountReading)
    AnyTextView tvCountReading;
    @Bind(R.id.tvCountToread)
    AnyTextView tvCountToread;
    @Bind(R.id.tvCountRead)
    AnyTextView tvCountRead;

    /**
     * Reacts only when the extra "mess" equals "update". The "data_mybook" extra is then read as
     * three dash-separated counts; for example, "4-10-7" sets reading to 4, to-read to 10 and read
     * to 7.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess");
            String data_mybook = intent.getStringExtra("data_mybook");
            if (mess != null && mess.equals("update")) {
                String[] str = data_mybook.split("-");
                tvCountReading.setText(str[0]);
                tvCountToread.setText(str[1]);
                tvCountRead.setText(str[2]);
            }
        }
    };

    @OnClick(R.id.btnReading)
    void switchReading() {
        // The three click handlers differ only in the index passed to
        // AccountFragment.checkFragment: 2 for reading, 3 for to-read and 4 for read. Nothing
        // happens unless the host is a MainActivity whose checkFragment("tab5") returns an
        // AccountFragment.
        if (getActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getActivity()).checkFragment("tab5");
            if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).checkFragment(2);
            }
        }
    }

    @OnClick(R.id.btnToRead)
    void switchToRead() {
        if (getActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getActivity()).checkFragment("tab5");
            if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).checkFragment(3);
            }
        }
    }

    @OnClick(R.id.btnRead)
    void switchRead() {
        if (getActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getActivity()).checkFragment("tab5");
            if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).checkFragment(4);
            }
        }
    }

    public static AccountBookPagerFragment newInstance() {
        AccountBookPagerFragment fragment = new AccountBookPagerFragment();
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_book;
    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void loadData() {
        // Uses the same dash-separated format as the broadcast. With no arguments, the views keep
        // whatever text they already show.
        if (getArguments() != null) {
            String data = getArguments().getString("data");
            String[] str = data.split("-");
            tvCountReading.setText(str[0]);
            tvCountToread.setText(str[1]);
            tvCountRead.setText(str[2]);
        }
    }

    public void updateData() {

    }

    /**
     * Stores the profile in userProfile, then writes the reading, to-read and read numbers from
     * its MyBook into the three views as decimal strings.
     */
    public void updateUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
        tvCountReading.setText(String.valueOf(userProfile.getMyBook().getReading()));
        tvCountToread.setText(String.valueOf(userProfile.getMyBook().getTo_read()));
        tvCountRead.setText(String.valueOf(userProfile.getMyBook().getRead()));
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Registered here and removed in onDestroyView, so counts sent while another screen is on
        // top still arrive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("abooks.com.abooks.account"));
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }
}
