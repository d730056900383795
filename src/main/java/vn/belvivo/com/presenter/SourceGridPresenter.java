package vn.belvivo.com.presenter;

/**
 * Implementers must override unsubcribe exactly as spelled here.
 */
public interface SourceGridPresenter {
    void getDataPopular(String fromDate, String toDate);

    void getDataTopNew(String fromDate, String toDate);

    void getDataTopAll(String fromDate, String toDate);

    void getDataCategory(String category_id);

    void unsubcribe();
}
