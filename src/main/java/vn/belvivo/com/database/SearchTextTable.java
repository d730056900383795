/*
 * Saves search terms entered in an ebook as text rows holding ebook name, chapter id, path, term
 * and save time, and reads the rows for one path back as Note objects. createTable must run once
 * before addKeySearch or getListNote, and each method works on the database passed in.
 */
package vn.belvivo.com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import vn.belvivo.com.model.Note;

/**
 * Various column definitions for saved search text. These are used for CRUD operations
 * on db.
 */

public class SearchTextTable {

    public static final String NAME = "tbl_search_text";

    /**
     * addKeySearch never writes the "ip" column, so SQLite assigns it on insert.
     */
    public class Column {
        public static final String ID = "ip";
        public static final String COLUMN_NAME_EBOOK = "key_name";
        public static final String COLUMN_CHAP_ID = "key_chapter";
        public static final String COLUMN_PATH = "key_current_path";
        public static final String COLUMN_KEY_SEARCH = "key_search";
        public static final String COlUMN_TIME_SAVE = "key_current_time";

    }

    /**
     * Uses CREATE TABLE without IF NOT EXISTS, so a second call on the same database makes execSQL
     * throw.
     */
    public static void createTable(SQLiteDatabase db) {
        String CREATE_SEARCH_TABLE = "CREATE TABLE " + NAME + "("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.COLUMN_NAME_EBOOK + " TEXT,"
                + Column.COlUMN_TIME_SAVE + " TEXT,"
                + Column.COLUMN_KEY_SEARCH + " TEXT" + " ,"
                + Column.COLUMN_CHAP_ID + " TEXT" + " ,"
                + Column.COLUMN_PATH + " TEXT"
                + ")";
        db.execSQL(CREATE_SEARCH_TABLE);
    }

    /**
     * Appends with no uniqueness check, so saving the same term twice yields two rows; values are
     * stored as given.
     */
    public static void addKeySearch(String ebooksName,String chapId, String path, String key, String time, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(SearchTextTable.Column.COLUMN_NAME_EBOOK,ebooksName);
        values.put(SearchTextTable.Column.COLUMN_CHAP_ID,chapId);
        values.put(SearchTextTable.Column.COLUMN_PATH, path);
        values.put(SearchTextTable.Column.COLUMN_KEY_SEARCH,key);
        values.put(SearchTextTable.Column.COlUMN_TIME_SAVE, time);
        db.insert(SearchTextTable.NAME, null, values);
    }

    public static ArrayList<Note> getListNote(SQLiteDatabase db, String bookPath) {
        // Matches the path exactly, and with no ORDER BY, the order of the notes is not specified.
        Cursor c = db.rawQuery("select * from " + SearchTextTable.NAME + " where " + SearchTextTable.Column.COLUMN_PATH + "=?", new String[]{String.valueOf(bookPath)});
        return getNoteFromCursor(c);
    }

    /**
     * Copies each row into a Note and closes the cursor, so callers must not use it afterwards;
     * the row id is not read, and an empty cursor gives an empty list.
     */
    public static ArrayList<Note> getNoteFromCursor(Cursor c) {
        ArrayList<Note> arrayList = new ArrayList<>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    String ebookName = c.getString(c.getColumnIndex(SearchTextTable.Column.COLUMN_NAME_EBOOK));
                    String chapId = c.getString(c.getColumnIndex(SearchTextTable.Column.COLUMN_CHAP_ID));
                    String time = c.getString(c.getColumnIndex(SearchTextTable.Column.COlUMN_TIME_SAVE));
                    String path = c.getString(c.getColumnIndex(SearchTextTable.Column.COLUMN_PATH));
                    String keysearch = c.getString(c.getColumnIndex(SearchTextTable.Column.COLUMN_KEY_SEARCH));
                    Note note = new Note();
                    note.setNameBook(ebookName);
                    note.setChapId(chapId);
                    note.setPath(path);
                    note.setTimeSave(time);
                    note.setKey(keysearch);
                    arrayList.add(note);
                } while (c.moveToNext());
            }
        }

        c.close();
        return arrayList;
    }
}
