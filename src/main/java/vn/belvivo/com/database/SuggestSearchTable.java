/*
 * Keeps one row per searched keyword, keyed by the keyword's hashCode, with the last search time
 * in whole seconds. insertKeyword either refreshes that time or adds the row. getHistorySearch and
 * getSuggestFromDb return keywords newest first through getKeywords, which closes each cursor.
 */
package vn.belvivo.com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Các trường chứa key search(từ khóa suggest)
 */

public class SuggestSearchTable {

    public static final String NAME = "tbl_search_key";

    public class Column {
        public static final String ID = "idp";
        public static final String COLUMN_KEYWORD = "key_search";
        public static final String COLUMN_TIME_SEARCH = "time_search";
    }

    public static void createTable(SQLiteDatabase db) {
        String CREATE_SEARCH_KEY_TABLE = "CREATE TABLE " + NAME + "("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.COLUMN_KEYWORD + " TEXT,"
                + Column.COLUMN_TIME_SEARCH + " INTEGER" + ")";

        db.execSQL(CREATE_SEARCH_KEY_TABLE);
    }

    /**
     * keyword must be non-null because hashCode is called on it. The row id is keyword.hashCode(),
     * e.g. "abc" gives 96354, so a repeated search finds its row through isHasKeyword and only the
     * time changes. Time is stored in seconds, e.g. 5500 ms gives 5.
     */
    public static void insertKeyword(String keyword, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        if (SuggestSearchTable.isHasKeyword(keyword.hashCode(), db)) {
            cv.put(Column.COLUMN_TIME_SEARCH, System.currentTimeMillis() / 1000);
            db.update(SuggestSearchTable.NAME, cv, Column.ID + "=?",
                    new String[]{Integer.toString(keyword.hashCode())});
        } else {
            cv.put(Column.ID, keyword.hashCode());
            cv.put(Column.COLUMN_KEYWORD, keyword);
            cv.put(Column.COLUMN_TIME_SEARCH, System.currentTimeMillis() / 1000);
            // The explicit id replaces the autoincrement value; hashCode can be negative, and
            // SQLite accepts negative integer keys.
            db.insert(SuggestSearchTable.NAME, Column.ID, cv);
        }
    }

    public static boolean isHasKeyword(int id, SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT * FROM " + NAME + " WHERE " + Column.ID + "=?", new String[]{Integer.toString(id)});
        boolean hasKeyword = c.getCount() > 0;
        c.close();
        return hasKeyword;
    }

    public static List<String> getHistorySearch(int limit, SQLiteDatabase db) {
        // order by search time, newest first
        Cursor c = db.rawQuery("SELECT * FROM " + NAME + " ORDER BY " + Column.COLUMN_TIME_SEARCH + " DESC " + " LIMIT " + limit, null);
        return getKeywords(c);
    }

    public static List<String> getSuggestFromDb(String keyword, int limit, SQLiteDatabase db) {
        // order by search time, newest first
        Cursor c = db.rawQuery("SELECT * FROM " + NAME + " WHERE "+ Column.COLUMN_KEYWORD + " LIKE ?" + " ORDER BY " + Column.COLUMN_TIME_SEARCH + " DESC " + " LIMIT " + limit, new String[]{"%" + keyword + "%"});
        return getKeywords(c);
    }

    /**
     * get keywords from cursor and close cursor
     */
    public static List<String> getKeywords(Cursor c) {
        List<String> historys = new ArrayList<>();
        if (c.getCount() > 0) {
            // A fresh cursor starts before the first row, so the first moveToNext lands on row
            // one.
            while (c.moveToNext()) {
                historys.add(c.getString(c.getColumnIndex(SuggestSearchTable.Column.COLUMN_KEYWORD)));
            }
        }
        c.close();
        return historys;
    }
}
