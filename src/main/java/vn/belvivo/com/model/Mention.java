/*
 * Parcels the replied-to user's id and display name as two strings, id first on both sides.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user a reply Comment answers. Nested in Comment's parcel.
 */
public class Mention implements Parcelable {
    private String user_id;
    private String display_name;

    public Mention() {
    }

    /**
     * Reading in writeToParcel's order keeps id and name from trading places, which nothing would
     * catch, since both are strings.
     */
    protected Mention(Parcel in) {
        user_id = in.readString();
        display_name = in.readString();
    }

    public static final Creator<Mention> CREATOR = new Creator<Mention>() {
        @Override
        public Mention createFromParcel(Parcel in) {
            return new Mention(in);
        }

        @Override
        public Mention[] newArray(int size) {
            return new Mention[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(user_id);
        parcel.writeString(display_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
