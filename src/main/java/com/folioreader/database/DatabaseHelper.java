/*
 * Opens the app's SQLite database named by DB_NAME at version DB_Ver and offers one method per
 * operation. Each method gets a database from SQLiteOpenHelper and passes it to the static table
 * classes. onCreate builds all four tables on first open. onUpgrade drops them and builds them
 * again, which discards stored rows whenever the version rises. Most methods fetch a database on
 * each call, while getTotalPageBookmark, isRecentBooks and isPageBookmark reuse the one kept in
 * the db field. No method here closes the database.
 */
package com.folioreader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.folioreader.model.BookItemSyn;
import vn.belvivo.com.model.Bookmark;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which empties all
     * four tables.
     */
    public static int DB_Ver = 1;
    public static String DB_NAME = "BookDatabaseF";
    /**
     * Shared handle for the three methods that reuse it; each reopens it only when it is null or
     * has been closed.
     */
    private SQLiteDatabase db;
    private Context mContext;
    private String DB_PATH;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * DB_PATH comes from the application's data directory on API 17 and above, and is otherwise
     * built from the package name. Both forms end in "/databases/".
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_Ver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BookmarkTable.createTable(db);
        RecentTable.createTable(db);
        ToReadTable.createTable(db);
        ReadTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + BookmarkTable.NAME);
        db.execSQL("DROP TABLE IF EXISTS tbl_recent");
        db.execSQL("DROP TABLE IF EXISTS tbl_toread");
        db.execSQL("DROP TABLE IF EXISTS " + ReadTable.NAME);

        onCreate(db);
    }

    public void insertRecent(BookItemSyn bookItemSyn) {
        SQLiteDatabase db = this.getWritableDatabase();
        RecentTable.insertRecent(bookItemSyn, db);
    }

    public void insertToRead(BookItemSyn bookItemSyn) {
        SQLiteDatabase db = this.getWritableDatabase();
        ToReadTable.addBookToread(bookItemSyn, db);
    }

    /**
     * ReadTable skips the insert when a row with the same book id and name already exists.
     */
    public void insertRead(BookItemSyn bookItemSyn) {
        SQLiteDatabase db = this.getWritableDatabase();
        ReadTable.addBookRead(bookItemSyn, db);
    }

    /**
     * Deletes every read row with this id, whatever its name.
     */
    public void deleteBookread(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ReadTable.deleteBookRead(id, db);
    }

    public void deleteBookToread(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ToReadTable.deleteBookToRead(id, db);
    }

    public ArrayList<BookItemSyn> getListToread() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<BookItemSyn> arrayList = ToReadTable.getListToRead(db);
        return arrayList;
    }

    public ArrayList<BookItemSyn> getListRead() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<BookItemSyn> arrayList = ReadTable.getListRead(db);
        return arrayList;
    }

    public ArrayList<Bookmark> getListBookmark() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Bookmark> arrayList = BookmarkTable.getListBookmark(db);
        return arrayList;
    }

    public boolean isChapBookmark(String ebookName, String chapterName) {
        SQLiteDatabase db = this.getWritableDatabase();
        return BookmarkTable.isChapBookmark(ebookName, chapterName, db);
    }

    public boolean isBookBookmark(String ebookName) {
        SQLiteDatabase db = this.getWritableDatabase();
        return BookmarkTable.isBookBookmark(ebookName, db);
    }

    /**
     * Gives -1 when the chapter has no bookmark.
     */
    public int getTotalPageBookmark(String ebookName, String chapterName) {
        if (db == null || !db.isOpen()) {
            db = this.getReadableDatabase();
        }
        return BookmarkTable.getTotalPage(ebookName, chapterName, db);
    }

    /**
     * Each bookmark's page becomes its stored percent times totalPage, truncated; see
     * BookmarkTable.updateAllBookmark.
     */
    public void updateAllBookmark(int totalPage, String ebookName, String chapterName) {
        SQLiteDatabase db = this.getWritableDatabase();
        BookmarkTable.updateAllBookmark(totalPage, ebookName, chapterName, db);
    }

    public ArrayList<BookItemSyn> getListRecent() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<BookItemSyn> arrayList = RecentTable.getListRecent(db);
        return arrayList;
    }

    /**
     * Inserts unconditionally, so the same page can be bookmarked more than once.
     */
    public void addBookmark(String ebookName, String chapterName,
                            double percent, int currentPage, int totalPage,
                            String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        BookmarkTable.addBookmark(ebookName, chapterName, percent, currentPage, totalPage, time, db);
    }

    /**
     * Removes all rows for that page, including duplicates.
     */
    public void deleteBookmark(String ebookName, String chapterName, int currentPage) {
        SQLiteDatabase db = this.getWritableDatabase();
        BookmarkTable.deleteBookmark(ebookName, chapterName, currentPage, db);
    }

    public boolean isRecentBooks(int bookId, String bookName) {
        if (db == null || !db.isOpen()) {
            db = this.getReadableDatabase();
        }
        boolean isBookRecent = RecentTable.isRecentEbooks(bookId, bookName, db);
        return isBookRecent;
    }

    public BookItemSyn getRecentFromEbook(int bookId, String bookName) {
        SQLiteDatabase db = this.getReadableDatabase();
        return RecentTable.getRecent(bookId, bookName, db);
    }

    public String getChapterNameFromRecent(int bookId, String bookName) {
        SQLiteDatabase db = this.getReadableDatabase();
        return RecentTable.getChapterNameRecent(bookId, bookName, db);
    }

    public boolean isPageBookmark(String ebookName, String chapterName, int currentPage) {
        if (db == null || !db.isOpen()) {
            db = this.getReadableDatabase();
        }
        boolean isPageBookmark = BookmarkTable.checkPageIsBookmark(ebookName, chapterName, currentPage, db);
        return isPageBookmark;
    }
}
