/*
 * Contract for a user's screens: getUserInfo with no id, plus a profile, followers, following, and
 * liked or reading books paged by page and size for a user id, and cover loading.
 */
package vn.belvivo.com.presenter;

import android.widget.ImageView;

public interface UserInfoPresenter {
    void getUserInfo();

    void getUserBookLiked(String user_id, int page, int size);

    void getUserBookReading(String user_id, int page, int size);

    void getUserFollower(String user_id);

    void getUserFollowing(String user_id);

    void getUserProfile(String user_id);

    void loadCover(String link_image, ImageView imageView);

    void unsubscribe();

}
