/*
 * Keeps the books marked as read in their own SQLite table, one row per book id and name, with
 * thumbnail, extension, authors and a state column. addBookRead inserts only after checkBookRead
 * finds no row with the same id and name, and it always stores Constants.READ as the state.
 * getListRead returns every row turned back into BookItemSyn objects by getToReadFromCursor, which
 * closes the cursor it is given.
 */
package com.folioreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.folioreader.commons.Constants;
import com.folioreader.model.BookItemSyn;
import vn.belvivo.com.utils.Utils;

import java.util.ArrayList;

public class ReadTable {
    public static final String NAME  = "tbl_read";
    public class Column {
        /**
         * Rowid alias; deletes and lookups use book_id and book_name instead.
         */
        public static final String ID ="ip";
        public static final String COLUMN_BOOK_NAME = "book_name";
        public static final String COLUMN_BOOK_ID = "book_id";
        public static final String COLUMN_BOOK_THUMB = "book_thumb";
        public static final String COLUMN_BOOK_STATE = "book_state";
        public static final String COLUMN_BOOK_EXT = "book_ext";
        public static final String COLUMN_BOOK_AUTHOR = "book_author";
    }
    public static void createTable(SQLiteDatabase db) {
        // Authors are kept as one TEXT value, converted with Utils in both directions.
        String CREATE_READ_TABLE = "CREATE TABLE " + NAME + "(" +
                Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Column.COLUMN_BOOK_ID + " INTEGER,"+
                Column.COLUMN_BOOK_NAME + " TEXT," +
                Column.COLUMN_BOOK_THUMB +" TEXT,"+
                Column.COLUMN_BOOK_STATE + " TEXT,"+
                Column.COLUMN_BOOK_EXT + " TEXT,"+
                Column.COLUMN_BOOK_AUTHOR + " TEXT)";
        db.execSQL(CREATE_READ_TABLE);
    }
    /**
     * Both must match: the id is concatenated as an integer and the name is bound as a parameter.
     */
    public static boolean checkBookRead(int id, String bookName, SQLiteDatabase db)
    {
        boolean isCheck = false;
        Cursor c = db.rawQuery("select * from "+NAME+" where "+Column.COLUMN_BOOK_ID+"="+id+" AND "+ Column.COLUMN_BOOK_NAME+"=?",
                new String[]{String.valueOf(bookName)});
        if(c.getCount()>0)
            isCheck = true;
        c.close();
        return isCheck;
    }
    /**
     * A second call with the same id and name changes nothing, so the first row's thumbnail,
     * extension and authors stay.
     */
    public static void addBookRead(BookItemSyn bookItemSyn, SQLiteDatabase db){
        if(!checkBookRead(bookItemSyn.getBook_id(), bookItemSyn.getBook_name(),db)){
            ContentValues values = new ContentValues();
            values.put(Column.COLUMN_BOOK_ID,bookItemSyn.getBook_id());
            values.put(Column.COLUMN_BOOK_NAME,bookItemSyn.getBook_name());
            values.put(Column.COLUMN_BOOK_AUTHOR, Utils.converArraytoString(bookItemSyn.getAuthor()));
            values.put(Column.COLUMN_BOOK_THUMB,bookItemSyn.getThumb());
            values.put(Column.COLUMN_BOOK_EXT,bookItemSyn.getExt());
            values.put(Column.COLUMN_BOOK_STATE,Constants.READ);

            db.insert(NAME,null,values);
        }
    }
    /**
     * Matches on book id alone, unlike checkBookRead, which also needs the name.
     */
    public static void deleteBookRead(int id,SQLiteDatabase db){
        db.delete(NAME,Column.COLUMN_BOOK_ID+"="+id,null);
    }
    /**
     * Returns all rows, with no ORDER BY.
     */
    public static ArrayList<BookItemSyn> getListRead(SQLiteDatabase db){
        Cursor c = db.rawQuery("select * from "+ NAME, null);
        return getToReadFromCursor(c);
    }
    /**
     * Reads columns by name, closes the cursor and returns an empty list when there are no rows.
     * The ip column is not copied.
     */
    public static ArrayList<BookItemSyn> getToReadFromCursor(Cursor c){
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
                    // Relies on Utils.convertStringToArray undoing the converArraytoString used in
                    // addBookRead.
                    bookItemSyn.setAuthor(Utils.convertStringToArray(bookAuthor));
                    bookItemSyn.setState(bookState);
                    bookItemSyn.setThumb(bookThumb);
                    bookItemSyn.setExt(bookExt);

                    arrayList.add(bookItemSyn);
                }while (c.moveToNext());
            }
        }
        c.close();
        return arrayList;
    }
}
