/*
 * Plain holder for a recent entry: book and chapter names, a time string, a path, a cover path,
 * two scroll counters and a percent. Unlike most models here it has no Parcel code, so it has no
 * CREATOR and cannot be parcelled the way they are.
 */
package vn.belvivo.com.model;

public class Recent {
    private String bookName;
    private String chapterName;
    private String time;
    private String path;
    private String coverPath;

    private int currentScroll;
    private int totalScroll;
    /**
     * percent is stored on its own and is not computed from currentScroll and totalScroll. Setting
     * the scroll values leaves percent as it was, so the two agree only if the caller sets both.
     */
    private double percent;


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
