/*
 * Contract to list a book's bookmarks and to get a book by asset path.
 */
package vn.belvivo.com.presenter;

import android.app.Activity;

public interface BookmarkPresenter {
    void getListBookmark(String bookName, String chapterName, String bookpath);

    void getBook(String epubAssetPath, Activity context);
}
