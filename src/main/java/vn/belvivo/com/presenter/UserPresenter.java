/*
 * Contract to log out, load a user by id, and draw a cover image.
 */
package vn.belvivo.com.presenter;

import android.widget.ImageView;

public interface UserPresenter {

    void logout();

    void getUser(String userId);

    void loadCover(String book_image, ImageView backgroundView);
}
