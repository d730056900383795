/*
 * Parcels the two vote flags as one byte each, 1 for true and 0 for false, up first, then down.
 * Both false means the user has not voted.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current user's vote on a Comment: up, down, or neither. Nested in Comment's parcel.
 */
public class LikeType implements Parcelable {
    private boolean vote_up;
    private boolean vote_down;

    public LikeType() {
    }

    protected LikeType(Parcel in) {
        // Any nonzero byte reads as true. The reads must keep the order up, then down, to match
        // writeToParcel.
        vote_up = in.readByte() != 0;
        vote_down = in.readByte() != 0;
    }

    public static final Creator<LikeType> CREATOR = new Creator<LikeType>() {
        @Override
        public LikeType createFromParcel(Parcel in) {
            return new LikeType(in);
        }

        @Override
        public LikeType[] newArray(int size) {
            return new LikeType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (vote_up ? 1 : 0));
        parcel.writeByte((byte) (vote_down ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isVote_up() {
        return vote_up;
    }
}
