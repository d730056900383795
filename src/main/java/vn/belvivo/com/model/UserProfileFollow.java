/*
 * Holds one listed user with id, display name, avatar and a followed flag; only the flag has a
 * setter.
 */
package vn.belvivo.com.model;

/**
 * One row of a follower / following list. The user's id comes under "id".
 */
public class UserProfileFollow {
    private String id;
    private String display_name;
    private String avatar;
    private boolean followed;

    public String getId() {
        return id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * followed is the only field that can be changed after the object is filled; all the other
     * fields keep their first values.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
