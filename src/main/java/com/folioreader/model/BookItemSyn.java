/*
 * Holds one book's record (id, name, owning user, authors, thumbnail, state, update time and an
 * int check flag) and carries it between Android components as a Parcelable. The ext string holds
 * JSON that getReadingExt turns into a ReadingExt reading position on demand. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order, which is not
 * declaration order: user_id goes last.
 */
package com.folioreader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class BookItemSyn implements Parcelable {
    private int book_id;
    private String book_name;
    private String user_id;
    private ArrayList<String> author;
    private String thumb;
    private String state;
    private String ext;
    private String updated_time;
    /**
     * Starts at 0 and changes only through setCheck; it is parceled as an int, unlike the string
     * fields.
     */
    private int check = 0;

    public void setCheck(int check) {
        this.check = check;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setAuthor(ArrayList<String> author) {
        this.author = author;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public int getBook_id() {
        return book_id;
    }

    public int getCheck() {
        return check;
    }

    public String getBook_name() {
        return book_name;
    }

    public ArrayList<String> getAuthor() {
        return author;
    }

    public String getThumb() {
        return thumb;
    }

    public String getState() {
        return state;
    }

    public String getExt() {
        return ext;
    }
    /**
     * Returns null when ext is null or empty, or when Gson throws while parsing, since the catch
     * swallows the error. Otherwise a fresh object is built on every call, so changes to it are
     * not stored back into ext. JSON keys must match ReadingExt's underscore field names; for
     * example, {"reading_chapter_index":3} gives index 3 with the other fields left at their
     * defaults.
     */
    public ReadingExt getReadingExt() {
        ReadingExt readingExt = null;
        if (!TextUtils.isEmpty(ext)) {
                try {
                Gson gson = new Gson();
                readingExt = gson.fromJson(ext, ReadingExt.class);
            } catch (Exception e){
            }
        }
        return readingExt;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public BookItemSyn() {

    }

    /**
     * Reads in the same order writeToParcel writes: book_id, book_name, author, thumb, state, ext,
     * updated_time, check, user_id. If one side changes without the other, every later field is
     * misread.
     */
    protected BookItemSyn(Parcel in) {
        book_id = in.readInt();
        book_name = in.readString();
        // Pairs with writeStringList in writeToParcel; a list written as null comes back as null
        // here.
        author = in.createStringArrayList();
        thumb = in.readString();
        state = in.readString();
        ext = in.readString();
        updated_time = in.readString();
        check = in.readInt();
        user_id = in.readString();
    }

    public static final Creator<BookItemSyn> CREATOR = new Creator<BookItemSyn>() {
        @Override
        public BookItemSyn createFromParcel(Parcel in) {
            return new BookItemSyn(in);
        }

        @Override
        public BookItemSyn[] newArray(int size) {
            return new BookItemSyn[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read back at the same position in the
     * Parcel constructor, or it is lost when the object crosses a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(book_id);
        dest.writeString(book_name);
        dest.writeStringList(author);
        dest.writeString(thumb);
        dest.writeString(state);
        dest.writeString(ext);
        dest.writeString(updated_time);
        dest.writeInt(check);
        dest.writeString(user_id);
    }
}
