package vn.belvivo.com.view;

public interface UserFollowView {
    /**
     * Follow changes arrive as an int type code only.
     */
    void updateFollow(int type);
}
