/*
 * Keeps bookmark rows in tbl_bookmark through static methods that each work on a database the
 * caller supplies. Deleting a bookmark and checking for one share the PAGE filter, which matches
 * book, chapter, page and path together, while the chapter and book checks ignore page and path.
 * updateAllBookmark re-pages a whole chapter in one SQL statement using the stored percents, and
 * getListBookmark turns rows back into Bookmark objects. Each method that opens a cursor closes it
 * before returning.
 */
package vn.belvivo.com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import vn.belvivo.com.model.Bookmark;

/**
 * Bookmarked pages: one row per (book, chapter, page) of the book file at path. real_name is the
 * text the bookmark list shows. Callers test with checkPageIsBookmark before adding.
 */
public class BookmarkTable {
    public static final String NAME = "tbl_bookmark";

    public class Column {
        /**
         * Autoincrement key. getListBookmark sorts by it to get insertion order, but never copies
         * it into a Bookmark.
         */
        public static final String ID = "ip";
        public static final String COLUMN_NAME_EBOOK = "key_name";
        public static final String COLUMN_CHAP_NAME = "key_chapter";
        public static final String COLUMN_PERCENT = "key_percent";
        public static final String COLUMN_CURRENT_PAGE = "key_current_page";
        public static final String COLUMN_TOTAL_PAGE = "key_total_page";
        public static final String COLUMN_PATH = "key_path";
        public static final String COlUMN_TIME_SAVE = "key_current_time";
        public static final String COLUMN_REAL_NAME = "key_real_name";
    }

    public static void createTable(SQLiteDatabase db) {
        // There is no IF NOT EXISTS, so running this on a database that already has the table
        // makes execSQL throw.
        db.execSQL("CREATE TABLE " + NAME + "("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.COLUMN_NAME_EBOOK + " TEXT,"
                + Column.COLUMN_CHAP_NAME + " TEXT,"
                + Column.COLUMN_PERCENT + " REAL,"
                + Column.COLUMN_CURRENT_PAGE + " INTEGER,"
                + Column.COLUMN_TOTAL_PAGE + " INTEGER,"
                + Column.COLUMN_PATH + " TEXT,"
                + Column.COlUMN_TIME_SAVE + " TEXT,"
                + Column.COLUMN_REAL_NAME + " TEXT)");
    }

    public static void addBookmark(String ebookName, String chapterName, double percent, int currentPage, int totalPage,
                                   String path, String time, String real_name, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(Column.COLUMN_NAME_EBOOK, ebookName);
        values.put(Column.COLUMN_CHAP_NAME, chapterName);
        values.put(Column.COLUMN_PERCENT, percent);
        values.put(Column.COLUMN_CURRENT_PAGE, currentPage);
        values.put(Column.COLUMN_TOTAL_PAGE, totalPage);
        // Path is part of the PAGE filter. A row saved with a different path string is invisible
        // to deleteBookmark and checkPageIsBookmark, even for the same page.
        values.put(Column.COLUMN_PATH, path);
        values.put(Column.COlUMN_TIME_SAVE, time);
        values.put(Column.COLUMN_REAL_NAME, real_name);
        db.insert(NAME, null, values);
    }

    /**
     * Every argument is bound as text, including the page. The page column has INTEGER affinity,
     * so SQLite converts '12' to 12 before comparing, and the page still matches.
     */
    private static final String PAGE = Column.COLUMN_NAME_EBOOK + "=? AND " + Column.COLUMN_CHAP_NAME + "=? AND "
            + Column.COLUMN_CURRENT_PAGE + "=? AND " + Column.COLUMN_PATH + "=?";

    public static void deleteBookmark(String ebookName, String chapterName, int currentPage, String path, SQLiteDatabase db) {
        // Removes every matching row, so duplicates go together. String.valueOf turns a null name
        // into the text "null", which never matches a SQL NULL.
        db.delete(NAME, PAGE, new String[]{String.valueOf(ebookName), String.valueOf(chapterName), String.valueOf(currentPage), String.valueOf(path)});
    }

    public static boolean checkPageIsBookmark(String ebookName, String chapterName, int currentPage, String path, SQLiteDatabase db) {
        // queryNumEntries runs a count(*) with this filter and returns the count as a long, so no
        // cursor is left open.
        return DatabaseUtils.queryNumEntries(db, NAME, PAGE,
                new String[]{String.valueOf(ebookName), String.valueOf(chapterName), String.valueOf(currentPage), String.valueOf(path)}) > 0;
    }

