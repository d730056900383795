/*
 * Wraps a single FBUserPictureData value so it can be parcelled. The wrapper writes nothing of its
 * own; the nested object's Parcelable code supplies all the bytes.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FBUserPicture implements Parcelable {
    private FBUserPictureData data;

    public FBUserPicture() {
    }

    protected FBUserPicture(Parcel in) {
        // A null data written by writeToParcel reads back as null here, so getData can return null
        // after a round trip.
        data = in.readParcelable(FBUserPictureData.class.getClassLoader());
    }

    public static final Creator<FBUserPicture> CREATOR = new Creator<FBUserPicture>() {
        @Override
        public FBUserPicture createFromParcel(Parcel in) {
            return new FBUserPicture(in);
        }

        @Override
        public FBUserPicture[] newArray(int size) {
            return new FBUserPicture[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(data, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FBUserPictureData getData() {
        return data;
    }

    public void setData(FBUserPictureData data) {
        this.data = data;
    }
}
