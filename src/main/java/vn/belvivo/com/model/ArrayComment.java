/*
 * Holds a list of Comment objects and a total_item count, and makes both Parcelable. The list is
 * written first, then the count, and the constructor reads them back in that same order.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ArrayComment implements Parcelable {
    private ArrayList<Comment> comments;
    /**
     * The count is set on its own and need not equal comments.size().
     */
    private int total_item;

    public ArrayComment() {
    }

    /**
     * The reads must match writeToParcel exactly: the typed list first, then the int.
     */
    public ArrayComment(Parcel in) {
        comments = in.createTypedArrayList(Comment.CREATOR);
        total_item = in.readInt();
    }

    public static final Creator<ArrayComment> CREATOR = new Creator<ArrayComment>() {
        @Override
        public ArrayComment createFromParcel(Parcel in) {
            return new ArrayComment(in);
        }

        @Override
        public ArrayComment[] newArray(int size) {
            return new ArrayComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(comments);
        dest.writeInt(total_item);
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public int getTotal_item() {
        return total_item;
    }

    public void setTotal_item(int total_item) {
        this.total_item = total_item;
    }
}
