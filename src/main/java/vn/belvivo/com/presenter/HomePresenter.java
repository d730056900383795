package vn.belvivo.com.presenter;

public interface HomePresenter {
    /**
     * The list type is a string here, unlike the int in SeemorePresenter.
     */
    void getSeemore(String enum_type, String banner_id);

    void getBanner();

    void getDisCovery();

    void unsubscribe();
}
