/*
 * Holds one comment: id, text, like count, a promoted flag, a LikeType, update time, an own flag,
 * a Mention and a CommentUser. It is Parcelable, and ArrayComment carries lists of it. The Parcel
 * constructor and writeToParcel handle the nine fields in the same order. The three nested objects
 * use writeParcelable and readParcelable with their own class loaders, and the two booleans travel
 * as single bytes.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
    private String comment_id;
    private String content;
    private int total_like;
    private boolean promoted;
    /**
     * A nested Parcelable rather than a primitive; a null value is written as null and read back
     * as null.
     */
    private LikeType liked;
    private String updated_time;
    /**
     * Its accessors are isOwn() and setOwn(), not a getter and setter pair named after the field.
     */
    private boolean isOwn;
    private Mention mention;
    private CommentUser user_info;

    public Comment() {

    }

    /**
     * The reads match the write order below; the nested objects need their class loaders because
     * writeParcelable stores the class name.
     */
    protected Comment(Parcel in) {
        comment_id = in.readString();
        content = in.readString();
        total_like = in.readInt();
        promoted = in.readByte() != 0;
        liked = in.readParcelable(LikeType.class.getClassLoader());
        updated_time = in.readString();
        isOwn = in.readByte() != 0;
        mention = in.readParcelable(Mention.class.getClassLoader());
        user_info = in.readParcelable(CommentUser.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are passed on to the nested LikeType, Mention and CommentUser writers. Any change in
     * order must be made in the Parcel constructor as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment_id);
        dest.writeString(content);
        dest.writeInt(total_like);
        dest.writeByte((byte) (promoted ? 1 : 0));
        dest.writeParcelable(liked, flags);
        dest.writeString(updated_time);
        dest.writeByte((byte) (isOwn ? 1 : 0));
        dest.writeParcelable(mention, flags);
        dest.writeParcelable(user_info, flags);
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotal_like() {
        return total_like;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public LikeType getLiked() {
        return liked;
    }

    public void setLiked(LikeType liked) {
        this.liked = liked;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public Mention getMention() {
        return mention;
    }

    public void setMention(Mention mention) {
        this.mention = mention;
    }

    public CommentUser getUser_info() {
        return user_info;
    }

    public void setUser_info(CommentUser user_info) {
        this.user_info = user_info;
    }
}