    public static boolean isChapBookmark(String ebookName, String chapterName, SQLiteDatabase db) {
        // Page and path are not filtered, so a bookmark on any page of that chapter, in any file,
        // counts.
        return DatabaseUtils.queryNumEntries(db, NAME, Column.COLUMN_NAME_EBOOK + "=? AND " + Column.COLUMN_CHAP_NAME + "=?",
                new String[]{String.valueOf(ebookName), String.valueOf(chapterName)}) > 0;
    }

    public static boolean isBookBookmark(String ebookName, SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, NAME, Column.COLUMN_NAME_EBOOK + "=?", new String[]{String.valueOf(ebookName)}) > 0;
    }

    /**
     * The page count stored with the chapter's bookmarks, or -1 when the chapter has none.
     */
    public static int getTotalPage(String ebookName, String chapterName, SQLiteDatabase db) {
        Cursor c = db.rawQuery("select " + Column.COLUMN_TOTAL_PAGE + " from " + NAME + " where " + Column.COLUMN_NAME_EBOOK
                + "=? AND " + Column.COLUMN_CHAP_NAME + "=?", new String[]{String.valueOf(ebookName), String.valueOf(chapterName)});
        // Only one column is selected, so index 0 is the total. The query has no ORDER BY, so the
        // row is whichever SQLite returns first; after updateAllBookmark, all of a chapter's rows
        // hold the same total.
        int totalPage = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return totalPage;
    }

    /**
     * Re-pages the chapter's bookmarks after its page count changed, keeping each one's percent:
     * 0.25 of 40 pages gives page 10 (truncated).
     */
    public static void updateAllBookmark(int totalPage, String ebookName, String chapterName, SQLiteDatabase db) {
        // CAST truncates toward zero: 0.99 of 7 pages is 6.93, stored as page 6. The page and the
        // total change in one statement, across all paths for that book and chapter.
        db.execSQL("UPDATE " + NAME + " SET " + Column.COLUMN_CURRENT_PAGE + "=CAST(" + Column.COLUMN_PERCENT + "*? AS INTEGER), "
                + Column.COLUMN_TOTAL_PAGE + "=? WHERE " + Column.COLUMN_NAME_EBOOK + "=? AND " + Column.COLUMN_CHAP_NAME + "=?",
                new Object[]{totalPage, totalPage, String.valueOf(ebookName), String.valueOf(chapterName)});
    }

    /**
     * The book's bookmarks at that path, oldest first.
     */
    public static ArrayList<Bookmark> getListBookmark(SQLiteDatabase db, String ebookName, String path) {
        ArrayList<Bookmark> arrayList = new ArrayList<>();
        Cursor c = db.rawQuery("select * from " + NAME + " where " + Column.COLUMN_NAME_EBOOK + "=? AND " + Column.COLUMN_PATH
                + "=? ORDER BY " + Column.ID, new String[]{String.valueOf(ebookName), String.valueOf(path)});
        // The cursor starts before the first row, so each moveToNext visits one row, and an empty
        // result gives an empty list.
        while (c.moveToNext()) {
            Bookmark bookmark = new Bookmark();
            bookmark.setBookName(c.getString(c.getColumnIndex(Column.COLUMN_NAME_EBOOK)));
            bookmark.setChapterName(c.getString(c.getColumnIndex(Column.COLUMN_CHAP_NAME)));
            bookmark.setPercent(c.getDouble(c.getColumnIndex(Column.COLUMN_PERCENT)));
            bookmark.setCurrentPage(c.getInt(c.getColumnIndex(Column.COLUMN_CURRENT_PAGE)));
            bookmark.setTotalPage(c.getInt(c.getColumnIndex(Column.COLUMN_TOTAL_PAGE)));
            bookmark.setTime(c.getString(c.getColumnIndex(Column.COlUMN_TIME_SAVE)));
            bookmark.setReal_name(c.getString(c.getColumnIndex(Column.COLUMN_REAL_NAME)));
            arrayList.add(bookmark);
        }
        c.close();
        return arrayList;
    }
}
