/*
 * Three read-only strings with no setters or constructor, filled by reflection; cover is the image
 * shown for the collection.
 */
package vn.belvivo.com.model;

/**
 * A collection shown as a cover in a discovery row; its id opens SeemoreActivity.
 */
public class Units {
    private String id;
    private String name;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
