package vn.belvivo.com.view;

import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.model.BookItems;

public interface SeemoreView {
    /**
     * Two variants: this one takes an ArrayList, ShowSeemore2 accepts any List.
     */
    void ShowSeemore(ArrayList<BookItems> listBook);
    void ShowSeemore2(List<BookItems> listBook);
}
