package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.Category;

public interface SourceView {
    /**
     * Book results carry their source string; categories come through a separate callback.
     */
    void getDataSourceSuccess(ArrayList<BookItems> listBook, String source);
    void getDataCategorySuccess(ArrayList<Category> listCategory);
}
