/*
 * Carries a user's display name, avatar, id and followed flag, packed into a Parcel so that a
 * CommentPromoted can embed it. The three Strings are written first and the flag last, and the
 * Parcel constructor reads them back in that same order.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentPromotedUser implements Parcelable {
    private String display_name;
    private String avatar;
    private String user_id;
    private boolean followed;

    public CommentPromotedUser() {
    }

    /**
     * Field order here must match writeToParcel. A null String written there reads back as null
     * here, and the three String reads would not fail if reordered; they would silently swap
     * values.
     */
    protected CommentPromotedUser(Parcel in) {
        display_name = in.readString();
        avatar = in.readString();
        user_id = in.readString();
        followed = in.readByte() != 0;
    }

    public static final Creator<CommentPromotedUser> CREATOR = new Creator<CommentPromotedUser>() {
        @Override
        public CommentPromotedUser createFromParcel(Parcel in) {
            return new CommentPromotedUser(in);
        }

        @Override
        public CommentPromotedUser[] newArray(int size) {
            return new CommentPromotedUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(display_name);
        parcel.writeString(avatar);
        parcel.writeString(user_id);
        // followed is packed as a byte, 1 for true and 0 for false, and is unpacked as true for
        // any nonzero byte.
        parcel.writeByte((byte) (followed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
