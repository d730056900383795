/*
 * Holds a reading position within a book: chapter id, name and index, the fraction read inside
 * that chapter, the total chapter count, a timestamp and a path. BookItemSyn builds these by
 * parsing its ext JSON with Gson, which fills the fields by their underscore names. The objects
 * can also be rebuilt from a Parcel. Parceling follows declaration order, so the Parcel
 * constructor and writeToParcel must be changed together.
 */
package com.folioreader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadingExt implements Parcelable {
    private String reading_chapter_id;
    private String reading_chapter_name;
    /**
     * Stored as given; no range is enforced here or when it is parsed or parceled.
     */
    private float reading_percent_in_chapter;
    private int reading_chapter_index;
    private int total_chapters;
    private long timestamp;

    /**
     * Unlike the other fields, path has both a getter and a setter, and it is parceled last.
     */
    private String path;

    public void setReading_chapter_id(String reading_chapter_id) {
        this.reading_chapter_id = reading_chapter_id;
    }

    public void setReading_chapter_name(String reading_chapter_name) {
        this.reading_chapter_name = reading_chapter_name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReading_chapter_index(int reading_chapter_index) {
        this.reading_chapter_index = reading_chapter_index;
    }
    public void setReading_percent_in_chapter(float reading_percent_in_chapter) {
        this.reading_percent_in_chapter = reading_percent_in_chapter;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTotal_chapters(int total_chapters) {
        this.total_chapters = total_chapters;
    }
    public float getReading_percent_in_chapter() {
        return reading_percent_in_chapter;
    }
    public int getReading_chapter_index() {
        return reading_chapter_index;
    }

    public int getTotal_chapters() {
        return total_chapters;
    }

    public String getReading_chapter_id() {
        return reading_chapter_id;
    }

    public String getReading_chapter_name() {
        return reading_chapter_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Gson uses this no-argument constructor, so fields missing from the JSON keep Java defaults:
     * null, 0 or 0.0f.
     */
    public ReadingExt() {
    }

    /**
     * The order must mirror writeToParcel: id, name, percent, index, total, timestamp, path. The
     * float, int and long reads depend on that exact order.
     */
    protected ReadingExt(Parcel in) {
        reading_chapter_id = in.readString();
        reading_chapter_name = in.readString();
        reading_percent_in_chapter = in.readFloat();
        reading_chapter_index = in.readInt();
        total_chapters = in.readInt();
        timestamp = in.readLong();
        path = in.readString();
    }

    /**
     * Used by Android to rebuild ReadingExt objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ReadingExt> CREATOR = new Creator<ReadingExt>() {
        @Override
        public ReadingExt createFromParcel(Parcel in) {
            return new ReadingExt(in);
        }

        @Override
        public ReadingExt[] newArray(int size) {
            return new ReadingExt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reading_chapter_id);
        dest.writeString(reading_chapter_name);
        dest.writeFloat(reading_percent_in_chapter);
        dest.writeInt(reading_chapter_index);
        dest.writeInt(total_chapters);
        dest.writeLong(timestamp);
        dest.writeString(path);
    }
}
