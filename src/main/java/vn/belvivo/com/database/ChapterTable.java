/*
 * Static SQLite helpers for tbl_chapter, storing each book file's metadata and html text. Column
 * names come from ChapterTable2.Column through a static import. Rows are read back as
 * TocPreferences, looked up either by book id or by book name. Inserts skip duplicates through the
 * unique constraint, and html can be filled in later by saveHTMLContent, matched on url, chapter
 * id and path.
 */
package vn.belvivo.com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import vn.belvivo.com.model.TocPreferences;

import static vn.belvivo.com.database.ChapterTable2.Column.*;

/**
 * The book's html files (DownloadTask/UnzipTask), one row per (chapter id, path), read back in
 * spine order. The columns are those of tbl_chapter2 (ChapterTable2.Column) plus the html.
 */
public class ChapterTable {
	public final static String NAME = "tbl_chapter";
	public class Column {
		public final static String COLUMN_HTML = "key_html";
	}

	public static void createTable(SQLiteDatabase db) {
		// The constraint covers the whole table, so a (chapter id, path) pair is stored only once
		// whatever the book id.
		db.execSQL("CREATE TABLE " + NAME + "(" +
				ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				COLUMN_CHAPTER_BOOK_ID + " TEXT," +
				COLUMN_CHAPTER_ID + " TEXT," +
				COLUMN_CHAPTER_PATH + " TEXT," +
				COLUMN_CHAPTER_NAME + " TEXT," +
				COLUMN_CHAPTER_TOC_ID + " TEXT," +
				COLUMN_CHAPTER_URL + " TEXT," +
				COLUMN_CHAPTER_CURRENT_INDEX + " INTEGER," +
				COLUMN_BOOK_NAME + " TEXT," +
				COLUMN_CHAPTER_ORDER + " INTEGER," +
				Column.COLUMN_HTML + " TEXT," +
				"CONSTRAINT uni_Chap UNIQUE (" + COLUMN_CHAPTER_ID + "," + COLUMN_CHAPTER_PATH + "))");
	}

	/**
	 * A row with the same (chapter id, path) already stored is skipped: insert does not throw.
	 */
	public static void addChapter(String bookId, String chapId, String toc_id, String url, int currentIndex, String path,
			int order, String name, String htmlContent, String book_name, SQLiteDatabase db) {
		ContentValues cont = new ContentValues();
		cont.put(COLUMN_CHAPTER_BOOK_ID, bookId);
		cont.put(COLUMN_CHAPTER_ID, chapId);
		cont.put(COLUMN_CHAPTER_TOC_ID, toc_id);
		cont.put(COLUMN_CHAPTER_URL, url);
		cont.put(COLUMN_CHAPTER_CURRENT_INDEX, currentIndex);
		cont.put(COLUMN_CHAPTER_PATH, path);
		cont.put(COLUMN_CHAPTER_ORDER, order);
		cont.put(COLUMN_CHAPTER_NAME, name);
		cont.put(Column.COLUMN_HTML, htmlContent);
		cont.put(COLUMN_BOOK_NAME, book_name);
		// The returned row id, -1 on conflict, is discarded.
		db.insert(NAME, null, cont);
	}

	public static boolean deleteChapter(String bookId, SQLiteDatabase db) {
		// String.valueOf turns a null id into the text "null", so a null never reaches the query
		// as SQL NULL. The method returns true when at least one row was removed.
		return db.delete(NAME, COLUMN_CHAPTER_BOOK_ID + "=?", new String[]{String.valueOf(bookId)}) > 0;
	}

	/** Chapters of a downloaded book, by book id. */
	public static ArrayList<TocPreferences> getListChapter(SQLiteDatabase db, String bookId) {
		return getList(db, COLUMN_CHAPTER_BOOK_ID, bookId);
	}

	/** Chapters of a local book, by book name (its file name). */
	public static ArrayList<TocPreferences> getListChapter2(SQLiteDatabase db, String book_name) {
		return getList(db, COLUMN_BOOK_NAME, book_name);
	}

