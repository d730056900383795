/*
 * Contract to load the list of categories, plus an unsubscribe call.
 */
package vn.belvivo.com.presenter;

public interface ListCategoryPresenter {
    void getListCategories();

    void unsubscribe();
}
