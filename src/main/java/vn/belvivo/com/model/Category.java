/*
 * A read-only id, name and thumbnail, filled by reflection since there are no setters or
 * constructor.
 */
package vn.belvivo.com.model;

/**
 * A category of a source, listed with its thumbnail.
 */
public class Category {
    private String id;
    private String name;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
