/*
 * Holds one liked flag and moves it through a Parcel as a single byte, 1 for true and 0 for false.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LikedBook implements Parcelable{
    /**
     * liked has no access modifier, so other classes in this package can read or write it without
     * the setter.
     */
    boolean liked;

    public LikedBook() {
    }

    /**
     * This Parcel constructor is public, unlike the protected ones in the other models here. Any
     * nonzero byte reads as true.
     */
    public LikedBook(Parcel in) {
        liked = in.readByte() != 0;
    }

    public static final Creator<LikedBook> CREATOR = new Creator<LikedBook>() {
        @Override
        public LikedBook createFromParcel(Parcel in) {
            return new LikedBook(in);
        }

        @Override
        public LikedBook[] newArray(int size) {
            return new LikedBook[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (liked ? 1 : 0));
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
