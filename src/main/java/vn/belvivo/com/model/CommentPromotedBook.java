/*
 * Carries a promoted comment's book through a Parcel in one fixed order on both sides: three
 * strings, the author list, four int counters, then a typed list of CategoryDetail. The lists use
 * Parcel's list methods, so a null list is written as absent and comes back null. A field added on
 * one side must be added at the same place on the other.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The book of a promoted comment, with its counters and categories. Nested in CommentPromoted's
 * parcel. total_chapter 0 is shown as "Full".
 */
public class CommentPromotedBook implements Parcelable {
    private String book_id;
    private String book_name;
    private String thumbnail;
    private ArrayList<String> author;
    /**
     * The four counters share one declaration; in the parcel they go like, read, comment, then
     * total_chapter.
     */
    private int like_count, read_count, comment_count, total_chapter;
    private ArrayList<CategoryDetail> categories;

    public CommentPromotedBook() {
    }

    /**
     * Same order as writeToParcel: the strings, author, the four counters, then categories.
     */
    protected CommentPromotedBook(Parcel in) {
        book_id = in.readString();
        book_name = in.readString();
        thumbnail = in.readString();
        // Pairs with writeStringList and builds a new ArrayList of the author names, or null if
        // none was written.
        author = in.createStringArrayList();
        like_count = in.readInt();
        read_count = in.readInt();
        comment_count = in.readInt();
        total_chapter = in.readInt();
        // writeTypedList writes each category's fields without its class name, so
        // CategoryDetail.CREATOR must be given here to rebuild each element.
        categories = in.createTypedArrayList(CategoryDetail.CREATOR);
    }

    public static final Creator<CommentPromotedBook> CREATOR = new Creator<CommentPromotedBook>() {
        @Override
        public CommentPromotedBook createFromParcel(Parcel in) {
            return new CommentPromotedBook(in);
        }

        @Override
        public CommentPromotedBook[] newArray(int size) {
            return new CommentPromotedBook[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(book_id);
        parcel.writeString(book_name);
        parcel.writeString(thumbnail);
        parcel.writeStringList(author);
        parcel.writeInt(like_count);
        parcel.writeInt(read_count);
        parcel.writeInt(comment_count);
        parcel.writeInt(total_chapter);
        parcel.writeTypedList(categories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public ArrayList<String> getAuthor() {
        return author;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getRead_count() {
        return read_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getTotal_chapter() {
        return total_chapter;
    }

    public ArrayList<CategoryDetail> getCategories() {
        return categories;
    }
}
