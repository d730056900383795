/*
 * Holds one book's details: id, name, description, categories, authors, images, a completed flag,
 * five counters, source id and name, and update time. It is Parcelable on its own and as part of
 * BookDetails. The Parcel constructor and writeToParcel use the same order, which differs from the
 * field declarations: cover comes right after description. category is never written or read, so
 * it does not survive a parcel round trip.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookItems implements Parcelable {
    private String id, name;
    private String description;
    /**
     * Left out of the parcel; on a copy rebuilt from a Parcel it is null until setCategory is
     * called.
     */
    private ArrayList<CategoryDetail> category;
    private ArrayList<String> author;
    private String thumbnail;
    private boolean completed;
    /**
     * All five counters are written and read in the order they are declared here.
     */
    private int chapter_count, read_count, download_count, like_count, comment_count;
    private String source_id;
    private String source_name;
    private String updated_time;
    private String cover;

    public BookItems() {
    }

    /**
     * Read order: id, name, description, cover, author list, thumbnail, completed byte, the five
     * counters, source_id, source_name, updated_time. Adding a parcelled field means adding it at
     * the same position in writeToParcel.
     */
    protected BookItems(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        cover = in.readString();
        author = in.createStringArrayList();
        thumbnail = in.readString();
        // Nonzero reads as true, matching the 1 or 0 written by writeToParcel.
        completed = in.readByte() != 0;
        chapter_count = in.readInt();
        read_count = in.readInt();
        download_count = in.readInt();
        like_count = in.readInt();
        comment_count = in.readInt();
        source_id = in.readString();
        source_name = in.readString();
        updated_time = in.readString();
    }

    /**
     * BookDetails uses this CREATOR for its two BookItems lists.
     */
    public static final Creator<BookItems> CREATOR = new Creator<BookItems>() {
        @Override
        public BookItems createFromParcel(Parcel in) {
            return new BookItems(in);
        }

        @Override
        public BookItems[] newArray(int size) {
            return new BookItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field; category is skipped on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeStringList(author);
        dest.writeString(thumbnail);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeInt(chapter_count);
        dest.writeInt(read_count);
        dest.writeInt(download_count);
        dest.writeInt(like_count);
        dest.writeInt(comment_count);
        dest.writeString(source_id);
        dest.writeString(source_name);
        dest.writeString(updated_time);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * For an instance rebuilt from a Parcel, this returns null unless the category was set again.
     */
    public ArrayList<CategoryDetail> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<CategoryDetail> category) {
        this.category = category;
    }

    public ArrayList<String> getAuthor() {
        return author;
    }

    public void setAuthor(ArrayList<String> author) {
        this.author = author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getDownload_count() {
        return download_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getRead_count() {
        return read_count;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getCover() {
        return cover;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getUpdated_time() {
        return updated_time;
    }
}
