/*
 * Contract with one call that loads books for a category id.
 */
package vn.belvivo.com.presenter;

public interface ColectionPresenter {
    void getBookbyCategory(String category_id);

}
