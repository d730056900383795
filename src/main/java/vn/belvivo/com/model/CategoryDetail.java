/*
 * Parcels only the category name, so a book's category list can travel inside that book's parcel.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category a book belongs to (BookItems.category, CommentPromotedBook.categories).
 */
public class CategoryDetail implements Parcelable {
    private String name;

    public CategoryDetail() {
    }

    protected CategoryDetail(Parcel in) {
        name = in.readString();
    }

    public static final Creator<CategoryDetail> CREATOR = new Creator<CategoryDetail>() {
        @Override
        public CategoryDetail createFromParcel(Parcel in) {
            return new CategoryDetail(in);
        }

        @Override
        public CategoryDetail[] newArray(int size) {
            return new CategoryDetail[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the lone name. If a field is added, the reading constructor must read it at the
        // same place.
        parcel.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }
}
