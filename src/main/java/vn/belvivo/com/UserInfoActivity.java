/*
 * Shows one user's profile. The user id comes from the launching intent, and the presenter fetches
 * the profile and calls showUserInfo back, which fills the header and asks the presenter to load
 * the avatar. Below the header, one of four list fragments (reading, liked, followers, following)
 * fills user_layout and is switched by tapping the matching count. A follow button, shown only to
 * a logged-in viewer looking at someone else, sends a follow request. When the server reports
 * success it flips the local follow state and broadcasts the change inside the app.
 */
package vn.belvivo.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.fragment.userprofile.UserFollowerFragment;
import vn.belvivo.com.fragment.userprofile.UserFollowingFragment;
import vn.belvivo.com.fragment.userprofile.UserLikeFragment;
import vn.belvivo.com.fragment.userprofile.UserReadingFragment;
import vn.belvivo.com.model.UserProfile;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.UserInfoPresenter;
import vn.belvivo.com.presenterIplm.UserInfoPresenterIplm;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.view.UserInfoView;
import vn.belvivo.com.widget.CircleImageView;

public class UserInfoActivity extends BaseActivity implements UserInfoView {

    /**
     * Intent extra key under which callers pass the id of the user to show; it is read once in
     * getExtrarData.
     */
    public static String USER_ID = "user_id";

    @Bind(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @Bind(R.id.tvName)
    AnyTextView tvName;
    @Bind(R.id.tvNametwo)
    AnyTextView tvNametwo;
    @Bind(R.id.imgFull1)
    ImageView imgFull1;
    @Bind(R.id.tvCountReading)
    AnyTextView tvCountReading;
    @Bind(R.id.tvCountLike)
    AnyTextView tvCountLike;
    @Bind(R.id.tvCountFollower)
    AnyTextView tvCountFollower;
    @Bind(R.id.tvCountFollowing)
    AnyTextView tvCountFollowing;
    @Bind(R.id.follow_btn)
    LinearLayout follow_btn;
    @Bind(R.id.follow_text)
    AnyTextView follow_text;
    @Bind(R.id.user_layout)
    FrameLayout user_layout;

    @Bind(R.id.readingCountLayout)
    RelativeLayout readingCountLayout;
    @Bind(R.id.likeCountLayout)
    RelativeLayout likeCountLayout;
    @Bind(R.id.followerCountLayout)
    RelativeLayout followerCountLayout;
    @Bind(R.id.followingCountLayout)
    RelativeLayout followingCountLayout;
    /**
     * The fragment currently in user_layout. The tab handlers compare its class to skip reloading
     * the tab already shown.
     */
    Fragment fragment;
    @Bind(R.id.title_fragment)
    AnyTextView title_fragment;

    String user_id;
    UserInfoPresenter userInfoPresenter;
    Subscription subscriptionFollowUser;

    /**
     * Kept from the last showUserInfo call so followUser can flip its followed flag after a
     * successful request.
     */
    UserProfile userProfile;

    @OnClick(R.id.imgBack)
    void backApp() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        AnalyticsUtils.sendScreen(this,"UserInfoActivity");
        // Order matters: user_id must be read before loadData uses it, and the presenter must
        // exist before loadData calls it.
        getExtrarData();
        createPresenter();
        createAdapter();
        loadData();
    }

    @Override
    public void getExtrarData() {
        user_id = getIntent().getStringExtra(USER_ID);
    }

    @Override
    public void configToolbar() {

    }

