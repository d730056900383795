package vn.belvivo.com.presenter;

public interface HomePresenter {
    /**
     * Opens the see-all screen for the collection's id and name.
     */
    void getSeemore(String id, String name);

    void getBanner();

    void getDisCovery();

    void unsubscribe();
}
