/*
 * Keeps the url of one picture, written and read as a single string.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "data" of a Graph picture: its url. Nested in FBUserPicture's parcel.
 */
public class FBUserPictureData implements Parcelable {
    private String url;

    public FBUserPictureData() {
    }

    protected FBUserPictureData(Parcel in) {
        // Reads the single string writeToParcel wrote. A new field must go at the same place on
        // both sides.
        url = in.readString();
    }

    public static final Creator<FBUserPictureData> CREATOR = new Creator<FBUserPictureData>() {
        @Override
        public FBUserPictureData createFromParcel(Parcel in) {
            return new FBUserPictureData(in);
        }

        @Override
        public FBUserPictureData[] newArray(int size) {
            return new FBUserPictureData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }
}
