/*
 * Loads a book's table of contents from the local database and reports it to a ViewChapter. Both
 * public methods choose the query the same way: a book id goes to getListChapter2, while the id
 * "-1" switches to getListChapterLocal2, keyed by book name. Each call creates a new
 * DatabaseHelper in the shared db field, getTocreference on the Activity it is given and
 * getChapter on the Context stored at construction.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.TocPreferences;
import vn.belvivo.com.model.TocPreferences2;
import vn.belvivo.com.presenter.ChapterPresenter;
import vn.belvivo.com.view.ViewChapter;

public class ChapterPresenterIplm implements ChapterPresenter {
    DatabaseHelper db;
    private ArrayList<TocPreferences> mTocReferences = new ArrayList<>();
    private Context activity;
    private ViewChapter viewChapter;

    public ChapterPresenterIplm(ViewChapter view, Context context) {
        this.viewChapter = view;
        this.activity = context;
    }

    @Override
    public void getTocreference(String bookId, String bookName, Activity context) {
        db = new DatabaseHelper(context);
        ArrayList<TocPreferences2> arrayListChapter = new ArrayList<>();
        // an id of "-1" marks a local book, whose chapters are looked up by name
        if (!bookId.equals("-1")) {
            arrayListChapter = db.getListChapter2(bookId);
        } else {
            arrayListChapter = db.getListChapterLocal2(bookName);
        }
        Log.e("arrayListChapter", "getChapter = " + arrayListChapter.size());
        // The view is called only when at least one chapter comes back; for an empty list it gets
        // no call at all.
        if (arrayListChapter.size() > 0) {
            viewChapter.getListChapterSuccess(arrayListChapter);
        }

    }

    @Override
    public void getChapter(String bookId, String bookName) {
        db = new DatabaseHelper(activity);
        ArrayList<TocPreferences2> arrayListChapter = new ArrayList<>();
        // Same choice as in getTocreference: "-1" selects the lookup by book name.
        if (!bookId.equals("-1")) {
            arrayListChapter = db.getListChapter2(bookId);
        } else {
            arrayListChapter = db.getListChapterLocal2(bookName);
        }
        Log.e("arrayListChapter", "getChapter = " + arrayListChapter.size());
        // As above, an empty chapter list produces no callback to the view.
        if (arrayListChapter.size() > 0) {
            viewChapter.getListChapterSuccess(arrayListChapter);
        }
    }
}
