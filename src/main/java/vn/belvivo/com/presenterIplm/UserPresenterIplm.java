/*
 * Serves the account tab's UserView. logout() wipes the stored app session and the Facebook login
 * before telling the view, and loadCover() fetches an image with Glide into one ImageView and
 * passes the same bitmap on as the cover.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.login.LoginManager;

import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.presenter.UserPresenter;
import vn.belvivo.com.view.UserView;

/**
 * The signed-in user of the account tab: logout and the avatar with its cover.
 */
public class UserPresenterIplm implements UserPresenter {
    private UserView userView;
    private Activity activity;

    public UserPresenterIplm(UserView userView, Activity activity) {
        this.userView = userView;
        this.activity = activity;
    }

    /**
     * Forgets the app token and the stored user, ends the Facebook session, then shows the
     * logged-out page.
     */
    @Override
    public void logout() {
        AbookPreferences.getInstance().logout();
        LoginManager.getInstance().logOut();
        // The view is told last, so when it redraws the logged-out page the stored user is already
        // cleared.
        userView.showUserWhenLogout();
    }

    /**
     * Nothing calls it: the account page shows the user stored at login.
     */
    @Override
    public void getUser(String userId) {
    }

    /**
     * Loads the avatar into backgroundView and hands the same bitmap to the view as its cover.
     */
    @Override
    public void loadCover(String book_image, final ImageView backgroundView) {
        // Glide.with(activity) scopes the load to the activity's lifecycle; onResourceReady runs
        // on the main thread, so both view calls may touch views.
        Glide.with(activity).load(book_image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                backgroundView.setImageBitmap(bitmap);
                userView.showCover(bitmap);
            }
        });
    }
}
