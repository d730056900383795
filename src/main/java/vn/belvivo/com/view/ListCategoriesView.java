/*
 * Declares the one callback that receives a loaded list of categories.
 */
package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.Category;

public interface ListCategoriesView {
    void ShowListCategories(ArrayList<Category> listData);
}
