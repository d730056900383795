/*
 * Read-only profile data filled by reflection, except followed, which has a setter so it can be
 * changed locally.
 */
package vn.belvivo.com.model;

/**
 * A user's profile with shelf counts (myBook), liked-book and follow counts, and whether the
 * current user follows them.
 */
public class UserProfile {
    private String display_name;
    private String account_type;
    private String avatar;
    private UserInfoMyBook myBook;
    private int book_liked;
    /**
     * follower and following are counts held apart from followed, so setFollowed leaves them
     * unchanged.
     */
    private int follower;
    private int following;
    private boolean followed;

    public String getDisplay_name() {
        return display_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserInfoMyBook getMyBook() {
        return myBook;
    }

    public int getBook_liked() {
        return book_liked;
    }

    public int getFollower() {
        return follower;
    }

    public int getFollowing() {
        return following;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
