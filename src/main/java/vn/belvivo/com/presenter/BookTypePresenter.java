package vn.belvivo.com.presenter;

/**
 * Book lists by type and date range, or by category or author in popular, hot or new order.
 */
public interface BookTypePresenter {
    void unsubscribe();

    void getBookByType(int booktype, int page, String from_date, String to_date);

    void getBookByCategoryPopular(String categoryId, String sortRow);

    void getBookByCategoryHot(String categoryId, String sortRow);

    void getBookByCategoryNew(String categoryId, String sortRow);

    void getBookByAuthorPopular(String authorId, String sortRow);

    void getBookByAuthorHot(String authorId, String sortRow);

    void getBookByAuthorNew(String authorId, String sortRow);
}
