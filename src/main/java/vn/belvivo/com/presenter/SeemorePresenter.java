package vn.belvivo.com.presenter;

public interface SeemorePresenter {
    void getSeemore(int i, int page, String item_id);


    /**
     * Adds a from and to date range to the same type, page and item id as getSeemore.
     */
    void getSeemore2(int i, int page, String item_id, String fromDate, String toDate);

    void unsubscribe();
}
