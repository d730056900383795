package vn.belvivo.com.presenter;

public interface SeemorePresenter {
    void getSeemore(int limit, int start, String collectionId);


    /**
     * Pages through the search results for a keyword in a source, of the given type.
     */
    void getSeemoreSearch(int limit, int start, String keyword, String sourceId, String type);

    void unsubscribe();
}