	public static boolean checkListChapter(SQLiteDatabase db, String bookId) {
		// Counts rows with queryNumEntries instead of loading them; true when the book has any
		// stored file.
		return DatabaseUtils.queryNumEntries(db, NAME, COLUMN_CHAPTER_BOOK_ID + "=?", new String[]{String.valueOf(bookId)}) > 0;
	}

	public static boolean checkListChapter2(SQLiteDatabase db, String book_name) {
		return DatabaseUtils.queryNumEntries(db, NAME, COLUMN_BOOK_NAME + "=?", new String[]{String.valueOf(book_name)}) > 0;
	}

	public static boolean isChapter(String chapId, String url, String path, SQLiteDatabase db) {
		// Matches url, chapter id and path together, a narrower test than the unique constraint,
		// which ignores url.
		return DatabaseUtils.queryNumEntries(db, NAME, COLUMN_CHAPTER_URL + "=? AND " + COLUMN_CHAPTER_ID + "=? AND "
				+ COLUMN_CHAPTER_PATH + "=?", new String[]{String.valueOf(url), String.valueOf(chapId), String.valueOf(path)}) > 0;
	}

	public static void saveHTMLContent(String chapId, String url, String path, String htmlContent, SQLiteDatabase db) {
		ContentValues cont = new ContentValues();
		cont.put(Column.COLUMN_HTML, htmlContent);
		// Updates every row that matches all three values; when none matches, nothing changes and
		// no error is raised.
		db.update(NAME, cont, COLUMN_CHAPTER_URL + "=? AND " + COLUMN_CHAPTER_ID + "=? AND " + COLUMN_CHAPTER_PATH + "=?",
				new String[]{String.valueOf(url), String.valueOf(chapId), String.valueOf(path)});
	}

	/**
	 * Spine order: by part (current index), then by the file's place in that part's spine, then
	 * by insertion.
	 */
	private static ArrayList<TocPreferences> getList(SQLiteDatabase db, String column, String value) {
		ArrayList<TocPreferences> listChapter = new ArrayList<>();
		// Only the two fixed column names from the public wrappers are concatenated into the SQL;
		// the value is bound as a parameter.
		Cursor c = db.rawQuery("select * from " + NAME + " where " + column + "=? ORDER BY " + COLUMN_CHAPTER_CURRENT_INDEX
				+ " ASC, " + COLUMN_CHAPTER_ORDER + " ASC, " + ID + " ASC", new String[]{String.valueOf(value)});
		while (c.moveToNext()) {
			TocPreferences toc = new TocPreferences();
			toc.setBook_id(c.getString(c.getColumnIndex(COLUMN_CHAPTER_BOOK_ID)));
			toc.setId(c.getString(c.getColumnIndex(COLUMN_CHAPTER_ID)));
			toc.setToc_id(c.getString(c.getColumnIndex(COLUMN_CHAPTER_TOC_ID)));
			toc.setUrl(c.getString(c.getColumnIndex(COLUMN_CHAPTER_URL)));
			toc.setCurrent_index(c.getInt(c.getColumnIndex(COLUMN_CHAPTER_CURRENT_INDEX)));
			toc.setPath(c.getString(c.getColumnIndex(COLUMN_CHAPTER_PATH)));
			// The integer order column is exposed as a string playOrder, e.g. 3 becomes "3".
			toc.setPlayOrder(String.valueOf(c.getInt(c.getColumnIndex(COLUMN_CHAPTER_ORDER))));
			toc.setName(c.getString(c.getColumnIndex(COLUMN_CHAPTER_NAME)));
			toc.setHtmlContent(c.getString(c.getColumnIndex(Column.COLUMN_HTML)));
			toc.setBook_name(c.getString(c.getColumnIndex(COLUMN_BOOK_NAME)));
			listChapter.add(toc);
		}
		c.close();
		return listChapter;
	}
}
