/*
 * Declares callbacks that deliver a user profile and a cover bitmap.
 */
package vn.belvivo.com.view;

import android.graphics.Bitmap;

import vn.belvivo.com.model.UserProfile;

public interface UserInfoView {
    void showUserInfo(UserProfile user);

    void showCover(Bitmap bitmap);
}
