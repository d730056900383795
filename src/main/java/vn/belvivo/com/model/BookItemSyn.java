/*
 * Describes one book entry for a user: id, name, authors, thumbnail, state, a nested ReadingExt,
 * update time, a check flag and a user id. UserReadingFragment fills lists of these from JSON with
 * Gson, which matches JSON keys to these field names. The Parcel constructor and writeToParcel
 * handle all nine fields in the same order, so the object can travel through a Parcel, also inside
 * ArrayBooks.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookItemSyn implements Parcelable {

    private String book_id;
    private String book_name;
    private ArrayList<String> author;
    private String thumb;
    private String state;
    private ReadingExt ext;
    private String updated_time;
    /**
     * Carried in the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean check;
    private String user_id;

    public BookItemSyn() {

    }

    /**
     * The reads follow writeToParcel field by field. ext needs ReadingExt's class loader because
     * it is nested with writeParcelable. A null author list or null ext comes back as null.
     */
    protected BookItemSyn(Parcel in) {
        book_id = in.readString();
        book_name = in.readString();
        author = in.createStringArrayList();
        thumb = in.readString();
        state = in.readString();
        ext = in.readParcelable(ReadingExt.class.getClassLoader());
        updated_time = in.readString();
        check = in.readByte() != 0;
        user_id = in.readString();
    }

    /**
     * ArrayBooks uses this CREATOR to rebuild each element of its typed list.
     */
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

    /**
     * The write order here must match the Parcel constructor exactly; inserting a field on one
     * side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(book_id);
        dest.writeString(book_name);
        dest.writeStringList(author);
        dest.writeString(thumb);
        dest.writeString(state);
        dest.writeParcelable(ext, flags);
        dest.writeString(updated_time);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeString(user_id);
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public void setBook_id(String book_id) {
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

    public void setExt(ReadingExt ext) {
        this.ext = ext;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public String getBook_id() {
        return book_id;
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

    public ReadingExt getExt() {
        return ext;
    }

    public String getUpdated_time() {
        return updated_time;
    }
}
