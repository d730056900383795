/*
 * Feeds the expandable search list. getChildItemList returns the same books list as getBooks, so
 * the books become the child rows. isInitiallyExpanded returns true, so every source opens
 * expanded.
 */
package vn.belvivo.com.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The search hits of one source: total hits and the first books. It is a parent row of the search
 * list, its books the child rows.
 */
public class SearchSource implements ParentListItem {
    private String id;
    private String name;
    private int total;
    private ArrayList<BookItems> books;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<BookItems> getBooks() {
        return books;
    }

    @Override
    public List<?> getChildItemList() {
        // Returns the list itself, not a copy, so a change to books shows in the child rows.
        return books;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
