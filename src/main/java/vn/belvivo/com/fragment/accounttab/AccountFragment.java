/*
 * Account tab screen. It switches between a logged-in and a logged-out layout based on the stored
 * user token, then shows the name, account type, avatar, and admin and invite entries, plus a
 * pager of profile counts and a child area holding the follower, following or reading lists.
 * loadData reads preferences to fill the screen and calls getMybookCount. That method fetches the
 * profile off the main thread and passes it to showPager, which fills the pager and broadcasts the
 * counts. checkFragment swaps the child list by pager index and records the current child in the
 * fragment field. A local broadcast receiver registered in initView triggers a new count fetch,
 * and onDestroyView unregisters it and cancels any pending fetch.
 */
package vn.belvivo.com.fragment.accounttab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.AboutActivity;
import vn.belvivo.com.AdminCommentActivity;
import vn.belvivo.com.BoxActivity;
import vn.belvivo.com.DropboxLoginActivity;
import vn.belvivo.com.LoginActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.adapter.AccountUserInfoAdapter;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.User;
import vn.belvivo.com.model.UserProfile;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.UserPresenter;
import vn.belvivo.com.presenterIplm.UserPresenterIplm;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.view.UserView;
import vn.belvivo.com.widget.CircleImageView;

public class AccountFragment extends BaseFragment implements UserView {
    /**
     * Filled with the stored avatar through userPresenter.loadCover when logged in.
     */
    @Bind(R.id.imgAvatar)
    CircleImageView imgAvatar;
    /**
     * Logged-in block. It is shown only when the token is non-empty and hidden by showDataLogout.
     */
    @Bind(R.id.login)
    View login;

    /**
     * Logged-out block. It is the reverse of login, and tapping it opens the login screen.
     */
    @Bind(R.id.view_logout)
    View viewWhenLogout;

    /**
     * Receives the bitmap passed to showCover.
     */
    @Bind(R.id.imgFull1)
    ImageView imgFull;
    @Bind(R.id.vLogoutLogin)
    View logoutLogin;
    @Bind(R.id.tvLogin)
    AnyTextView tvLogin;
    @Bind(R.id.imgCover)
    ImageView imgCover;
    @Bind(R.id.viewImport)
    View vImport;
    @Bind(R.id.tvName)
    AnyTextView tvName;
    @Bind(R.id.tvNametwo)
    AnyTextView tvNameTwo;

    /**
     * The icon and the text below it switch between logout, when a token exists, and login, when
     * it does not.
     */
    @Bind(R.id.imgLogoutLogin)
    ImageView imgLogoutLogin;
    @Bind(R.id.tvLogoutLogin)
    AnyTextView tvLogoutLogin;
    /**
     * Hidden by showDataLogout. Nothing in this class makes it visible again.
     */
    @Bind(R.id.imgEditAccount)
    ImageView imgEditAccount;


    //an hien admin
    @Bind(R.id.title_admin)
    AnyTextView title_admin;
    @Bind(R.id.vAdmin)
    RelativeLayout vAdmin;

    //an hien invite
    @Bind(R.id.vInvite)
    RelativeLayout vInvite;
    @Bind(R.id.title_invite)
    AnyTextView title_invite;


    /**
     * Created in initPresenter. loginLogOut, loadData and showUserInfo dereference it, so
     * initPresenter has to run before any of them.
     */
    private UserPresenter userPresenter;

    /**
     * Replaced with a new adapter on every successful profile fetch in showPager.
     */
    private AccountUserInfoAdapter accountUserInfoAdapter;

    /**
     * Child fragment currently placed in user_layout. It stays null until loadData sets it, and
     * while it is null checkFragment changes only visibility and never swaps the child.
     */
    private Fragment fragment;
    @Bind(R.id.indicator)
    PageIndicatorView indicator;
    @Bind(R.id.user_info_pager)
    ViewPager user_info_pager;
    @Bind(R.id.title_fragment)
    AnyTextView title_fragment;
    @Bind(R.id.user_info_layout)
    RelativeLayout user_info_layout;
    @Bind(R.id.footer_layout)
    RelativeLayout footer_layout;
    @Bind(R.id.imgBack)
    ImageView imgBack;


    /**
     * Latest pending profile fetch. It is kept so the next fetch and onDestroyView can cancel it.
     */
    private Subscription subscriptionMyBookCount;

