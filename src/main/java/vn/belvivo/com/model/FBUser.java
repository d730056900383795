/*
 * id, name and picture come from the Graph reply and have only getters. name_eng and invited have
 * setters because the app fills them in after parsing.
 */
package vn.belvivo.com.model;

/**
 * A Facebook friend from the Graph "data" list. name_eng (the name without accents, for the search
 * filter) and invited are set locally.
 */
public class FBUser {
    private String id;
    private String name;
    private FBUserPicture picture;
    private String name_eng;
    /**
     * Starts false for every parsed friend until setInvited changes it.
     */
    private boolean invited;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FBUserPicture getPicture() {
        return picture;
    }

    public String getName_eng() {
        return name_eng;
    }

    public void setName_eng(String name_eng) {
        this.name_eng = name_eng;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }
}
