/*
 * Declares callbacks for user info, a cover bitmap and the logged-out state.
 */
package vn.belvivo.com.view;

import android.graphics.Bitmap;

import vn.belvivo.com.model.User;

public interface UserView {
    void showUserInfo(User user);

    void showCover(Bitmap bitmap);

    void showUserWhenLogout();
}
