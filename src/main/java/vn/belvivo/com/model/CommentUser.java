/*
 * Parcels the author's display name, avatar and user id as three strings, in that order on both
 * sides, so a comment's author can travel inside the comment's parcel.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of a Comment. Nested in Comment's parcel.
 */
public class CommentUser implements Parcelable {
    private String display_name;
    private String avatar;
    /**
     * user_id has no getter here but is still written to and read from the parcel, so it is kept
     * when the comment moves between screens.
     */
    private String user_id;

    public CommentUser() {
    }

    /**
     * Reads the three strings in writeToParcel's order. All three are strings, so a wrong order
     * would pass with no error and swapped values.
     */
    protected CommentUser(Parcel in) {
        display_name = in.readString();
        avatar = in.readString();
        user_id = in.readString();
    }

    public static final Creator<CommentUser> CREATOR = new Creator<CommentUser>() {
        @Override
        public CommentUser createFromParcel(Parcel in) {
            return new CommentUser(in);
        }

        @Override
        public CommentUser[] newArray(int size) {
            return new CommentUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(display_name);
        parcel.writeString(avatar);
        parcel.writeString(user_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
