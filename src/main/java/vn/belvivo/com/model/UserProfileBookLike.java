/*
 * Holds the id, name and thumbnail of one liked book; the class has getters only.
 */
package vn.belvivo.com.model;

/**
 * A book a user liked, as listed on their profile.
 */
public class UserProfileBookLike {
    private String id;
    private String name;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
