package vn.belvivo.com.presenter;

/**
 * Takes the type first, unlike DetailsPresenter's followUser(user_id, type, source).
 */
public interface UserFollowPresenter {
    void followUser(int type, String user_id);

    void unsubscribe();
}
