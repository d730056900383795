/*
 * Holds nine fields naming a chapter by id, name and index, a percent within that chapter, a total
 * chapter count, a timestamp, a path, a sentence index and a thumbnail path. It is parcelled field
 * by field with mixed types, so writeToParcel and the Parcel constructor must keep the same
 * nine-step order. No setter checks its input, so every value is stored exactly as given, with no
 * range enforced.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadingExt implements Parcelable {
    private String reading_chapter_id;
    private String reading_chapter_name;
    private float reading_percent_in_chapter;
    private int reading_chapter_index;
    private int total_chapters;
    private long timestamp;
    private String path;
    private int current_sentence;
    private String thumb_path;

    public ReadingExt() {
    }

    /**
     * The read order is String, String, float, int, int, long, String, int, String. Each read
     * consumes exactly what the matching write produced, so one mismatched step garbles every
     * later value rather than failing at that step.
     */
    protected ReadingExt(Parcel in) {
        reading_chapter_id = in.readString();
        reading_chapter_name = in.readString();
        // The percent is a float that is not clamped here or in its setter, so 0.5f and 50f both
        // come through the round trip unchanged. Which scale is meant is left to the callers.
        reading_percent_in_chapter = in.readFloat();
        reading_chapter_index = in.readInt();
        total_chapters = in.readInt();
        timestamp = in.readLong();
        path = in.readString();
        current_sentence = in.readInt();
        thumb_path = in.readString();
    }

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reading_chapter_id);
        dest.writeString(reading_chapter_name);
        dest.writeFloat(reading_percent_in_chapter);
        dest.writeInt(reading_chapter_index);
        dest.writeInt(total_chapters);
        // timestamp goes through writeLong, so all 64 bits survive. The readLong in the
        // constructor must sit at the same sixth step.
        dest.writeLong(timestamp);
        dest.writeString(path);
        dest.writeInt(current_sentence);
        dest.writeString(thumb_path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCurrent_sentence() {
        return current_sentence;
    }

    public void setCurrent_sentence(int current_sentence) {
        this.current_sentence = current_sentence;
    }

    public String getThumb_path() {
        return thumb_path;
    }

    public void setThumb_path(String thumb_path) {
        this.thumb_path = thumb_path;
    }
}
