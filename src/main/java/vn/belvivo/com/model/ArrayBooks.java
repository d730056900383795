/*
 * Wraps a list of BookItemSyn so it can go through a Parcel. The list is written as a typed list
 * and rebuilt with BookItemSyn's CREATOR.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ArrayBooks implements Parcelable {

    private ArrayList<BookItemSyn> books;

    public ArrayBooks() {

    }

    protected ArrayBooks(Parcel in) {
        // A null list is written as a null marker and comes back as null.
        books = in.createTypedArrayList(BookItemSyn.CREATOR);
    }

    public static final Creator<ArrayBooks> CREATOR = new Creator<ArrayBooks>() {
        @Override
        public ArrayBooks createFromParcel(Parcel in) {
            return new ArrayBooks(in);
        }

        @Override
        public ArrayBooks[] newArray(int size) {
            return new ArrayBooks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(books);
    }

    public void setBooks(ArrayList<BookItemSyn> books) {
        this.books = books;
    }

    public ArrayList<BookItemSyn> getBooks() {
        return books;
    }
}
