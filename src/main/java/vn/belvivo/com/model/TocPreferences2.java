/*
 * Plain holder for one entry with id, url, name, path, play order, toc id, book id, book name and
 * a current index. It has no Parcel code and no logic beyond getters and setters.
 */
package vn.belvivo.com.model;

public class TocPreferences2 {
    private String id;
    private String url;
    private String name;
    private String path;
    /**
     * playOrder is a String, so any ordering done on it as stored compares text, and "10" sorts
     * before "2".
     */
    private String playOrder;
    private String toc_id;
    private String book_id;
    private String book_name;

    /**
     * current_index is an int, so it reads 0 until set, and an unset index cannot be told apart
     * from index 0.
     */
    private int current_index;

    /**
     * Sets only name and url; every other String stays null, and current_index stays 0 until a
     * setter runs.
     */
    public TocPreferences2(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public TocPreferences2() {
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayOrder(String playOrder) {
        this.playOrder = playOrder;
    }

    public String getId() {
        return id;
    }

    public String getPlayOrder() {
        return playOrder;
    }

    public String getToc_id() {
        return toc_id;
    }

    public void setToc_id(String toc_id) {
        this.toc_id = toc_id;
    }

    public int getCurrent_index() {
        return current_index;
    }

    public void setCurrent_index(int current_index) {
        this.current_index = current_index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }
}
