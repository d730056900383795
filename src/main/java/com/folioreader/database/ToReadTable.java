/*
 * Keeps a to-read list of books in its own SQLite table, matching books by id alone, unlike the
 * recent table. addBookToread calls checkBookToread first and inserts only when no row with that
 * id exists, writing the state "to_read". deleteBookToRead removes every row with the id.
 * getListToRead reads all rows back through getToReadFromCursor, which returns ext as the stored
 * string without parsing it.
 */
package com.folioreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.folioreader.model.BookItemSyn;
import vn.belvivo.com.utils.Utils;

import java.util.ArrayList;

public class ToReadTable {
    /**
     * Table name used by every statement in this class.
     */
    public static final String NAME = "tbl_toread";

    /**
     * Column names for the to-read table; these strings differ from the ones in the recent table.
     */
    public class Column {
        public static final String ID = "ip";
        public static final String COLUMN_BOOK_ID = "book_id";
        public static final String COLUMN_BOOK_NAME = "book_name";
        public static final String COLUMN_BOOK_AUTHOR = "book_author";
        public static final String COLUMN_BOOK_THUMB = "book_thumb";
        public static final String COLUMN_BOOK_STATE = "book_state";
        public static final String COLUMN_BOOK_EXT = "book_ext";
    }

    /**
     * Has no IF NOT EXISTS, so a second call on the same database throws SQLException; only ext,
     * state and author are text columns besides the name and thumbnail.
     */
    public static void createTable(SQLiteDatabase db) {
        String CREATE_TOREAD_TABLE = "CREATE TABLE "
                + NAME
                + "("
                + Column.ID
                + " INTEGER PRIMARY KEY" + " AUTOINCREMENT,"
                + Column.COLUMN_BOOK_ID + " INTEGER," + Column.COLUMN_BOOK_NAME
                + " TEXT," + Column.COLUMN_BOOK_THUMB
                + " TEXT," + Column.COLUMN_BOOK_STATE
                + " TEXT," + Column.COLUMN_BOOK_EXT
                + " TEXT," + Column.COLUMN_BOOK_AUTHOR
                + " TEXT)";
        db.execSQL(CREATE_TOREAD_TABLE);
    }

    /**
     * The int id is placed directly into the SQL text. The method returns true when at least one
     * row has that id.
     */
    public static boolean checkBookToread(int id, SQLiteDatabase db) {
        boolean isCheck = false;
        Cursor c = db.rawQuery(
                "select * from " + NAME + " where " + Column.COLUMN_BOOK_ID + "=" + id,
                null);
        if (c.getCount() > 0) {
            isCheck = true;
        } else {
            isCheck = false;
        }
        c.close();
        return isCheck;
    }

    /**
     * Adding a book whose id is already listed does nothing: the existing row is not updated, even
     * if the name or ext have changed.
     */
    public static void addBookToread(BookItemSyn bookItemSyn, SQLiteDatabase db) {
        boolean isChecked = checkBookToread(bookItemSyn.getBook_id(), db);
        if (!isChecked) {
            ContentValues values = new ContentValues();
            values.put(Column.COLUMN_BOOK_ID, bookItemSyn.getBook_id());
            values.put(Column.COLUMN_BOOK_NAME, bookItemSyn.getBook_name());
            values.put(Column.COLUMN_BOOK_AUTHOR, Utils.converArraytoString(bookItemSyn.getAuthor()));
            values.put(Column.COLUMN_BOOK_THUMB, bookItemSyn.getThumb());
            values.put(Column.COLUMN_BOOK_EXT, bookItemSyn.getExt());
            // The state is always this fixed text; the state held by bookItemSyn is not stored.
            values.put(Column.COLUMN_BOOK_STATE, "to_read");
            db.insert(NAME, null, values);
        }
    }

    /**
     * Removes all rows with the id; an id that is not in the table deletes nothing and raises no
     * error.
     */
    public static void deleteBookToRead(int id, SQLiteDatabase db) {
        db.delete(NAME,
                Column.COLUMN_BOOK_ID + "=" + id, null);
    }

    /**
     * Reads every row in unspecified order; the helper closes the cursor.
     */
    public static ArrayList<BookItemSyn> getListToRead(SQLiteDatabase db) {
        Cursor c = db.rawQuery(
                "select * from " + NAME,
                null);
        return getToReadFromCursor(c);
    }

    /**
     * Builds one BookItemSyn per row, with ext copied as the raw stored string, and closes the
     * given cursor before returning. An empty cursor yields an empty list.
     */
    public static ArrayList<BookItemSyn> getToReadFromCursor(Cursor c) {
        ArrayList<BookItemSyn> arrayList = new ArrayList<>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    int bookId = c.getInt(c.getColumnIndex(Column.COLUMN_BOOK_ID));
                    String bookName = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_NAME));
                    String bookThumb = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_THUMB));
                    String bookAuthor = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_AUTHOR));
                    String bookState = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_STATE));
                    String bookExt = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_EXT));
                    BookItemSyn bookItemSyn = new BookItemSyn();
                    bookItemSyn.setBook_id(bookId);
                    bookItemSyn.setBook_name(bookName);
                    // The author text is split back into an array, reversing the
                    // Utils.converArraytoString call in addBookToread.
                    bookItemSyn.setAuthor(Utils.convertStringToArray(bookAuthor));
                    bookItemSyn.setState(bookState);
                    bookItemSyn.setThumb(bookThumb);
                    bookItemSyn.setExt(bookExt);
                    arrayList.add(bookItemSyn);
                } while (c.moveToNext());
            }
        }
        c.close();
        return arrayList;
    }
}