    /**
     * The arguments bundle is set but left empty, and nothing in this class reads it.
     */
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The token alone decides the action. A non-empty user token goes to the presenter's logout,
     * and an empty or null one opens LoginActivity.
     */
    @OnClick(R.id.vLogoutLogin)
    void loginLogOut() {
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            logout();
        } else {
            intentLogin();
        }
    }

    @OnClick(R.id.view_logout)
    void login() {
        intentLogin();
    }

    @OnClick(R.id.vDropbox)
    void startDropbox() {
        startActivity(new Intent(getActivity(), DropboxLoginActivity.class));
    }

    @OnClick(R.id.vBox)
    void startBox() {
        startActivity(new Intent(getActivity(), BoxActivity.class));

    }

    /**
     * The Facebook page intent is built by Utils from the package manager and a fixed page URL.
     */
    @OnClick(R.id.vFanpage)
    void openFB() {
        startActivity(Utils.newFacebookIntent(getContext().getPackageManager(), "https://www.facebook.com/bookapp.example/"));
    }

    @OnClick(R.id.vAdmin)
    void openAdminComment(){
        startActivity(new Intent(getActivity(),AdminCommentActivity.class));
    }

    @OnClick(R.id.vInfoapp)
    void openAbout() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    /**
     * Composes a feedback email. The message/rfc822 type limits the chooser to mail apps, and the
     * body is prefilled with the device model, device name, API level and app version name so each
     * report carries them.
     */
    @OnClick(R.id.vPhanhoi)
    void report() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@bookapp.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "[" +getResources().getString(R.string.app_name)
                + "] Góp ý và phản hồi");
        i.putExtra(Intent.EXTRA_TEXT, "- Tên thiết bị: " + Build.MODEL + " ("
                + Build.DEVICE + "), API " + Build.VERSION.SDK_INT + "."
                + "\n" + "- " + getResources().getString(R.string.app_name) + " version "
                + AbooksApplication.getmInstance().getVersionName() + ".\n- Phản hồi: \n\n\n\n" + "Mong BQT cập nhật lại sớm nhất.");

        // The chooser is wrapped in a try block, and if no activity can handle the send, a short
        // toast is shown instead.
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing at all when offline. When online but the invite dialog cannot be shown, a
     * "Connection Error" toast appears.
     */
    @OnClick(R.id.vInvite)
    void invite() {
        if (NetworkStatusUtil.isNetworkConnect(getContext())) {
            String appLinkUrl, previewImageUrl;

            // The app link and the preview image are fixed literals, and no user data goes into
            // the invite.
            appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
            previewImageUrl = "https://www.mydomain.com/my_invite_image.jpg";

            // Asks the Facebook SDK whether the invite dialog can be shown. If it cannot, the
            // toast below appears instead.
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .setPreviewImageUrl(previewImageUrl)
                        .build();
                AppInviteDialog.show(this, content);
            } else {
                Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reverses the visibility changes made by checkFragment, going back to the footer view. The
     * child fragment in user_layout stays where it is.
     */
    @OnClick(R.id.imgBack)
    void back() {
        imgBack.setVisibility(View.GONE);
        user_info_layout.setVisibility(View.GONE);
        footer_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Request code 3 must match the check in onActivityResult, otherwise a completed login would
     * not reload the screen.
     */
    private void intentLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 3);
    }

    private void logout() {
        userPresenter.logout();
    }


    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so broadcasts sent while another
        // screen is on top are received too.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("abooks.com.abooks.mybook"));
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login that returns data reloads the view, with the user's lists. A
        // cancelled login leaves the logged-out state in place.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void configRecyclerview() {

    }

    /**
     * The fragment passes itself as the UserView, whose showUserInfo, showCover and
     * showUserWhenLogout methods it implements.
     */
    @Override
    public void initPresenter() {
        userPresenter = new UserPresenterIplm(this, getActivity());
    }

    /**
     * Sends the screen to analytics on every call, then fills the screen from preferences.
     */
    @Override
    public void loadData() {
        AnalyticsUtils.sendScreen(getActivity(), "personal_screen");
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            login.setVisibility(View.VISIBLE);
            viewWhenLogout.setVisibility(View.GONE);
            title_invite.setVisibility(View.VISIBLE);
            vInvite.setVisibility(View.VISIBLE);
            tvName.setText(AbookPreferences.getInstance().getUserName());
            // getUserType must be non-null here. A type other than "user" or "admin" leaves
            // tvNameTwo showing its previous text.
            if (AbookPreferences.getInstance().getUserType().equals("user")) {
                tvNameTwo.setText("User");
            } else if (AbookPreferences.getInstance().getUserType().equals("admin")) {
                tvNameTwo.setText("Admin");
            }
            imgLogoutLogin.setImageResource(R.drawable.ic_logout);
            tvLogoutLogin.setText(R.string.logout);
            userPresenter.loadCover(AbookPreferences.getInstance().getUserAvatar(), imgAvatar);
            if (AbookPreferences.getInstance().getUserType().equals("admin")) {
                title_admin.setVisibility(View.VISIBLE);
                vAdmin.setVisibility(View.VISIBLE);

            } else {
                title_admin.setVisibility(View.GONE);
                vAdmin.setVisibility(View.GONE);

            }
            // While offline, the pager and indicator are hidden. While online, they stay as they
            // are until a fetch succeeds and getMybookCount shows them.
            if (!NetworkStatusUtil.isNetworkConnect(getActivity())) {
                user_info_pager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            } else {
                getMybookCount();
            }
        } else {
            showDataLogout();
        }
        // Runs whether the user is logged in or not, so the child area is always reset to the
        // reading list with a new fragment instance. Because replaceFragment adds to the back
        // stack, each loadData call adds one entry.
        fragment = AccountBookReadingFragment.newInstance("reading");
        replaceFragment(fragment);
        title_fragment.setText(getString(R.string.reading));
    }


    /**
     * Hides everything tied to the logged-in state and switches the row to login. tvName,
     * tvNameTwo and the avatar keep whatever they showed before.
     */
    private void showDataLogout() {
        login.setVisibility(View.GONE);
        viewWhenLogout.setVisibility(View.VISIBLE);
        imgLogoutLogin.setImageResource(R.drawable.ic_login);
        tvLogoutLogin.setText(R.string.login);
        imgEditAccount.setVisibility(View.GONE);
        user_info_pager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        title_admin.setVisibility(View.GONE);
        vAdmin.setVisibility(View.GONE);
        title_invite.setVisibility(View.GONE);
        vInvite.setVisibility(View.GONE);
    }

    /**
     * Same steps as the logged-in branch of loadData, but taken from the given User instead of
     * preferences. Nothing calls it: the page is filled from preferences by loadData. The user
     * and its account type must be non-null.
     */
    @Override
    public void showUserInfo(User user) {
        login.setVisibility(View.VISIBLE);
        viewWhenLogout.setVisibility(View.GONE);
        tvName.setText(user.getDisplay_name());
        title_invite.setVisibility(View.VISIBLE);
        vInvite.setVisibility(View.VISIBLE);
        if (user.getAccount_type().equals("user")) {
            tvNameTwo.setText("User");
        } else if (user.getAccount_type().equals("admin")) {
            tvNameTwo.setText("Admin");
        }
        imgLogoutLogin.setImageResource(R.drawable.ic_logout);
        tvLogoutLogin.setText(R.string.logout);
        userPresenter.loadCover(user.getAvatar(), imgAvatar);
        if (user.getAccount_type().equals("admin")) {
            title_admin.setVisibility(View.VISIBLE);
            vAdmin.setVisibility(View.VISIBLE);

        } else {
            title_admin.setVisibility(View.GONE);
            vAdmin.setVisibility(View.GONE);
        }
        if (!NetworkStatusUtil.isNetworkConnect(getActivity())) {
            user_info_pager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            getMybookCount();
        }

    }

    /**
     * Sets the bitmap on imgFull, not on imgAvatar.
     */
    @Override
    public void showCover(Bitmap bitmap) {
        imgFull.setImageBitmap(bitmap);
    }

    /**
     * Same result as the logged-out branch of loadData.
     */
    @Override
    public void showUserWhenLogout() {
        showDataLogout();
    }

    /**
     * Fetches the profile on the io scheduler and delivers it on the main thread. On success the
     * pager and indicator become visible. Errors are only logged, so the pager keeps its previous
     * visibility. Each call cancels the fetch still pending, so onDestroyView has only the latest
     * one to cancel.
     */
    public void getMybookCount() {
        if (subscriptionMyBookCount != null) {
            subscriptionMyBookCount.unsubscribe();
        }
        // The request is subscribed on the io scheduler, and both callbacks are observed on the
        // Android main thread.
        subscriptionMyBookCount = AbookApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        // Logs the full response JSON at error level on every success.
                        Log.e("UserInfo", "UserInfo jsonElement = " + jsonElement.toString());
                        // Runs on the main thread because of observeOn, so these view calls are
                        // made there.
                        user_info_pager.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        // Gson maps the JSON onto UserProfile fields. Keys that do not match any
                        // field are skipped.
                        final UserProfile userProfile = gson.fromJson(jsonElement,UserProfile.class);
                        // getActivity() must be non-null at this point. Since the callback is
                        // already on the UI thread, runOnUiThread runs showPager right away.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPager(userProfile);

                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("UserInfo", "UserInfo = " + throwable.toString());
                    }
                });
    }

    /**
     * Only calls the superclass and logs.
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.e("stop", "test");
    }

    /**
     * Undoes the setup from initView and getMybookCount. It unregisters the receiver and cancels
     * the pending fetch so its callback cannot touch views after they are released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        System.gc();
        if (subscriptionMyBookCount != null) {
            subscriptionMyBookCount.unsubscribe();
        }
    }

    /**
     * Always shows the back button and the list area and hides the footer. Indices 0 to 4 map to
     * followers, following, reading, to read and read. For example, index 1 while a reading list
     * is shown creates a following list for the stored user ID and sets the title to
     * following_count. If the matching type is already shown, or for any other index, only the
     * visibility changes.
     */
    public void checkFragment(int index) {
        imgBack.setVisibility(View.VISIBLE);
        user_info_layout.setVisibility(View.VISIBLE);
        footer_layout.setVisibility(View.GONE);
        Log.e("pager", String.valueOf(index));
        if (index == 0) {
            if (fragment != null && !(fragment instanceof AccountFollowerFragment)) {
                fragment = AccountFollowerFragment.newInstance(AbookPreferences.getInstance().getUserID());
                replaceFragment(fragment);
                title_fragment.setText(getString(R.string.follower_count));
            }
        } else if (index == 1) {
            if (fragment != null && !(fragment instanceof AccountFollowingFragment)) {
                fragment = AccountFollowingFragment.newInstance(AbookPreferences.getInstance().getUserID());
                replaceFragment(fragment);
                title_fragment.setText(getString(R.string.following_count));
            }
        } else if (index == 2) {
            if (fragment != null && !(fragment instanceof AccountBookReadingFragment)) {
                fragment = AccountBookReadingFragment.newInstance("reading");
                replaceFragment(fragment);
                title_fragment.setText(getString(R.string.reading));
            }
        } else if (index == 3) {
            if (fragment != null && !(fragment instanceof AccountBookToReadFragment)) {
                fragment = AccountBookToReadFragment.newInstance("to_read");
                replaceFragment(fragment);
                title_fragment.setText(getString(R.string.to_read));
            }
        } else if (index == 4) {
            if (fragment != null && !(fragment instanceof AccountBookReadFragment)) {
                fragment = AccountBookReadFragment.newInstance("read");
                replaceFragment(fragment);
                title_fragment.setText(getString(R.string.read));
            }
        }
    }

    /**
     * Replaces the content of user_layout through the child fragment manager. addToBackStack makes
     * every swap a back-stack entry, and commit schedules the transaction rather than running it
     * immediately.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.user_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The null check skips all of this once the bound pager has been cleared. Otherwise
     * getMyBook() must be non-null.
     */
    private void showPager(UserProfile userProfile) {
        if (user_info_pager != null) {
            accountUserInfoAdapter = new AccountUserInfoAdapter(getChildFragmentManager(),userProfile);
            user_info_pager.setAdapter(accountUserInfoAdapter);
            // Broadcasts the counts as dash-joined strings. For example, reading 5, to read 2 and
            // read 10 give "5-2-10", and follower 12 with following 3 gives "12-3".
            Intent intent = new Intent("abooks.com.abooks.account");
            intent.putExtra("mess", "update");
            intent.putExtra("data_mybook",userProfile.getMyBook().getReading()+"-"+userProfile.getMyBook().getTo_read()+"-"+userProfile.getMyBook().getRead());
            intent.putExtra("data_follow",userProfile.getFollower()+"-"+userProfile.getFollowing());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            // The indicator is attached only after the adapter is set and the first page is
            // selected, so it picks up the new page count.
            user_info_pager.setCurrentItem(0);
            indicator.setViewPager(user_info_pager);
            indicator.setAnimationType(AnimationType.WORM);
            indicator.setInteractiveAnimation(true);
            indicator.setRadius(3);

        }
    }


    /**
     * Registered for "abooks.com.abooks.mybook". It refetches counts only when the action and
     * mess3 are both present, mess3 equals "read", getToken is non-empty and the network is up.
     * Every broadcast it receives is logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess3");
            if (action != null && mess != null) {
                if (mess.equals("read")) {
                    if (!TextUtils.isEmpty(AbookPreferences.getInstance().getToken())) {
                        if (NetworkStatusUtil.isNetworkConnect(getContext())) {
                            getMybookCount();
                        }
                    }

                }
            }
            Log.d("Local BroadCast", "Recieved " + action);
        }
    };
}
