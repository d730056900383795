/*
 * Groups one BookItems object with two further BookItems lists, a string list and a BookState, and
 * makes them Parcelable. writeToParcel and the Parcel constructor handle the five fields in the
 * same order. Nested objects are written with writeParcelable, and lists with writeTypedList or
 * writeStringList.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookDetails implements Parcelable {
    private BookItems book;
    private ArrayList<BookItems> bookRelationCategory;
    private ArrayList<BookItems> bookRelationAuthor;
    private ArrayList<String> listUsersLikeBook;
    private BookState bookState;

    public BookDetails() {

    }

    /**
     * The fields are read in write order: book, category list, author list, string list, state.
     * Changing the order on only one side shifts every later field.
     */
    protected BookDetails(Parcel in) {
        // writeParcelable stores the class name, so readParcelable needs a class loader that can
        // find BookItems. A null book comes back as null.
        book = in.readParcelable(BookItems.class.getClassLoader());
        // Both lists use the same element type, so swapping their order would silently exchange
        // their contents.
        bookRelationCategory = in.createTypedArrayList(BookItems.CREATOR);
        bookRelationAuthor = in.createTypedArrayList(BookItems.CREATOR);
        listUsersLikeBook = in.createStringArrayList();
        bookState = in.readParcelable(BookState.class.getClassLoader());
    }

    public static final Creator<BookDetails> CREATOR = new Creator<BookDetails>() {
        @Override
        public BookDetails createFromParcel(Parcel in) {
            return new BookDetails(in);
        }

        @Override
        public BookDetails[] newArray(int size) {
            return new BookDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on to the nested objects' own writeToParcel.
        dest.writeParcelable(book, flags);
        dest.writeTypedList(bookRelationCategory);
        dest.writeTypedList(bookRelationAuthor);
        dest.writeStringList(listUsersLikeBook);
        dest.writeParcelable(bookState, flags);
    }

    public BookItems getBook() {
        return book;
    }

    public ArrayList<BookItems> getBookRelationCategory() {
        return bookRelationCategory;
    }

    public ArrayList<BookItems> getBookRelationAuthor() {
        return bookRelationAuthor;
    }

    public void setBook(BookItems book) {
        this.book = book;
    }

    public void setBookRelationCategory(ArrayList<BookItems> bookRelationCategory) {
        this.bookRelationCategory = bookRelationCategory;
    }

    public void setBookRelationAuthor(ArrayList<BookItems> bookRelationAuthor) {
        this.bookRelationAuthor = bookRelationAuthor;
    }

    public ArrayList<String> getListUsersLikeBook() {
        return listUsersLikeBook;
    }

    public void setListUsersLikeBook(final ArrayList<String> listUsersLikeBook) {
        this.listUsersLikeBook = listUsersLikeBook;
    }

    public BookState getBookState() {
        return bookState;
    }

    public void setBookState(BookState bookState) {
        this.bookState = bookState;
    }
}
