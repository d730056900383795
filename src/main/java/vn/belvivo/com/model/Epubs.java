/*
 * Wraps one download url, parcelled as its only string, so each part can sit in the download
 * link's list.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of a book download: the address of its epub. Nested in BookDownloadLink's parcel.
 */
public class Epubs implements Parcelable {
    private String url;

    public Epubs() {
    }

    protected Epubs(Parcel in) {
        // A null url stays null, since writeString and readString keep null.
        url = in.readString();
    }

    public static final Creator<Epubs> CREATOR = new Creator<Epubs>() {
        @Override
        public Epubs createFromParcel(Parcel in) {
            return new Epubs(in);
        }

        @Override
        public Epubs[] newArray(int size) {
            return new Epubs[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }
}
