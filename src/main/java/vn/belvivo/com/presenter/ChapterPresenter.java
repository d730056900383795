/*
 * Contract to fetch a book's chapter list, with or without an Activity to use.
 */
package vn.belvivo.com.presenter;

import android.app.Activity;

public interface ChapterPresenter {
    void getChapter(String bookId, String bookName);

    void getTocreference(String bookId, String bookName, Activity context);

}
