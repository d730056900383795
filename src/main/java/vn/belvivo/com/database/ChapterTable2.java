/*
 * Stores chapter records for books in one SQLite table and maps its rows to TocPreferences2
 * objects. Every method is static and works on an open SQLiteDatabase supplied by the caller, so
 * createTable must have run first. Rows go in through addChapter. Lookups by book id or by book
 * name share getChapterFromCursor to turn rows into objects. isChapter and deleteChapter check for
 * and remove rows by their key columns.
 */
package vn.belvivo.com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import vn.belvivo.com.model.TocPreferences2;

public class ChapterTable2 {
	public final static String NAME="tbl_chapter2";
	public class Column{
		public final static String ID="id";
		public final static String COLUMN_CHAPTER_BOOK_ID="key_book_id";  
		public final static String COLUMN_CHAPTER_ID="key_id";  
		public final static String COLUMN_CHAPTER_PATH="key_path";  
		public final static String COLUMN_CHAPTER_NAME="key_name"; 
		public final static String COLUMN_CHAPTER_TOC_ID="key_toc_id"; 
		public final static String COLUMN_CHAPTER_URL="key_chapter_url";
		
		public final static String COLUMN_CHAPTER_CURRENT_INDEX="key_current_index";
		public final static String COLUMN_BOOK_NAME= "key_book_name";
		public final static String COLUMN_CHAPTER_ORDER = "key_order";
	}
	
	public static void createTable(SQLiteDatabase db) {
		// The pair (key_id, key_path) must be unique across the whole table, not per book, so a
		// second row with the same chapter id and path cannot be stored even under another book.
		String CREATE_CHAPTER_TABLE = "CREATE TABLE " + NAME + "(" +
				Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
				Column.COLUMN_CHAPTER_BOOK_ID + " TEXT," +
				Column.COLUMN_CHAPTER_ID + " TEXT," +
				Column.COLUMN_CHAPTER_PATH + " TEXT," +
				Column.COLUMN_CHAPTER_NAME + " TEXT," +
				Column.COLUMN_CHAPTER_TOC_ID + " TEXT," +
				Column.COLUMN_CHAPTER_URL + " TEXT," +
				Column.COLUMN_CHAPTER_CURRENT_INDEX + " INTEGER," +
				Column.COLUMN_BOOK_NAME + " TEXT," +
				Column.COLUMN_CHAPTER_ORDER + " INTEGER," +
				"CONSTRAINT uni_Chap2 UNIQUE ("+ Column.COLUMN_CHAPTER_ID
				+ "," + Column.COLUMN_CHAPTER_PATH
				+ ")" +
				")";
 
		db.execSQL(CREATE_CHAPTER_TABLE);
	}
	
	public static ArrayList<TocPreferences2> getListChapter(SQLiteDatabase db, String bookId) {
		// Rows are sorted by current index, then by play order. For example, (index 0, order 2),
		// (index 1, order 0) and (index 0, order 1) come back as (0,1), (0,2), (1,0). A null
		// bookId is bound as the text "null" by String.valueOf.
		Cursor   c = db.rawQuery("select * from " + NAME + " where "+Column.COLUMN_CHAPTER_BOOK_ID+"=?"  + " ORDER BY "+ Column.COLUMN_CHAPTER_CURRENT_INDEX 
				+" ASC, "+Column.COLUMN_CHAPTER_ORDER + " ASC",new String[]{String.valueOf(bookId)});

		return getChapterFromCursor(c);
	}
	

	/**
	 * Same ordering and mapping as getListChapter, but the rows are matched on the stored book
	 * name.
	 */
	public static ArrayList<TocPreferences2> getListChapter2(SQLiteDatabase db, String book_name) {
		Cursor   c = db.rawQuery("select * from " + NAME + " where "+Column.COLUMN_BOOK_NAME+" = ?"
				+" ORDER BY "+ Column.COLUMN_CHAPTER_CURRENT_INDEX 
				+" ASC, "+Column.COLUMN_CHAPTER_ORDER + " ASC",new String[]{String.valueOf(book_name)});
		return getChapterFromCursor(c);
	}
	
