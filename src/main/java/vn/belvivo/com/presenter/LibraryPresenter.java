/*
 * Contract with a getTopNew load call and an unsubscribe call.
 */
package vn.belvivo.com.presenter;

public interface LibraryPresenter {
    void unsubscribe();

    void getTopNew();
}
