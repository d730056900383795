package vn.belvivo.com.view;

import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.model.BookItems;

public interface SeemoreView {
    /**
     * Shows a page of a collection's books; ShowSeemoreSearch shows a page of search results.
     */
    void ShowSeemore(ArrayList<BookItems> listBook);
    void ShowSeemoreSearch(List<BookItems> listBook);
}
