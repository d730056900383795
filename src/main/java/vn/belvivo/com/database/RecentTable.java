/*
 * Keeps a local SQLite table of a user's books with a shelf state such as "reading", "read" or
 * "to_read", along with the chapter, sentence, percent and timestamp of the last reading position.
 * createTable must run before any other method. Rows enter through insertRecent, which stores a
 * full reading position, or through addBookRead and addBook, which store only book details and a
 * state. State changes go through updateBookState or updateBookState2. Reads either map the first
 * row in place (getRecent, getRecent2) or pass their cursor to getListRecent, and both rebuild a
 * BookItemSyn with a ReadingExt from the columns.
 */
package vn.belvivo.com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.ReadingExt;
import vn.belvivo.com.utils.Utils;

/**
 * Table Mybook
 * Quản lý sách đang đọc của user
 */

public class RecentTable {
    /**
     * Prefix for the log tag and message written by getRecent and getRecent2; it is not final, so
     * other code can reassign it.
     */
    public  static String TAG = "MybookTable";

    public static final String NAME = "tbl_mybook";

    /**
     * Column names used both to build the schema and to read cursors by name. The percent and
     * timestamp columns hold numbers as TEXT and are parsed back when a row is read.
     */
    public class Column {
        public static final String ID = "ip";
        public static final String COLUMN_BOOK_ID = "key_id";
        public static final String COLUMN_BOOK_NAME = "key_name";
        public static final String COLUMN_BOOK_AUTHOR = "key_author";
        public static final String COLUMN_BOOK_THUMB = "key_thumb";
        public static final String COLUMN_BOOK_STATE = "key_state";
        public static final String COlUMN_BOOK_UPDATETIME = "key_update_time";
        public static final String COLUMN_CHAP_ID = "chapter_id";
        public static final String COLUMN_CHAP_NAME = "chapter_name";
        public static final String COLUMN_CHAP_PERCENT = "chapter_percent";
        public static final String COLUMN_CHAP_INDEX = "chapter_index";
        public static final String COLUMN_CHAP_TOTAL_INDEX = "chapter_total";
        public static final String COLUMN_CHAP_TIMESTAMPS = "chapter_timestamp";
        public static final String COLUMN_CURRENT_SENTENCE = "chapter_current_sentence";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_PATH = "key_path";
        public static final String COLUMN_THUMB_PATH = "thumb_path";
    }

    /**
     * Runs CREATE TABLE without IF NOT EXISTS, so execSQL throws an SQLException if the table
     * already exists; it must run once, on a database that lacks the table.
     */
    public static void createTable(SQLiteDatabase db) {
        // The constraint rejects a second row with the same book id, name and path. User id and
        // state are not part of it, so two users' rows of one book with one path also clash.
        // SQLite treats NULLs in a UNIQUE key as distinct, so rows stored without a path never
        // clash.
        String CREATE_RECENT_TABLE = "CREATE TABLE " + NAME + "("
                + Column.ID  + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.COLUMN_BOOK_ID + " TEXT,"
                + Column.COLUMN_BOOK_NAME + " TEXT,"
                + Column.COLUMN_BOOK_AUTHOR + " TEXT,"
                + Column.COLUMN_BOOK_THUMB + " TEXT,"
                + Column.COLUMN_BOOK_STATE + " TEXT,"
                + Column.COLUMN_PATH + " TEXT,"
                + Column.COLUMN_CHAP_ID + " TEXT,"
                + Column.COLUMN_CHAP_NAME + " TEXT,"
                + Column.COLUMN_CHAP_PERCENT + " TEXT,"
                + Column.COLUMN_CHAP_INDEX + " INTEGER,"
                + Column.COLUMN_CHAP_TOTAL_INDEX + " INTEGER,"
                + Column.COLUMN_CHAP_TIMESTAMPS + " TEXT,"
                + Column.COLUMN_CURRENT_SENTENCE + " INTEGER,"
                + Column.COLUMN_USER_ID + " TEXT,"
                + Column.COLUMN_THUMB_PATH + " TEXT,"
                + Column.COlUMN_BOOK_UPDATETIME + " TEXT,"
                + " CONSTRAINT uni_Recent UNIQUE (" + Column.COLUMN_BOOK_ID + "," + Column.COLUMN_BOOK_NAME + "," + Column.COLUMN_PATH + ")"
                + ")";
        db.execSQL(CREATE_RECENT_TABLE);
    }



