/*
 * Holds three counts, read, to_read and reading, and carries them through a Parcel as three ints.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoMyBook implements Parcelable {
    /**
     * read : 1
     * to_read : 3
     * reading : 5
     */

    private int read;
    private int to_read;
    private int reading;

    public UserInfoMyBook() {
    }

    /**
     * The three ints are read in the order writeToParcel writes them. Since all share one type,
     * swapping two lines would not throw but would exchange counts: a read of 1 and a to_read of 3
     * would arrive as 3 and 1.
     */
    protected UserInfoMyBook(Parcel in) {
        read = in.readInt();
        to_read = in.readInt();
        reading = in.readInt();
    }

    public static final Creator<UserInfoMyBook> CREATOR = new Creator<UserInfoMyBook>() {
        @Override
        public UserInfoMyBook createFromParcel(Parcel in) {
            return new UserInfoMyBook(in);
        }

        @Override
        public UserInfoMyBook[] newArray(int size) {
            return new UserInfoMyBook[size];
        }
    };

    /**
     * Nothing keeps the counts non-negative; any int passed to a setter is written as is.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(read);
        parcel.writeInt(to_read);
        parcel.writeInt(reading);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getTo_read() {
        return to_read;
    }

    public void setTo_read(int to_read) {
        this.to_read = to_read;
    }

    public int getReading() {
        return reading;
    }

    public void setReading(int reading) {
        this.reading = reading;
    }
}
