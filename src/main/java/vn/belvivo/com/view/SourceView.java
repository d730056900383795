package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.Category;

public interface SourceView {
    /**
     * Book results carry the cursor for the next page; categories come through a separate callback.
     */
    void getDataSourceSuccess(ArrayList<BookItems> listBook, String cursor);
    void getDataCategorySuccess(ArrayList<Category> listCategory);
}
