/*
 * Stores reading progress for books in a SQLite table, matching rows by the pair of book name and
 * book id, and rebuilds them as BookItemSyn objects. createTable has to run once before the other
 * methods can query the table. insertRecent asks isRecentEbooks whether the pair exists, then
 * inserts a new row or updates the matching ones. getRecent and getListRecent rebuild a ReadingExt
 * from the chapter columns and attach it to each book as a Gson JSON string through setExt. Each
 * method uses the caller's database and closes every cursor it reads.
 */
package com.folioreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.folioreader.model.BookItemSyn;
import com.folioreader.model.ReadingExt;
import vn.belvivo.com.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RecentTable {
    /**
     * Table name shared by every query, insert and update in this class.
     */
    public static final String NAME = "tbl_recent";
    public static String TAG = "RecentTable";

    /**
     * Column names for the table; the strings, not the constant names, are what the SQL uses.
     */
    public class Column {
        public static final String ID = "ip";
        public static final String COLUMN_BOOK_ID = "key_id";
        public static final String COLUMN_BOOK_NAME = "key_name";
        public static final String COLUMN_BOOK_AUTHOR = "key_author";
        public static final String COLUMN_BOOK_THUMB = "key_thumb";
        public static final String COLUMN_BOOK_STATE = "key_state";
        public static final String COLUMN_PATH = "key_path";
        public static final String COlUMN_BOOK_UPDATETIME = "key_update_time";
        public static final String COLUMN_CHAP_ID = "chapter_id";
        public static final String COLUMN_CHAP_NAME = "chapter_name";
        public static final String COLUMN_CHAP_PERCENT = "chapter_percent";
        public static final String COLUMN_CHAP_INDEX = "chapter_index";
        public static final String COLUMN_CHAP_TOTAL_INDEX = "chapter_total";
        public static final String COLUMN_CHAP_TIMESTAMPS = "chapter_timestamp";
    }

    /**
     * The chapter percent and timestamp are declared TEXT and are parsed back into numbers on
     * read. Without IF NOT EXISTS, execSQL throws SQLException if the table is already there, so
     * this belongs only where the database is first created.
     */
    public static void createTable(SQLiteDatabase db) {
        String CREATE_RECENT_TABLE = "CREATE TABLE "
                + NAME
                + "("
                + Column.ID
                + " INTEGER PRIMARY KEY" + " AUTOINCREMENT,"
                + Column.COLUMN_BOOK_ID + " INTEGER," + Column.COLUMN_BOOK_NAME
                + " TEXT," + Column.COLUMN_BOOK_AUTHOR
                + " TEXT," + Column.COLUMN_BOOK_THUMB
                + " TEXT," + Column.COLUMN_BOOK_STATE
                + " TEXT," + Column.COLUMN_PATH
                + " TEXT," + Column.COLUMN_CHAP_ID
                + " TEXT," + Column.COLUMN_CHAP_NAME
                + " TEXT," + Column.COLUMN_CHAP_PERCENT
                + " TEXT," + Column.COLUMN_CHAP_INDEX
                + " INTEGER," + Column.COLUMN_CHAP_TOTAL_INDEX
                + " INTEGER," + Column.COLUMN_CHAP_TIMESTAMPS
                + " TEXT," + Column.COlUMN_BOOK_UPDATETIME + " TEXT)";
        db.execSQL(CREATE_RECENT_TABLE);
    }

    /**
     * Returns true when at least one row matches both values. The id is an int and is placed
     * straight into the SQL text, while the name is a bound argument. String.valueOf turns a null
     * name into the text "null", so a null only matches rows that stored that literal text.
     */
    public static boolean isRecentEbooks(int id, String name, SQLiteDatabase db) {
        boolean isCheck;
        Cursor c = db.rawQuery(
                "select * from " + NAME + " where " + Column.COLUMN_BOOK_NAME + "=? AND " + Column.COLUMN_BOOK_ID + "=" + id,
                new String[]{String.valueOf(name)});
        if (c.getCount() > 0) {
            isCheck = true;
        } else {
            isCheck = false;
        }
        c.close();
        return isCheck;
    }

    /**
     * Checks for the book first and skips the chapter query when the book has no row. The chapter
     * query then matches on the book's name and id, chapter id and chapter name.
     */
    public static boolean isRecentChapter(int bookId, String bookName, String chapterId, String chapName, SQLiteDatabase db) {
        boolean isCheck = false;
        if (isRecentEbooks(bookId, bookName, db)) {
            // The id is bound here as a string. Because the column has INTEGER affinity, SQLite
            // converts "5" to 5 before comparing, so this check agrees with the inlined id used by
            // isRecentEbooks.
            Cursor c = db.rawQuery(
                    "select * from " + NAME + " where " + Column.COLUMN_BOOK_NAME + "=? AND " + Column.COLUMN_BOOK_ID + "=? AND "
                            + Column.COLUMN_CHAP_ID + "=? AND " + Column.COLUMN_CHAP_NAME + "=?",
                    new String[]{String.valueOf(bookName), String.valueOf(bookId), String.valueOf(chapterId), String.valueOf(chapName)});
            if (c.getCount() > 0) {
                isCheck = true;
            } else {
                isCheck = false;
            }
            c.close();
        } else {
            isCheck = false;
        }
        return isCheck;
    }


    /**
     * Reads the chapter name from the first row that matches the name and id. It returns "" when
     * no row matches, and null when a row matches but its chapter name column is NULL.
     */
    public static String getChapterNameRecent(int bookId, String bookName, SQLiteDatabase db){
        String chapterName="";
        Cursor c = db.rawQuery(
                "select "+Column.COLUMN_CHAP_NAME+" from " + NAME + " where " + Column.COLUMN_BOOK_NAME + "=? AND " + Column.COLUMN_BOOK_ID + "=" + bookId,
                new String[]{String.valueOf(bookName)});
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                chapterName=c.getString(c.getColumnIndex(Column.COLUMN_CHAP_NAME));
            }
        }
        c.close();
        return chapterName;
    }

    /**
     * Precondition: getReadingExt() must not return null, because six columns are read from it.
     * The author array is packed into one string by Utils.converArraytoString, and the readers
     * unpack it with convertStringToArray.
     */
    public static void insertRecent(BookItemSyn bookItemSyn, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(Column.COLUMN_BOOK_ID, bookItemSyn.getBook_id());
        values.put(Column.COLUMN_BOOK_NAME, bookItemSyn.getBook_name());
        values.put(Column.COLUMN_BOOK_AUTHOR, Utils.converArraytoString(bookItemSyn.getAuthor()));
        values.put(Column.COLUMN_BOOK_THUMB, bookItemSyn.getThumb());
        values.put(Column.COLUMN_BOOK_STATE, bookItemSyn.getState());
        values.put(Column.COLUMN_PATH, bookItemSyn.getReadingExt().getPath());
        values.put(Column.COlUMN_BOOK_UPDATETIME, bookItemSyn.getUpdated_time());
        values.put(Column.COLUMN_CHAP_ID, bookItemSyn.getReadingExt().getReading_chapter_id());
        values.put(Column.COLUMN_CHAP_NAME, bookItemSyn.getReadingExt().getReading_chapter_name());
        values.put(Column.COLUMN_CHAP_INDEX, bookItemSyn.getReadingExt().getReading_chapter_index());
        values.put(Column.COLUMN_CHAP_TOTAL_INDEX, bookItemSyn.getReadingExt().getTotal_chapters());
        values.put(Column.COLUMN_CHAP_PERCENT, bookItemSyn.getReadingExt().getReading_percent_in_chapter());
        values.put(Column.COLUMN_CHAP_TIMESTAMPS, bookItemSyn.getReadingExt().getTimestamp());
        // The values are built before this check so that both the insert and the update write the
        // same full set of columns.
        boolean isBookRecent = isRecentEbooks(bookItemSyn.getBook_id(), bookItemSyn.getBook_name(), db);
        if (!isBookRecent) {
            db.insert(NAME, null, values);
        } else {
            // The update matches by name and id only. If duplicate rows exist for the pair, all of
            // them get the same values; the autoincrement key stays unchanged.
            db.update(NAME,
                    values,
                    Column.COLUMN_BOOK_NAME + "=? AND " + Column.COLUMN_BOOK_ID + "="
                            + bookItemSyn.getBook_id(), new String[]{String.valueOf(bookItemSyn.getBook_name())});
        }
    }


    /**
     * Returns null when no row matches; otherwise it builds the book from the first matching row.
     * The book id and name are set from the arguments rather than read back from the row.
     */
    public static BookItemSyn getRecent(int bookId, String bookName, SQLiteDatabase database) {
        BookItemSyn bookItemSyn = null;
        Cursor c = database.rawQuery(
                "select * from " + NAME + " where " + Column.COLUMN_BOOK_NAME + "=? AND "
                        + Column.COLUMN_BOOK_ID + "=" + bookId, new String[]{String.valueOf(bookName)});
        // The finally block closes the cursor even when one of the number parses below throws.
        try {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    String author = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_AUTHOR));
                    String bookState = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_STATE));
                    String bookPath = c.getString(c.getColumnIndex(Column.COLUMN_PATH));
                    String bookUpdateTime = c.getString(c.getColumnIndex(Column.COlUMN_BOOK_UPDATETIME));
                    String bookChapName = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_NAME));
                    String bookChapId = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_ID));
                    String bookChapPercent = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_PERCENT));
                    int chapIndex = c.getInt(c.getColumnIndex(Column.COLUMN_CHAP_INDEX));
                    int chapTotalIndex = c.getInt(c.getColumnIndex(Column.COLUMN_CHAP_TOTAL_INDEX));
                    String chapTimeStamp = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_TIMESTAMPS));
                    bookItemSyn = new BookItemSyn();
                    bookItemSyn.setBook_id(bookId);
                    bookItemSyn.setBook_name(bookName);
                    bookItemSyn.setAuthor(Utils.convertStringToArray(author));
                    bookItemSyn.setState(bookState);
                    bookItemSyn.setUpdated_time(bookUpdateTime);
                    ReadingExt readingExt = new ReadingExt();
                    readingExt.setPath(bookPath);
                    readingExt.setReading_chapter_id(bookChapId);
                    readingExt.setReading_chapter_name(bookChapName);
                    readingExt.setReading_chapter_index(chapIndex);
                    readingExt.setTotal_chapters(chapTotalIndex);
                    // The TEXT percent is parsed back, so a stored "0.5" becomes 0.5f. A NULL or
                    // non-numeric value makes Float.parseFloat throw, and the exception leaves
                    // this method.
                    readingExt.setReading_percent_in_chapter(Float.parseFloat(bookChapPercent));
                    // Same rule for the timestamp: Long.parseLong needs a decimal integer string,
                    // and NULL or any other text throws NumberFormatException.
                    readingExt.setTimestamp(Long.parseLong(chapTimeStamp));
                    Gson gson = new Gson();
                    // The chapter fields travel inside the returned book only as this JSON string,
                    // not as a ReadingExt object.
                    String ext = gson.toJson(readingExt);
                    // Logged at error level on every successful read.
                    Log.e(TAG + "getRecent", TAG + "getRecent = " + ext);
                    bookItemSyn.setExt(ext);
                }
            }
        } finally {
            c.close();
        }
        return bookItemSyn;
    }

    /**
     * Selects every row with no ORDER BY, so the list comes back in whatever order SQLite returns.
     * The cursor is handed to the overload, which closes it.
     */
    public static ArrayList<BookItemSyn> getListRecent(SQLiteDatabase db) {
        Cursor c = db.rawQuery(
                "select * from " + NAME,
                null);
        return getListRecent(c);
    }

    /**
     * Turns each row of the given cursor into a BookItemSyn and then closes the cursor, so the
     * caller must not use it afterwards. An empty cursor gives an empty list. Unlike getRecent,
     * this takes the id, name and thumbnail from each row.
     */
    public static ArrayList<BookItemSyn> getListRecent(Cursor c) {
        ArrayList<BookItemSyn> arrayList = new ArrayList<>();
        // The getCount check and the moveToFirst check both skip the loop when there are no rows.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    int bookId = c.getInt(c.getColumnIndex(Column.COLUMN_BOOK_ID));
                    String bookName = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_NAME));
                    String bookAuthor = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_AUTHOR));
                    String bookThumb = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_THUMB));
                    String bookState = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_STATE));
                    String bookPath = c.getString(c.getColumnIndex(Column.COLUMN_PATH));
                    String updateTime = c.getString(c.getColumnIndex(Column.COlUMN_BOOK_UPDATETIME));
                    String chapId = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_ID));
                    String chapterName = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_NAME));
                    String chapPercent = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_PERCENT));
                    int chapIndex = c.getInt(c.getColumnIndex(Column.COLUMN_CHAP_INDEX));
                    int chapTotalIndex = c.getInt(c.getColumnIndex(Column.COLUMN_CHAP_TOTAL_INDEX));
                    String timestamp = c.getString(c.getColumnIndex(Column.COLUMN_CHAP_TIMESTAMPS));
                    BookItemSyn bookItemSyn = new BookItemSyn();
                    bookItemSyn.setBook_id(bookId);
                    bookItemSyn.setBook_name(bookName);
                    bookItemSyn.setAuthor(Utils.convertStringToArray(bookAuthor));
                    bookItemSyn.setState(bookState);
                    bookItemSyn.setUpdated_time(updateTime);
                    bookItemSyn.setThumb(bookThumb);
                    ReadingExt readingExt = new ReadingExt();
                    readingExt.setPath(bookPath);
                    readingExt.setReading_chapter_id(chapId);
                    readingExt.setReading_chapter_name(chapterName);
                    readingExt.setReading_chapter_index(chapIndex);
                    readingExt.setTotal_chapters(chapTotalIndex);
                    // A NULL or non-numeric percent or timestamp in any row throws here. In that
                    // case the exception leaves the method before the cursor is closed, and no
                    // partial list is returned.
                    readingExt.setReading_percent_in_chapter(Float.parseFloat(chapPercent));
                    readingExt.setTimestamp(Long.parseLong(timestamp));
                    Gson gson = new Gson();
                    // A new Gson is made for each row; the JSON is attached as ext exactly as in
                    // getRecent.
                    String ext = gson.toJson(readingExt);
                    Log.e(TAG + "getRecent", TAG + "getRecent = " + ext);
                    bookItemSyn.setExt(ext);
                    arrayList.add(bookItemSyn);
                } while (c.moveToNext());
            }
        }
        c.close();
        return arrayList;
    }

}