    @Override
    public void loadData() {
        userInfoPresenter.getUserProfile(user_id);
        // The reading tab is shown first, so fragment is non-null before any tab handler can run.
        fragment = UserReadingFragment.newInstance(user_id);
        replaceFragment(fragment);
        title_fragment.setText(getString(R.string.book_reading_title));


        // With no stored token the follow button starts hidden, and showUserInfo keeps it hidden.
        if (TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            follow_btn.setVisibility(View.GONE);
        } else {
            follow_btn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void createPresenter() {
        userInfoPresenter = new UserInfoPresenterIplm(this, this);
    }

    /**
     * super pops a fragment from the back stack if there is one, but finish still runs afterwards,
     * so back always closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void showUserInfo(final UserProfile userProfile) {
        this.userProfile = userProfile;
        tvName.setText(userProfile.getDisplay_name());
        // Only the exact values "user" and "admin" are mapped to a label; any other account type
        // leaves tvNametwo as it was.
        if (userProfile.getAccount_type().equals("user")) {
            tvNametwo.setText("User");
        } else if (userProfile.getAccount_type().equals("admin")) {
            tvNametwo.setText("Admin");
        }
        userInfoPresenter.loadCover(userProfile.getAvatar(), imgAvatar);
        // Counts are written as plain decimal strings; for example, a count of 12 shows "12".
        tvCountReading.setText(String.valueOf(userProfile.getMyBook().getReading()));
        tvCountLike.setText(String.valueOf(userProfile.getBook_liked()));
        tvCountFollower.setText(String.valueOf(userProfile.getFollower()));
        tvCountFollowing.setText(String.valueOf(userProfile.getFollowing()));

        // Logged out or on your own profile the follow button is hidden. For anyone else it shows
        // the current follow state.
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser()) && !user_id.equals(AbookPreferences.getInstance().getUserID())) {
            follow_btn.setVisibility(View.VISIBLE);
            updateFollowState(userProfile.isFollowed());
            // The listener is set again on each showUserInfo call, replacing any previous one.
            follow_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser(user_id);
                }
            });
        } else {
            follow_btn.setVisibility(View.GONE);
        }

        readingCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tab handler swaps in a new fragment for user_id only when the current one
                // is of a different class, so tapping the tab already open does nothing. The title
                // changes together with the fragment.
                if (fragment != null && !(fragment instanceof UserReadingFragment)) {
                    fragment = UserReadingFragment.newInstance(user_id);
                    replaceFragment(fragment);
                    title_fragment.setText(getString(R.string.book_reading_title));
                }
            }
        });

        likeCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null && !(fragment instanceof UserLikeFragment)) {
                    fragment = UserLikeFragment.newInstance(user_id);
                    replaceFragment(fragment);
                    title_fragment.setText(getString(R.string.book_like_title));
                }
            }
        });
        followerCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null && !(fragment instanceof UserFollowerFragment)) {
                    fragment = UserFollowerFragment.newInstance(user_id);
                    replaceFragment(fragment);
                    title_fragment.setText(getString(R.string.follower_count));
                }
            }
        });
        followingCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null && !(fragment instanceof UserFollowingFragment)) {
                    fragment = UserFollowingFragment.newInstance(user_id);
                    replaceFragment(fragment);
                    title_fragment.setText(getString(R.string.following_count));
                }
            }
        });
    }

    /**
     * Sends the same request whether following or unfollowing. On a reply whose status is true,
     * the local followed flag is inverted rather than read from the reply; for example, false
     * becomes true and the label switches to unfollow.
     */
    public void followUser(String userID) {
        subscriptionFollowUser = AbookApi.followUser(userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("followUser", "followUser jsonElement = " + jsonElement.toString());
                        try {
                            // A reply that is not a JSON object, or has no boolean status, throws
                            // here. The empty catch drops the error, leaving the state and label
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(jsonElement.toString());
                            if (jsonObject.getBoolean("status")) {
                                if(userProfile.isFollowed()){
                                    userProfile.setFollowed(false);
                                }else{
                                    userProfile.setFollowed(true);
                                }
                                updateFollowState(userProfile.isFollowed());

                                // Receivers registered with the local broadcast manager for this
                                // action hear about the change. The "mess" extra carries "follow"
                                // for both following and unfollowing.
                                Intent intent = new Intent("abooks.com.abooks.follow");
                                intent.putExtra("mess", "follow");
                                LocalBroadcastManager.getInstance(UserInfoActivity.this).sendBroadcast(intent);
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("followUser", "followUser = " + throwable.toString());
                    }
                });
    }

    /**
     * The label names the action a tap would take: unfollow when already following, follow
     * otherwise.
     */
    public void updateFollowState(boolean followed){
        if (followed) {
            follow_text.setText(getString(R.string.unfollow));
        } else
            follow_text.setText(getString(R.string.follow));
    }

    @Override
    public void showCover(Bitmap bitmap) {
        imgFull1.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending follow reply from reaching the views of a destroyed
        // activity.
        if (subscriptionFollowUser != null) {
            subscriptionFollowUser.unsubscribe();
        }
    }

    /**
     * Each replace is added to the back stack without a name, so every tab switch adds one entry.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.user_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
