/*
 * Contract for fetching book lists: by numeric type with a page number and from/to dates, or by
 * category id or author in popular, hot and new variants that take a cursor string, plus
 * unsubscribe.
 */
package vn.belvivo.com.presenter;

public interface BookTypePresenter {
    void unsubscribe();

    void getBookByType(int booktype, int page, String from_date, String to_date);

    void getBookByCategoryPopular(String cursor, String categoryId);

    void getBookByCategoryHot(String cursor, String categoryId);

    void getBookByCategoryNew(String cursor, String categoryId);

    void getBookByAuthorPopular(String cursor, String author);

    void getBookByAuthorHot(String cursor, String author);

    void getBookByAuthorNew(String cursor, String author);
}
