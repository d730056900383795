package vn.belvivo.com.view;

public interface UserFollowView {
    /**
     * Called with the list position of the user whose follow state changed.
     */
    void updateFollow(int position);
}
