/*
 * Carries a banner through a Parcel as five strings, written and read in one fixed order: image,
 * type, target_id, name, linkTo. The empty constructor leaves every field null for a
 * reflection-based mapper, and there are no setters.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home banner: its image and where a tap leads. type is book, collection or category (target_id
 * names it), or banner (linkTo is a web address). Parcelable, as BannerFragment's argument.
 */
public class Banner implements Parcelable {
    private String image;
    private String type;
    private String target_id;
    private String name;
    private String linkTo;

    public Banner() {
    }

    /**
     * Must read in exactly writeToParcel's order. All five values are strings, so a swapped read
     * would go unnoticed and hand one field's value to another.
     */
    protected Banner(Parcel in) {
        image = in.readString();
        type = in.readString();
        target_id = in.readString();
        name = in.readString();
        linkTo = in.readString();
    }

    /**
     * Parcel looks up the static field named CREATOR to rebuild a Banner from a fragment argument,
     * so the name must stay.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(type);
        dest.writeString(target_id);
        dest.writeString(name);
        dest.writeString(linkTo);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getName() {
        return name;
    }

    public String getLinkTo() {
        return linkTo;
    }
}
