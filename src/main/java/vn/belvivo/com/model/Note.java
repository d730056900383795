/*
 * Records a note as five strings: key, path, chapter id, book name and save time, carried through
 * a Parcel. All five are written and read in declaration order, so the Parcel holds nothing but
 * five strings back to back. Any of them may be null, and null survives the round trip.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Note implements Parcelable {
    private String key;
    private String path;
    private String chapId;
    private String nameBook;
    private String timeSave;

    public Note() {
    }

    /**
     * All five values are Strings, so a reordering here would not throw; it would silently swap
     * values, for example path landing in key or timeSave landing in nameBook.
     */
    protected Note(Parcel in) {
        key = in.readString();
        path = in.readString();
        chapId = in.readString();
        nameBook = in.readString();
        timeSave = in.readString();
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(path);
        dest.writeString(chapId);
        dest.writeString(nameBook);
        dest.writeString(timeSave);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public void setNameBook(String nameBook) {
        this.nameBook = nameBook;
    }

    public void setTimeSave(String timeSave) {
        this.timeSave = timeSave;
    }

    public String getNameBook() {
        return nameBook;
    }

    public String getTimeSave() {
        return timeSave;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setChapId(String chapId) {
        this.chapId = chapId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public String getChapId() {
        return chapId;
    }

    public String getKey() {
        return key;
    }

}
