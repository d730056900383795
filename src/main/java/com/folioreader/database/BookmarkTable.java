/*
 * Stores and queries bookmarks in an SQLite table, one row per saved position, holding book name,
 * chapter name, page, reading percent, save time and the chapter's total page count. Every method
 * takes an open SQLiteDatabase from its caller and leaves it open, and each method that opens a
 * Cursor closes it before returning. List reads go through getBookmarkFromCursor, which turns rows
 * into Bookmark objects. When a chapter's page count changes, updateAllBookmark recomputes each
 * stored page from the stored percent and finds each row again by its old values.
 */
package com.folioreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import vn.belvivo.com.model.Bookmark;

import java.util.ArrayList;

public class BookmarkTable {
    public static final String NAME  = "tbl_bookmark";
    public class Column {
        /**
         * Rowid alias from INTEGER PRIMARY KEY AUTOINCREMENT; no method here filters by it or
         * copies it into a Bookmark.
         */
        public static final String ID = "ip";
        public static final String COLUMN_NAME_EBOOK = "key_name";
        /**
         * Stored as TEXT and used by updateBookmark as part of the match that finds a bookmark's
         * row.
         */
        public static final String COlUMN_TIME_SAVE = "key_current_time";
        public static final String COLUMN_PERCENT = "key_percent";
        public static final String COLUMN_CURRENT_PAGE = "key_current_page";
        public static final String COLUMN_TOTAL_PAGE = "key_total_page";
        public static final String COLUMN_CHAP_NAME = "key_chapter";
    }

