/*
 * Wraps one string, the shelf state, written and read as the only entry of its parcel.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current user's shelf state for a book (reading, to_read, read), or null when it is on no
 * shelf. Nested in BookDetails' parcel.
 */
public class BookState implements Parcelable {
    private String state;

    public BookState() {
    }

    protected BookState(Parcel in) {
        // A null state, meaning no shelf, comes back null, since writeString and readString keep
        // null.
        state = in.readString();
    }

    public static final Creator<BookState> CREATOR = new Creator<BookState>() {
        @Override
        public BookState createFromParcel(Parcel in) {
            return new BookState(in);
        }

        @Override
        public BookState[] newArray(int size) {
            return new BookState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
