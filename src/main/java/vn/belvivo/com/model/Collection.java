/*
 * Read-only data for one home row, filled by reflection. HomeFragment chooses how to draw the row
 * from type.
 */
package vn.belvivo.com.model;

import java.util.ArrayList;

/**
 * A discovery row of the home feed: a titled strip of books, or of units (sub-collections with a
 * cover, each opening its own "see all").
 */
public class Collection {
    private String id;
    private String name;
    private String type;
    /**
     * HomeFragment reads units only for type "unit" and reads books for every other type.
     */
    private ArrayList<BookItems> books;
    private ArrayList<Units> units;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ArrayList<BookItems> getBooks() {
        return books;
    }

    public ArrayList<Units> getUnits() {
        return units;
    }
}
