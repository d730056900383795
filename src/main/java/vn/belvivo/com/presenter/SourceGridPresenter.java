/*
 * Contract for a source's grid: popular, top-new and top-all lists paged by cursor, the source's
 * categories, and unsubcribe.
 */
package vn.belvivo.com.presenter;

public interface SourceGridPresenter {
    void getDataPopular(String cursor, String sourceId);

    void getDataTopNew(String cursor, String sourceId);

    void getDataTopAll(String cursor, String sourceId);

    void getDataCategory(String sourceId);

    void unsubcribe();
}
