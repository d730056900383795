package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.BookItems;

/**
 * Receives the newest books.
 */
public interface LibraryView {
    void showTopNew(ArrayList<BookItems> list);
}
