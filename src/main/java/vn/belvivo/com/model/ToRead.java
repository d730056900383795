/*
 * Holds a book name, a chapter name and a time as three strings, and carries them through a
 * Parcel.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ToRead implements Parcelable {
    private String nameBook;
    private String nameChapter;
    private String time;

    public ToRead() {
    }

    /**
     * Reads nameBook, nameChapter and time in that order, matching writeToParcel at the bottom of
     * the class. Because all three are Strings, a swap would not throw but would mix up values,
     * for example a chapter name appearing as the book name.
     */
    protected ToRead(Parcel in) {
        nameBook = in.readString();
        nameChapter = in.readString();
        time = in.readString();
    }

    public static final Creator<ToRead> CREATOR = new Creator<ToRead>() {
        @Override
        public ToRead createFromParcel(Parcel in) {
            return new ToRead(in);
        }

        @Override
        public ToRead[] newArray(int size) {
            return new ToRead[size];
        }
    };

    public void setTime(String time) {
        this.time = time;
    }

    public void setNameBook(String nameBook) {
        this.nameBook = nameBook;
    }

    public void setNameChapter(String nameChapter) {
        this.nameChapter = nameChapter;
    }

    public String getNameBook() {
        return nameBook;
    }

    public String getNameChapter() {
        return nameChapter;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This method sits after the getters, but its write order is still tied to the constructor
     * above it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameBook);
        dest.writeString(nameChapter);
        dest.writeString(time);
    }
}