	/**
	 * Builds one new TocPreferences2 per row, in cursor order, and closes the cursor, so callers
	 * must not use it afterwards. An empty cursor gives an empty list, never null. The integer
	 * order is stored back as text, so 3 becomes "3".
	 */
	public static ArrayList<TocPreferences2> getChapterFromCursor(Cursor c) {
		ArrayList<TocPreferences2>listChapter =  new ArrayList<TocPreferences2>();
		String bookId;
		String chapId;
		int order;
		String name;
		String path;
		String toc_id;
		int current_index;
		String chap_url;
		String book_name;
		if(c.getCount() > 0 &&c.moveToFirst()){
			do{
				bookId = c.getString(c.getColumnIndex(Column.COLUMN_CHAPTER_BOOK_ID));
				chapId = c.getString(c.getColumnIndex(Column.COLUMN_CHAPTER_ID));
				order = c.getInt(c.getColumnIndex(Column.COLUMN_CHAPTER_ORDER));
				name = c.getString(c.getColumnIndex(Column.COLUMN_CHAPTER_NAME));
				path = c.getString(c.getColumnIndex(Column.COLUMN_CHAPTER_PATH));
				toc_id = c.getString(c.getColumnIndex(Column.COLUMN_CHAPTER_TOC_ID));
				current_index = c.getInt(c.getColumnIndex(Column.COLUMN_CHAPTER_CURRENT_INDEX));
				chap_url = c.getString(c.getColumnIndex(Column.COLUMN_CHAPTER_URL));
				book_name = c.getString(c.getColumnIndex(Column.COLUMN_BOOK_NAME));
				TocPreferences2  toc = new TocPreferences2();
				toc.setBook_id(bookId);
				toc.setId(chapId);
				toc.setPlayOrder(String.valueOf(order));
				toc.setUrl(chap_url);
				toc.setName(name);
				toc.setPath(path);
				toc.setToc_id(toc_id);
				toc.setCurrent_index(current_index);
				toc.setBook_name(book_name);
				listChapter.add(toc);
			}while(c.moveToNext());
		}
		c.close();
		return listChapter;
	}

	/**
	 * SQLiteDatabase.insert returns -1 instead of throwing when the row breaks the (key_id,
	 * key_path) unique constraint, and that result is dropped, so a duplicate is skipped without
	 * notice.
	 */
	public static void addChapter(String bookId, String chapId,String toc_id, String url,int currentIndex, String path,
			int order, String name, String book_name, SQLiteDatabase db) {
		ContentValues   cont = new ContentValues();
		cont.put(Column.COLUMN_CHAPTER_NAME, name);
		cont.put(Column.COLUMN_CHAPTER_PATH, path);
		cont.put(Column.COLUMN_CHAPTER_ORDER, order);
		cont.put(Column.COLUMN_CHAPTER_BOOK_ID, bookId);
		cont.put(Column.COLUMN_CHAPTER_ID, chapId);
		cont.put(Column.COLUMN_CHAPTER_URL, url);
		cont.put(Column.COLUMN_CHAPTER_CURRENT_INDEX, currentIndex);
		cont.put(Column.COLUMN_CHAPTER_TOC_ID, toc_id);
		cont.put(Column.COLUMN_BOOK_NAME, book_name);
		db.insert(NAME, null, cont);
	}
	
	public static boolean isChapter(String chapId, String url,
			String path,SQLiteDatabase db){
		boolean isCheck = false;
		// Url, chapter id and path must all match. The unique key covers only id and path, so a
		// row with that id and path but another url gives false.
		Cursor   c = db.rawQuery("select * from " + NAME + " where "+Column.COLUMN_CHAPTER_URL+"=? AND "
		+Column.COLUMN_CHAPTER_ID + "=? AND "
		+ Column.COLUMN_CHAPTER_PATH + "=?",
		new String[]{String.valueOf(url), String.valueOf(chapId), String.valueOf(path)});
		
		if(c.getCount() > 0){
			isCheck = true;
		}
		c.close();
		Log.e("checkchapter", "isCheck = "+chapId );
		return isCheck;
	}
	
	/**
	 * Returns true only when at least one row of that book was deleted; false also covers a book
	 * that had no chapters.
	 */
	public static boolean deleteChapter(String bookId,SQLiteDatabase mDatabase) {
	    int rowCount = mDatabase.delete(NAME, Column.COLUMN_CHAPTER_BOOK_ID+"=?", new String[]{String.valueOf(bookId)});
	    return rowCount > 0;
	}
}
