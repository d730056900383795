/*
 * Holds a count, a list of Epubs and an encrypt flag, and makes them Parcelable. The fields are
 * written and read in this order: the int, the typed list, then the flag as one byte.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookDownloadLink implements Parcelable {
    /**
     * The count is stored on its own and is not derived from epubs.size().
     */
    private int count;
    private ArrayList<Epubs> epubs;
    private boolean encrypt;

    public BookDownloadLink() {

    }

    protected BookDownloadLink(Parcel in) {
        count = in.readInt();
        epubs = in.createTypedArrayList(Epubs.CREATOR);
        // Any nonzero byte reads as true, matching the 1 or 0 written below.
        encrypt = in.readByte() != 0;
    }

    public static final Creator<BookDownloadLink> CREATOR = new Creator<BookDownloadLink>() {
        @Override
        public BookDownloadLink createFromParcel(Parcel in) {
            return new BookDownloadLink(in);
        }

        @Override
        public BookDownloadLink[] newArray(int size) {
            return new BookDownloadLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeTypedList(epubs);
        dest.writeByte((byte) (encrypt ? 1 : 0));
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setEpubs(ArrayList<Epubs> epubs) {
        this.epubs = epubs;
    }

    public ArrayList<Epubs> getEpubs() {
        return epubs;
    }
}
