package vn.belvivo.com.presenter;

/**
 * Takes the user's list position first, which comes back to UserFollowView.updateFollow when
 * the follow succeeds.
 */
public interface UserFollowPresenter {
    void followUser(int position, String userId);

    void unsubscribe();
}
