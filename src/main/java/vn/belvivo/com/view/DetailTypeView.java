package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.BookItems;

public interface DetailTypeView {
    /**
     * Delivers the book list together with the cursor for the next page.
     */
    void showData(ArrayList<BookItems> listBook, String cursor);
}