    /**
     * Returns true when at least one row for this book and this user has state 'reading'. The
     * state literal is written into the SQL while id and user are bound, and the cursor is closed
     * before returning.
     */
    public static boolean isRecentEbooks(String id,String user_id,SQLiteDatabase db){
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "=? AND "+ RecentTable.Column.COLUMN_BOOK_STATE +"=" + "'reading" +
                "' AND " + RecentTable.Column.COLUMN_USER_ID + "=?", new String[]{String.valueOf(id), String.valueOf(user_id)});
        if(c.getCount() > 0){
            isCheck = true;
        }
        c.close();
        return  isCheck;
    }

    /**
     * Reads the chapter name of whichever row SQLite returns first for the book, across all users
     * and states, because there is no user filter and no ORDER BY. It returns "" when no row
     * exists and null when that column is NULL.
     */
    public static String getChapterNameRecent(int bookId,SQLiteDatabase db){
        // The int is placed inside quotes, e.g. 42 gives key_id='42', so it compares against the
        // TEXT ids the insert methods store.
        Cursor c = db.rawQuery("select "+RecentTable.Column.COLUMN_CHAP_NAME+" from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "='" + bookId  + "'", null);
        String chapterName = "";
        if(c.getCount() > 0){
            if(c.moveToFirst()){
                chapterName = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_NAME));
            }
        }
        c.close();

        return chapterName;
    }

    /**
     * getExt() must be non-null because most values are read from it. When the unique key already
     * holds a row with the same id, name and path, SQLiteDatabase.insert logs the error and
     * returns -1, so the stored position is left as it was rather than replaced.
     */
    public static void insertRecent(BookItemSyn bookItemSyn, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put(RecentTable.Column.COLUMN_BOOK_ID, bookItemSyn.getBook_id());
        values.put(RecentTable.Column.COLUMN_BOOK_NAME, bookItemSyn.getBook_name());
        values.put(RecentTable.Column.COLUMN_BOOK_AUTHOR, Utils.converArraytoString(bookItemSyn.getAuthor()));
        values.put(RecentTable.Column.COLUMN_BOOK_THUMB, bookItemSyn.getThumb());
        values.put(RecentTable.Column.COLUMN_BOOK_STATE, bookItemSyn.getState());
        // A book never downloaded is stored with path "" as the shelves send it, so the unique key
        // keeps one row of it (NULLs never clash).
        values.put(RecentTable.Column.COLUMN_PATH, bookItemSyn.getExt().getPath() == null ? "" : bookItemSyn.getExt().getPath());
        values.put(RecentTable.Column.COlUMN_BOOK_UPDATETIME, bookItemSyn.getUpdated_time());
        values.put(RecentTable.Column.COLUMN_CHAP_ID, bookItemSyn.getExt().getReading_chapter_id());
        values.put(RecentTable.Column.COLUMN_CHAP_NAME, bookItemSyn.getExt().getReading_chapter_name());
        values.put(RecentTable.Column.COLUMN_CHAP_INDEX, bookItemSyn.getExt().getReading_chapter_index());
        values.put(RecentTable.Column.COLUMN_CHAP_TOTAL_INDEX, bookItemSyn.getExt().getTotal_chapters());
        values.put(RecentTable.Column.COLUMN_CHAP_PERCENT, bookItemSyn.getExt().getReading_percent_in_chapter());
        values.put(RecentTable.Column.COLUMN_CHAP_TIMESTAMPS, bookItemSyn.getExt().getTimestamp());
        values.put(RecentTable.Column.COLUMN_CURRENT_SENTENCE,bookItemSyn.getExt().getCurrent_sentence());
        values.put(RecentTable.Column.COLUMN_USER_ID, bookItemSyn.getUser_id());
        values.put(RecentTable.Column.COLUMN_THUMB_PATH, bookItemSyn.getExt().getThumb_path());

        // The returned row id, or -1, is dropped, so callers cannot tell whether the row was
        // stored.
        db.insert(RecentTable.NAME, null, values);
    }
    /**
     * User id is not in the query, so this is true if any user has a 'read' row for the id;
     * addBookRead relies on this to skip inserts.
     */
    public static boolean checkBookRead(String id, SQLiteDatabase db) {
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "=? AND "+ RecentTable.Column.COLUMN_BOOK_STATE +"=" + "'read'", new String[]{String.valueOf(id)});
        if(c.getCount() > 0) {
            isCheck = true;
        }
        c.close();

        // checkBookToread and checkBookReading log the same tag and text, so these log lines do
        // not show which of the three checks ran.
        Log.e("checkBookRead", "checkBookRead = " +isCheck);
        return  isCheck;
    }

    /**
     * Same check as checkBookRead, with state 'to_read' and no user filter.
     */
    public static boolean checkBookToread(String id, SQLiteDatabase db) {
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "=? AND "+ RecentTable.Column.COLUMN_BOOK_STATE +"=" + "'to_read'", new String[]{String.valueOf(id)});
        if(c.getCount() > 0) {
            isCheck = true;
        }
        c.close();
        Log.e("checkBookRead", "checkBookRead = " + isCheck);
        return  isCheck;
    }

    /**
     * Same check with state 'reading'; unlike isRecentEbooks, it ignores the user.
     */
    public static boolean checkBookReading(String id, SQLiteDatabase db) {
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "=? AND "+ RecentTable.Column.COLUMN_BOOK_STATE +"=" + "'reading'", new String[]{String.valueOf(id)});
        if(c.getCount() > 0) {
            isCheck = true;
        }
        c.close();
        Log.e("checkBookRead", "checkBookRead = " + isCheck);
        return  isCheck;
    }

    /**
     * Stores only id, name, author, thumb, thumb path and the fixed state 'read', so user id, path
     * and reading position stay NULL. A NULL user id never equals a bound value, so queries that
     * filter on user_id=? skip these rows, while checkBookRead and getListBookFromID still find
     * them.
     */
    public static void addBookRead(BookItemSyn bookItemSyn, SQLiteDatabase db) {
        // With the path NULL, the unique key never rejects this insert, so this check is what
        // keeps a book down to one 'read' row.
        if(!checkBookRead(bookItemSyn.getBook_id(),db)) {
            ContentValues values = new ContentValues();
            values.put(RecentTable.Column.COLUMN_BOOK_ID, bookItemSyn.getBook_id());
            values.put(RecentTable.Column.COLUMN_BOOK_NAME, bookItemSyn.getBook_name());
            values.put(RecentTable.Column.COLUMN_BOOK_AUTHOR, Utils.converArraytoString(bookItemSyn.getAuthor()));
            values.put(RecentTable.Column.COLUMN_BOOK_THUMB, bookItemSyn.getThumb());
            values.put(RecentTable.Column.COLUMN_THUMB_PATH, bookItemSyn.getExt().getThumb_path());
            values.put(RecentTable.Column.COLUMN_BOOK_STATE, "read");
            db.insert(RecentTable.NAME, null, values);
        }
    }



    /**
     * Like addBookRead, but stores the user id and the item's own state. It is skipped when this
     * user already has a row of the book in that state.
     */
    public static void addBook(BookItemSyn bookItemSyn, String user_ID,SQLiteDatabase db) {
        // The count matches book id, user and state together. A row of the same book and user in
        // another state does not block the insert, so one book can hold a row per state. The path
        // stays NULL here too, so the unique key never stops a duplicate; only this count does.
        if(DatabaseUtils.queryNumEntries(db, RecentTable.NAME, RecentTable.Column.COLUMN_BOOK_ID + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=? AND " + RecentTable.Column.COLUMN_BOOK_STATE + "=?",
                new String[]{String.valueOf(bookItemSyn.getBook_id()), String.valueOf(user_ID), String.valueOf(bookItemSyn.getState())}) == 0) {
            ContentValues values = new ContentValues();
            values.put(RecentTable.Column.COLUMN_BOOK_ID, bookItemSyn.getBook_id());
            values.put(RecentTable.Column.COLUMN_USER_ID, user_ID);
            values.put(RecentTable.Column.COLUMN_BOOK_NAME, bookItemSyn.getBook_name());
            values.put(RecentTable.Column.COLUMN_BOOK_AUTHOR, Utils.converArraytoString(bookItemSyn.getAuthor()));
            values.put(RecentTable.Column.COLUMN_BOOK_THUMB, bookItemSyn.getThumb());
            values.put(RecentTable.Column.COLUMN_THUMB_PATH, bookItemSyn.getExt().getThumb_path());
            values.put(RecentTable.Column.COLUMN_BOOK_STATE, bookItemSyn.getState());
            db.insert(RecentTable.NAME, null, values);
        }
    }

    /**
     * Returns the row with the largest timestamp for this book and user, or null when there is
     * none. bookName is not part of the query. The result carries the passed bookId, bookName and
     * user_id rather than the stored ones.
     */
    public static BookItemSyn getRecent(String bookId, String bookName, String user_id, SQLiteDatabase database) {
        // Timestamps sit in a TEXT column, so DESC compares them as text, and SQLite sorts NULL
        // timestamps last. A row with a position therefore comes before one added by addBook,
        // whose timestamp is NULL.
        Cursor c = database.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=? order by "+
                RecentTable.Column.COLUMN_CHAP_TIMESTAMPS + " DESC", new String[]{String.valueOf(bookId), String.valueOf(user_id)});
        BookItemSyn bookItemSyn = null;
            // When no row matches, bookItemSyn stays null and only the cursor is closed.
            if (c.getCount() > 0 && c.moveToFirst()) {
                String author = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_AUTHOR));
                String bookState = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_STATE));
                String bookPath = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_PATH));
                String bookUpdateTime = c.getString(c.getColumnIndex(RecentTable.Column.COlUMN_BOOK_UPDATETIME));
                String bookChapName = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_NAME));
                String bookChapId   = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_ID));
                String bookChapPercent = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_PERCENT));
                int chapIndex = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_INDEX));
                int chapTotalIndex = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_TOTAL_INDEX));
                String chapTimeStamp = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_TIMESTAMPS));
                int currentSentence = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CURRENT_SENTENCE));
                String thumb_path = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_THUMB_PATH));

                // The id, name and user come from the arguments; state, author, thumb and time
                // come from the stored row.
                bookItemSyn = new BookItemSyn();
                bookItemSyn.setBook_id(bookId);
                bookItemSyn.setBook_name(bookName);
                bookItemSyn.setAuthor(Utils.convertStringToArray(author));
                bookItemSyn.setState(bookState);
                bookItemSyn.setUpdated_time(bookUpdateTime);
                bookItemSyn.setUser_id(user_id);
                bookItemSyn.setThumb(c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_THUMB)));

                ReadingExt readingExt = new ReadingExt();
                readingExt.setPath(bookPath);
                readingExt.setReading_chapter_id(bookChapId);
                readingExt.setReading_chapter_name(bookChapName);
                readingExt.setReading_chapter_index(chapIndex);
                readingExt.setTotal_chapters(chapTotalIndex);
                readingExt.setThumb_path(thumb_path);
                // A NULL percent leaves the ReadingExt default in place. Otherwise the text is
                // parsed back, e.g. "0.35" gives 0.35f; text that is not a number throws
                // NumberFormatException.
                if(bookChapPercent != null) {
                    readingExt.setReading_percent_in_chapter(Float.parseFloat(bookChapPercent));
                }
                readingExt.setCurrent_sentence(currentSentence);
                // Parsed as a long when present; rows from addBook or addBookRead have no
                // timestamp, so this step is skipped for them.
                if(chapTimeStamp != null) {
                    readingExt.setTimestamp(Long.parseLong(chapTimeStamp));
                }
                // The JSON is built only for the log line and does not change the returned object.
                Gson gson = new Gson();
                String ext = gson.toJson(readingExt);
                Log.e(TAG + "getRecent",TAG + "getRecent = " + ext);
                bookItemSyn.setExt(readingExt);
            }
        c.close();
        return bookItemSyn;
    }

    /**
     * Same mapping as getRecent, but a row must also match the stored book name, so id, user and
     * name must all equal the arguments. Unlike getRecent, it never reads the thumb column into
     * the result.
     */
    public static BookItemSyn getRecent2(String bookId, String bookName, String user_id, SQLiteDatabase database) {
        Cursor c = database.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=? AND "+RecentTable.Column.COLUMN_BOOK_NAME+"=? order by "+RecentTable.Column.COLUMN_CHAP_TIMESTAMPS+" DESC", new String[]{String.valueOf(bookId), String.valueOf(user_id), String.valueOf(bookName)});
        BookItemSyn bookItemSyn = null;
        if (c.getCount() > 0 && c.moveToFirst()) {
            String author = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_AUTHOR));
            String bookState = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_STATE));
            String bookPath = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_PATH));
            String bookUpdateTime = c.getString(c.getColumnIndex(RecentTable.Column.COlUMN_BOOK_UPDATETIME));
            String bookChapName = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_NAME));
            String bookChapId   = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_ID));
            String bookChapPercent = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_PERCENT));
            int chapIndex = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_INDEX));
            int chapTotalIndex = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_TOTAL_INDEX));
            String chapTimeStamp = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_TIMESTAMPS));
            int currentSentence = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CURRENT_SENTENCE));
            String thumb_path = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_THUMB_PATH));

            bookItemSyn = new BookItemSyn();
            bookItemSyn.setBook_id(bookId);
            bookItemSyn.setBook_name(bookName);
            bookItemSyn.setAuthor(Utils.convertStringToArray(author));
            bookItemSyn.setState(bookState);
            bookItemSyn.setUpdated_time(bookUpdateTime);
            bookItemSyn.setUser_id(user_id);

            ReadingExt readingExt = new ReadingExt();
            readingExt.setPath(bookPath);
            readingExt.setReading_chapter_id(bookChapId);
            readingExt.setReading_chapter_name(bookChapName);
            readingExt.setReading_chapter_index(chapIndex);
            readingExt.setTotal_chapters(chapTotalIndex);
            readingExt.setThumb_path(thumb_path);
            if(bookChapPercent != null) {
                readingExt.setReading_percent_in_chapter(Float.parseFloat(bookChapPercent));
            }
            readingExt.setCurrent_sentence(currentSentence);
            if(chapTimeStamp != null) {
                readingExt.setTimestamp(Long.parseLong(chapTimeStamp));
            }
            Gson gson = new Gson();
            String ext = gson.toJson(readingExt);
            Log.e(TAG + "getRecent",TAG + "getRecent = " + ext);
            bookItemSyn.setExt(readingExt);
        }
        c.close();
        return bookItemSyn;
    }


    /**
     * Lists the user's rows in one state, newest first under the same text ordering as getRecent.
     * Rows with a NULL user id, such as those from addBookRead, are left out.
     */
    public static ArrayList<BookItemSyn> getListBookFromState(SQLiteDatabase db, String state, String user_id) {
        Cursor c = db.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_STATE + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=? order by "+RecentTable.Column.COLUMN_CHAP_TIMESTAMPS+" DESC", new String[]{String.valueOf(state), String.valueOf(user_id)});
        return getListRecent(c);
    }


    /**
     * Runs exactly the same query as getListBookFromState.
     */
    public static ArrayList<BookItemSyn> getListBookFromState2(SQLiteDatabase db, String state, String user_id) {
        Cursor c = db.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_STATE + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=? order by " + RecentTable.Column.COLUMN_CHAP_TIMESTAMPS + " DESC", new String[]{String.valueOf(state), String.valueOf(user_id)});
        return getListRecent(c);
    }

    /**
     * Lists every row of the book id across all users and states; with no ORDER BY, the order is
     * not specified.
     */
    public static ArrayList<BookItemSyn> getListBookFromID(SQLiteDatabase db, String id) {
        Cursor c = db.rawQuery("select * from " + RecentTable.NAME + " where " + RecentTable.Column.COLUMN_BOOK_ID + "=?", new String[]{String.valueOf(id)});
        return getListRecent(c);
    }

    /**
     * Sets the state on every row of this book and user, whatever their path or current state, and
     * keeps their timestamps. Returns true when at least one row changed.
     */
    public static boolean updateBookState2(SQLiteDatabase db, String bookID, String user_id, String state) {
        ContentValues args = new ContentValues();
        args.put(RecentTable.Column.COLUMN_BOOK_STATE,state);
        return db.update(RecentTable.NAME, args, RecentTable.Column.COLUMN_BOOK_ID + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=?", new String[]{String.valueOf(bookID), String.valueOf(user_id)}) > 0;
    }


    /**
     * Narrows the update to one path and also replaces the timestamp, which moves the row within
     * the newest-first lists. Callers pass "" for a book without a path, which addBook and addBookRead
     * store as NULL.
     */
    public static boolean updateBookState(SQLiteDatabase db, String bookID, String user_id,String path, String state,String timestamp) {
        ContentValues args = new ContentValues();
        args.put(RecentTable.Column.COLUMN_BOOK_STATE,state);
        args.put(RecentTable.Column.COLUMN_CHAP_TIMESTAMPS,timestamp);
        // ifnull lets a stored NULL path compare equal to '', so one "" argument matches both
        // kinds of pathless row; any other path must match the stored one exactly.
        return db.update(RecentTable.NAME, args, RecentTable.Column.COLUMN_BOOK_ID + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=? AND ifnull("+RecentTable.Column.COLUMN_PATH+",'')=?", new String[]{String.valueOf(bookID), String.valueOf(user_id), String.valueOf(path)}) > 0;
    }

    /**
     * Removes every row of the book for this user, across all states and paths; returns true when
     * any row was deleted.
     */
    public static boolean deleteBook(SQLiteDatabase db, String bookID, String user_id) {
        return db.delete(RecentTable.NAME, RecentTable.Column.COLUMN_BOOK_ID + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=?", new String[]{String.valueOf(bookID), String.valueOf(user_id)}) > 0;
    }
    /**
     * Matches on the stored name instead of the id, so every row of this user with that name goes,
     * even under different book ids.
     */
    public static boolean deleteBook2(SQLiteDatabase db, String name, String user_id) {
        return db.delete(RecentTable.NAME, RecentTable.Column.COLUMN_BOOK_NAME + "=? AND " + RecentTable.Column.COLUMN_USER_ID + "=?", new String[]{String.valueOf(name), String.valueOf(user_id)}) > 0;
    }


    /**
     * Has no user filter: removes the book's rows in this state for all users, including rows
     * whose user id is NULL.
     */
    public static boolean deleteBookwithState(SQLiteDatabase db, String bookID,String state) {
        return db.delete(RecentTable.NAME, RecentTable.Column.COLUMN_BOOK_ID + "=? AND " + RecentTable.Column.COLUMN_BOOK_STATE + "=?", new String[]{String.valueOf(bookID), String.valueOf(state)}) > 0;

    }

    /**
     * Empties the table for every user; returns false when it was already empty.
     */
    public static boolean deleteAll(SQLiteDatabase db) {
        return db.delete(RecentTable.NAME, null, null) > 0;
    }


    /**
     * Removes all rows in one state, for every user and book.
     */
    public static boolean deleteAllwithState(SQLiteDatabase db,String state) {
        return db.delete(RecentTable.NAME, RecentTable.Column.COLUMN_BOOK_STATE + "=?", new String[]{String.valueOf(state)}) > 0;
    }

    /**
     * Maps each row to a BookItemSyn and closes the cursor, so the caller must not use it
     * afterwards; an empty cursor gives an empty list. User id is not copied into the items,
     * unlike in getRecent.
     */
    public static ArrayList<BookItemSyn> getListRecent(Cursor c){
        ArrayList<BookItemSyn> arrayList = new ArrayList<>();
        if(c.getCount() > 0){
            if(c.moveToFirst()){
                do {
                    String bookId = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_ID));
                    String bookName = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_NAME));
                    String bookAuthor = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_AUTHOR));
                    String bookThumb = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_THUMB));

                    String bookState = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_BOOK_STATE));
                    String updateTime = c.getString(c.getColumnIndex(RecentTable.Column.COlUMN_BOOK_UPDATETIME));
                    String bookPath = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_PATH));

                    String chapId = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_ID));
                    String chapterName = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_NAME));
                    String chapPercent = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_PERCENT));
                    int chapIndex = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_INDEX));
                    int chapTotalIndex = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_TOTAL_INDEX));
                    String timestamp = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_CHAP_TIMESTAMPS));
                    int currentSentence = c.getInt(c.getColumnIndex(RecentTable.Column.COLUMN_CURRENT_SENTENCE));
                    String thumb_path = c.getString(c.getColumnIndex(RecentTable.Column.COLUMN_THUMB_PATH));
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
                    // Percent and timestamp follow the same rule as in getRecent: NULL is skipped,
                    // other text is parsed and may throw.
                    if(chapPercent != null) {
                        readingExt.setReading_percent_in_chapter(Float.parseFloat(chapPercent));
                    }
                    readingExt.setCurrent_sentence(currentSentence);
                    if(timestamp != null) {
                        readingExt.setTimestamp(Long.parseLong(timestamp));
                    }
                    readingExt.setThumb_path(thumb_path);
                    bookItemSyn.setExt(readingExt);
                    arrayList.add(bookItemSyn);
                } while (c.moveToNext());
            }
        }

        c.close();
        return  arrayList;
    }
}
