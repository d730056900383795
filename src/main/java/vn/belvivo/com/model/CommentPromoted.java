/*
 * Holds one comment record with nested user and book records, so the whole tree can pass between
 * Android components as a Parcel. The protected constructor reads fields in exactly the order
 * writeToParcel writes them. The nested CommentPromotedUser and CommentPromotedBook are written
 * and restored through their own Parcelable code, so each class owns its part of the byte stream.
 * Outside of parcelling, fields change only through plain setters.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentPromoted implements Parcelable {
    private String comment_id;
    private String content;
    private String updated_time;
    private boolean promoted;
    private CommentPromotedUser user_info;
    private CommentPromotedBook book_info;
    private int total;

    public CommentPromoted() {
    }

    /**
     * Each read must mirror writeToParcel one for one. If a field is added in one place but not
     * the other, or two reads are swapped, every later value shifts, for example a String read
     * where the int total was written.
     */
    protected CommentPromoted(Parcel in) {
        comment_id = in.readString();
        content = in.readString();
        updated_time = in.readString();
        promoted = in.readByte() != 0;
        // The nested type's class loader lets the Parcel find its CREATOR. A null user_info
        // written earlier comes back as null here, and the same holds for book_info.
        user_info = in.readParcelable(CommentPromotedUser.class.getClassLoader());
        book_info = in.readParcelable(CommentPromotedBook.class.getClassLoader());
        total = in.readInt();
    }

    public static final Creator<CommentPromoted> CREATOR = new Creator<CommentPromoted>() {
        @Override
        public CommentPromoted createFromParcel(Parcel in) {
            return new CommentPromoted(in);
        }

        @Override
        public CommentPromoted[] newArray(int size) {
            return new CommentPromoted[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(comment_id);
        parcel.writeString(content);
        parcel.writeString(updated_time);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the constructor reads
        // any nonzero byte as true.
        parcel.writeByte((byte) (promoted ? 1 : 0));
        parcel.writeParcelable(user_info, i);
        parcel.writeParcelable(book_info, i);
        parcel.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public CommentPromotedUser getUser_info() {
        return user_info;
    }

    public void setUser_info(CommentPromotedUser user_info) {
        this.user_info = user_info;
    }

    public CommentPromotedBook getBook_info() {
        return book_info;
    }

    public void setBook_info(CommentPromotedBook book_info) {
        this.book_info = book_info;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
