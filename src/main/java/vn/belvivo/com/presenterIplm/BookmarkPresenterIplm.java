/*
 * Reads bookmarks from the local database and hands them to a BookmarkView. The constructor opens
 * one DatabaseHelper on the given Context, and getListBookmark queries it by book name and path,
 * keeps the result in mBookmarks and passes that same list to the view.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.Bookmark;
import vn.belvivo.com.presenter.BookmarkPresenter;
import vn.belvivo.com.view.BookmarkView;

public class BookmarkPresenterIplm implements BookmarkPresenter {
    private ArrayList<Bookmark> mBookmarks = new ArrayList<>();
    private Context activity;
    private BookmarkView bookmarkView;
    private DatabaseHelper db;

    public BookmarkPresenterIplm(BookmarkView view, Context context) {
        bookmarkView = view;
        this.activity = context;
        this.db = new DatabaseHelper(activity);
    }

    @Override
    public void getListBookmark(String bookName, String chapterName, String bookPath) {
        // The query result replaces the earlier list rather than being added to it, so mBookmarks
        // holds only the latest lookup.
        mBookmarks = db.getListBookmark(bookName, bookPath);
        bookmarkView.getListBookmarkSuccess(mBookmarks);
    }

    @Override
    public void getBook(String mEpubAssetPath, Activity activity) {

    }
}
