/*
 * Plain mutable holder for one recently opened book entry: cover and file paths, time as a string,
 * book and chapter names, a percent, and two scroll positions. It is not Parcelable and has no
 * logic; each value is returned exactly as it was last set.
 */
package com.folioreader.model;

public class Recent {
    private String coverPath;
    private String time;
    private String bookName;
    private String chapterName;
    /**
     * Stored as given; nothing here checks its range or derives it from the scroll fields.
     */
    private double percent;
    private String path;

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * These two are set and read independently; this class never relates currentScroll to
     * totalScroll or to percent.
     */
    private int totalScroll;
    private int currentScroll;

    public void setTotalScroll(int totalScroll) {
        this.totalScroll = totalScroll;
    }

    public int getTotalScroll() {
        return totalScroll;
    }

    public void setCurrentScroll(int currentScroll) {
        this.currentScroll = currentScroll;
    }

    public String getTime() {
        return time;
    }

    public int getCurrentScroll() {
        return currentScroll;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public String getChapterName() {
        return chapterName;
    }

    public double getPercent() {
        return percent;
    }

    public String getBookName() {
        return bookName;
    }

}
