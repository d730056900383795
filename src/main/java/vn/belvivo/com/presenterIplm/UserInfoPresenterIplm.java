/*
 * Drives the other-user profile screen for UserInfoView. getUserProfile fetches one user's profile
 * through AbookApi on an IO thread, turns the JSON into a UserProfile with Gson and hands it to
 * showUserInfo on the main thread. loadCover fetches an image with Glide and gives that one bitmap
 * both to an ImageView and to showCover. The only state kept between calls is the profile
 * subscription, which unsubscribe() cancels so that no showUserInfo arrives after the view has
 * gone.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.model.UserProfile;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.UserInfoPresenter;
import vn.belvivo.com.view.UserInfoView;

/**
 * Another user's profile screen: the profile with its counts, and the avatar with its cover.
 */
public class UserInfoPresenterIplm implements UserInfoPresenter {
    private UserInfoView userInfoView;
    private Activity activity;
    /**
     * Holds only the latest profile request: a second getUserProfile call replaces it, so
     * unsubscribe() then cancels only that one.
     */
    private Subscription subscriptionProfile;

    public UserInfoPresenterIplm(UserInfoView userInfoView, Activity activity) {
        this.userInfoView = userInfoView;
        this.activity = activity;
    }

    /*
     * The profile's lists load their own pages (UserReadingFragment, UserLikeFragment,
     * UserFollowerFragment, UserFollowingFragment) and UserInfoView has no place for these answers,
     * so nothing asks the presenter for them.
     */
    @Override
    public void getUserInfo() {
    }

    @Override
    public void getUserBookLiked(String user_id, int page, int size) {
    }

    @Override
    public void getUserBookReading(String user_id, int page, int size) {
    }

    @Override
    public void getUserFollower(String user_id) {
    }

    @Override
    public void getUserFollowing(String user_id) {
    }

    /**
     * The whole answer is the profile. Errors are only logged.
     */
    @Override
    public void getUserProfile(String user_id) {
        // subscribeOn moves the network call off the main thread, and observeOn brings both
        // callbacks back to it, so showUserInfo and the error log run on the main thread.
        subscriptionProfile = AbookApi.getUserProfile(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        userInfoView.showUserInfo(new Gson().fromJson(jsonElement, UserProfile.class));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the view gets no call at all, so it keeps whatever it showed
                        // before.
                        Log.e("UserProfile", "UserProfile = " + throwable.toString());
                    }
                });
    }

    /**
     * Loads the avatar into imageView and hands the same bitmap to the view as its cover.
     */
    @Override
    public void loadCover(String link_image, final ImageView imageView) {
        // Glide.with(activity) ties the request to the activity's lifecycle; with no size given,
        // SimpleTarget asks for the bitmap at its original size.
        Glide.with(activity).load(link_image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(bitmap);
                userInfoView.showCover(bitmap);
            }
        });
    }

    @Override
    public void unsubscribe() {
        // Null until getUserProfile has run, so calling this first does nothing.
        if (subscriptionProfile != null) {
            subscriptionProfile.unsubscribe();
        }
    }
}
