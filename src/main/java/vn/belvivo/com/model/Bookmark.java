/*
 * Holds a bookmark's book, chapter, position and time, set one field at a time through setters. It
 * travels through a Parcel in one fixed order: the two names, percent as a double, the current and
 * total page as ints, then time and real_name. The reading constructor and writeToParcel must
 * change together.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tbl_bookmark row: a page of a chapter. Parcelable, because the bookmark list hands the chosen
 * one back to the reader in the result intent.
 */
public class Bookmark implements Parcelable {
    private String bookName;
    private String chapterName;
    private double percent;
    private int currentPage;
    private int totalPage;
    private String time;
    private String real_name;

    public Bookmark() {
    }

    /**
     * Reads in writeToParcel's order. The double and the ints take different widths, so a mismatch
     * would misalign every later field, not only swap two.
     */
    protected Bookmark(Parcel in) {
        bookName = in.readString();
        chapterName = in.readString();
        percent = in.readDouble();
        currentPage = in.readInt();
        totalPage = in.readInt();
        time = in.readString();
        real_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookName);
        dest.writeString(chapterName);
        dest.writeDouble(percent);
        dest.writeInt(currentPage);
        dest.writeInt(totalPage);
        dest.writeString(time);
        dest.writeString(real_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this static field by the name CREATOR when the bookmark is read back out of the
     * result intent, so it must keep that name.
     */
    public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