    public static void createTable(SQLiteDatabase db) {
        String CREATE_BOOKMARK_TABLE = "CREATE TABLE " + NAME + "(" +
                Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Column.COLUMN_NAME_EBOOK + " TEXT," +
                Column.COlUMN_TIME_SAVE + " TEXT," +
                Column.COLUMN_CURRENT_PAGE + " INTEGER," +
                Column.COLUMN_TOTAL_PAGE + " INTEGER," +
                Column.COLUMN_CHAP_NAME + " TEXT ," +
                Column.COLUMN_PERCENT + " REAL)";

        db.execSQL(CREATE_BOOKMARK_TABLE);
    }
    /**
     * True when at least one row has this book, chapter and page. Book and chapter are bound as
     * parameters, while the page int is concatenated into the SQL. String.valueOf turns a null
     * name into the text "null" instead of failing.
     */
    public static boolean checkPageIsBookmark(String name, String chapterName, int currentPage, SQLiteDatabase db){
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from "+ NAME + " where "+ Column.COLUMN_NAME_EBOOK + "=? AND " +
                Column.COLUMN_CHAP_NAME + "=? AND " + Column.COLUMN_CURRENT_PAGE +"="+currentPage,
                new String[]{String.valueOf(name), String.valueOf(chapterName)} );
        if(c.getCount()>0)
            isCheck = true;
        c.close();
        return isCheck;
    }
    /**
     * Ignores the page, so any bookmark anywhere in the chapter makes this true.
     */
    public static boolean isChapBookmark(String name, String chapterName, SQLiteDatabase db){
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from "+ NAME + " where "+ Column.COLUMN_NAME_EBOOK + "=? AND " +
                Column.COLUMN_CHAP_NAME+"=?",
                new String[]{String.valueOf(name), String.valueOf(chapterName)} );
        if(c.getCount()>0)
            isCheck = true;
        c.close();
        return isCheck;
    }
    /**
     * Ignores chapter and page: one bookmark anywhere in the book is enough.
     */
    public static boolean isBookBookmark(String name, SQLiteDatabase db){
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from "+ NAME + " where "+ Column.COLUMN_NAME_EBOOK + "=?",
                new String[]{String.valueOf(name)} );
        if(c.getCount()>0)
            isCheck = true;
        c.close();
        return isCheck;
    }
    /**
     * Rewrites each bookmark of one chapter for a new page count. Percent is read back unchanged,
     * and only page and total change.
     */
    public static void updateAllBookmark(int totalPage,String ebookName, String chapterName, SQLiteDatabase db){
        ArrayList<Bookmark> bookmarks = getListBookmarkFromChapter(ebookName,chapterName,db);
        for(Bookmark bookmark : bookmarks){
            // The cast truncates toward zero: a stored percent of 0.75 with totalPage 10 gives
            // 7.5, stored as page 7; 0.5 with 40 gives 20.
            int currentpage = (int)(bookmark.getPercent()*totalPage);
            updateBookmark(bookmark,currentpage,totalPage,db);
        }
    }
    /**
     * Finds rows by book, chapter, save time and the page the Bookmark object still holds, so the
     * object must carry values read from the table. Every matching row is overwritten, and nothing
     * is written if none match. Name, chapter, percent and time are written back as they are, and
     * the Bookmark object itself is not changed.
     */
    public static void updateBookmark(Bookmark bookmark, int currentPage,int totalPage, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put(Column.COLUMN_NAME_EBOOK,bookmark.getBookName());
        values.put(Column.COLUMN_CHAP_NAME,bookmark.getChapterName());
        values.put(Column.COLUMN_PERCENT,bookmark.getPercent());
        values.put(Column.COlUMN_TIME_SAVE,bookmark.getTime());
        values.put(Column.COLUMN_CURRENT_PAGE,currentPage);
        values.put(Column.COLUMN_TOTAL_PAGE,totalPage);

        // The bookmark's own row: its save time and its page before this update.
        db.update(NAME,values,Column.COLUMN_NAME_EBOOK+"=? AND " + Column.COLUMN_CHAP_NAME +"=? AND " + Column.COlUMN_TIME_SAVE + "=? AND " + Column.COLUMN_CURRENT_PAGE + "=?",
                new String[]{String.valueOf(bookmark.getBookName()), String.valueOf(bookmark.getChapterName()), String.valueOf(bookmark.getTime()), String.valueOf(bookmark.getCurrentPage())});
    }
    /**
     * Always inserts a new row, even when one already exists for the same book, chapter and page.
     */
    public static void addBookmark(String ebooksName, String chapterName,
                             double percent , int currentPage,int totalPage,
                             String time, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put(Column.COLUMN_NAME_EBOOK,ebooksName);
        values.put(Column.COLUMN_CHAP_NAME,chapterName);
        values.put(Column.COLUMN_PERCENT,percent);
        values.put(Column.COlUMN_TIME_SAVE,time);
        values.put(Column.COLUMN_CURRENT_PAGE,currentPage);
        values.put(Column.COLUMN_TOTAL_PAGE,totalPage);

        db.insert(NAME,null,values);
    }
    /**
     * Removes every row for that book, chapter and page, whatever its save time, so duplicates
     * added by addBookmark go together.
     */
    public static void deleteBookmark(String ebooksName, String chapterName, int currentPage,SQLiteDatabase db){
        db.delete(NAME,Column.COLUMN_NAME_EBOOK+"=? AND "+ Column.COLUMN_CHAP_NAME+"=? AND "+ Column.COLUMN_CURRENT_PAGE +"="+currentPage,
                new String[]{String.valueOf(ebooksName), String.valueOf(chapterName)});
    }
    /**
     * No ORDER BY, so the list comes in whatever order SQLite returns the rows.
     */
    public static ArrayList<Bookmark> getListBookmark(SQLiteDatabase db){
        Cursor c = db.rawQuery("select * from "+ NAME, null);
        return getBookmarkFromCursor(c);
    }

    /**
     * Returns the total page count from the first matching row, or -1 when the chapter has no
     * bookmark. With several rows and no ORDER BY, which one comes first is not fixed, though
     * updateAllBookmark writes the same total to all of them.
     */
    public static int getTotalPage(String ebookName, String chapterName, SQLiteDatabase db){
        Cursor c = db.rawQuery("select "+Column.COLUMN_TOTAL_PAGE+" from "+ NAME +" where "+Column.COLUMN_NAME_EBOOK+"=? AND "+Column.COLUMN_CHAP_NAME+"=?",
                new String[]{String.valueOf(ebookName), String.valueOf(chapterName)});
        int totalPage = -1;
        if (c.getCount()>0){
            if(c.moveToFirst())
                totalPage = c.getInt(c.getColumnIndex(Column.COLUMN_TOTAL_PAGE));
        }
        c.close();
        return totalPage;
    }

    public static ArrayList<Bookmark> getListBookmarkFromChapter(String ebook, String chapter, SQLiteDatabase db){
        Cursor c = db.rawQuery("select * from "+ NAME + " where "+Column.COLUMN_NAME_EBOOK+"=? AND "+ Column.COLUMN_CHAP_NAME+"=?",
                new String[]{String.valueOf(ebook), String.valueOf(chapter)} );
        return getBookmarkFromCursor(c);
    }

    /**
     * Takes ownership of the cursor and closes it. Columns are found by name, so the cursor must
     * contain every bookmark column, as select * does. An empty cursor gives an empty list.
     */
    public static ArrayList<Bookmark> getBookmarkFromCursor(Cursor c){
        ArrayList<Bookmark> arrayList = new ArrayList<>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    String ebookName = c.getString(c.getColumnIndex(Column.COLUMN_NAME_EBOOK));
                    String chapterName = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_NAME));
                    double percent = c.getDouble(c.getColumnIndex(Column.COLUMN_PERCENT));
                    int currentPage = c.getInt(c.getColumnIndex(Column.COLUMN_CURRENT_PAGE));
                    int totalPage = c.getInt(c.getColumnIndex(Column.COLUMN_TOTAL_PAGE));
                    String time = c.getString(c.getColumnIndex(Column.COlUMN_TIME_SAVE));

                    Bookmark bookmark = new Bookmark();
                    bookmark.setBookName(ebookName);
                    bookmark.setChapterName(chapterName);
                    bookmark.setPercent(percent);
                    bookmark.setTime(time);
                    bookmark.setCurrentPage(currentPage);
                    bookmark.setTotalPage(totalPage);

                    arrayList.add(bookmark);
                }while (c.moveToNext());
            }
        }
        c.close();
        return arrayList;
    }
}
