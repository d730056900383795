/*
 * Opens the app's SQLite database and gives the rest of the app one place to reach chapters,
 * bookmarks, reading lists, search history and saved search notes. Android calls onCreate when the
 * database file is first made and onUpgrade when a higher version is requested, and both build the
 * schema through each table class's createTable. The other public methods each get a readable or
 * writable database from the helper and pass it, with their arguments, to a static method of a
 * table class, so the SQL lives in those classes. The db field is shared by getTotalPageBookmark
 * and isPageBookmark, which keep reusing it while it stays open.
 */
package vn.belvivo.com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.util.ArrayList;

import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.Bookmark;
import vn.belvivo.com.model.Note;
import vn.belvivo.com.model.TocPreferences;
import vn.belvivo.com.model.TocPreferences2;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * The one-argument constructor reads these two values when it runs, so version 1 is what
	 * SQLiteOpenHelper compares against the version stored in the file.
	 */
	public static String DB_NAME = "BookDatabase";
	public static int DB_Ver = 1;
	private String DB_PATH ;
    private SQLiteDatabase db;
    private Context mContext;
    /**
     * Lets the caller pick the file name, cursor factory and version; DB_PATH and mContext stay
     * null on this path.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        
    }
    public DatabaseHelper(Context context) {
    	super(context, DB_NAME, null, DB_Ver);
    	// On API 17 and later the databases folder comes from the app data directory, and on older
    	// versions it is built from the package name. With a null context on newer versions,
    	// DB_PATH stays null.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context != null) {
                DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
            }        }

        else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    	mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	SuggestSearchTable.createTable(db);
    	BookmarkTable.createTable(db);
    	RecentTable.createTable(db);
    	ChapterTable.createTable(db);
    	ChapterTable2.createTable(db);
    	SearchTextTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_search_key");
        db.execSQL("DROP TABLE IF EXISTS tbl_bookmark");
        db.execSQL("DROP TABLE IF EXISTS tbl_mybook");
        db.execSQL("DROP TABLE IF EXISTS tbl_chapter");
        db.execSQL("DROP TABLE IF EXISTS tbl_chapter2");
        db.execSQL("DROP TABLE IF EXISTS tbl_search_text");
        onCreate(db);
    }

	/**
	 * Inserts the whole list in one transaction. If parseInt fails on a play order, or any other
	 * exception is thrown, setTransactionSuccessful is skipped and endTransaction rolls back every
	 * row of the call: one order of "2a" among ten items stores none of them. The exception is
	 * only printed, so the caller gets no sign of the failure.
	 */
	public void insertChapter(ArrayList<TocPreferences> listItem) {
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			for(TocPreferences  item: listItem){
				ChapterTable.addChapter(item.getBook_id(), item.getId(),
						item.getToc_id(), item.getUrl(), item.getCurrent_index(),
						item.getPath(), Integer.parseInt(item.getPlayOrder()), item.getName(), item.getHtmlContent(),
						item.getBook_name(), db);
			}
			db.setTransactionSuccessful();       
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Same all-or-nothing batch as insertChapter, for the second chapter table. Rows that break
	 * its unique key are skipped by insert and do not abort the batch.
	 */
	public void insertChapter2(ArrayList<TocPreferences2> listItem) {
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();
			for(TocPreferences2  item: listItem){
				ChapterTable2.addChapter(item.getBook_id(), item.getId(),
						item.getToc_id(), item.getUrl(), item.getCurrent_index(),
						item.getPath(), Integer.parseInt(item.getPlayOrder()), item.getName(),
						item.getBook_name(), db);
			}
			db.setTransactionSuccessful();       
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Returns true only when at least one chapter row of that book was removed.
	 */
	public boolean deleteChapter(String bookId) {
		SQLiteDatabase db = this.getWritableDatabase();
		return ChapterTable.deleteChapter(bookId, db);
	}
	
	public boolean deleteChapter2(String bookId) {
		SQLiteDatabase db = this.getWritableDatabase();
		return ChapterTable2.deleteChapter(bookId, db);
	}

	public void insertKeySearch(Note  item) {
		SQLiteDatabase db = this.getWritableDatabase();
		SearchTextTable. addKeySearch(item.getNameBook(), item.getChapId(),
				item.getPath(), item.getKey(), item.getTimeSave(), db);
		
	}
	
	public ArrayList<Note> getListNote(String path){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Note>List = SearchTextTable.getListNote(db,path);
		return List;
	}
	
	public void insertRecent(BookItemSyn  item) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.insertRecent(item, db);
	}
	
	public void insertToRead(BookItemSyn  item, String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.addBook(item,user_id, db);
	}
	public void insertRead(BookItemSyn  item) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.addBookRead(item, db);
	}
	public void deleteBookread(int id){
		this.getWritableDatabase();
	}
	
	public void deleteBookToread(String id, String state){
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.deleteBookwithState(db, id, state);
	}
	
	public  ArrayList<Bookmark> getListBookmark( String bookName, String bookpath) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Bookmark>  List = BookmarkTable.getListBookmark(db,bookName,bookpath);
		return List;
	}
	
	public  ArrayList<TocPreferences> getListChapter(String bookId) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<TocPreferences> listChapter = ChapterTable.getListChapter(db, bookId);
		return listChapter;
	}
	
	public boolean checkListChapter(String bookId) {
		SQLiteDatabase db = this.getReadableDatabase();
		return ChapterTable.checkListChapter(db, bookId);
	}
	
	/**
	 * Matches on book id in the second chapter table; the list is sorted by current index, then by
	 * play order.
	 */
	public  ArrayList<TocPreferences2> getListChapter2(String bookId) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<TocPreferences2> listChapter = ChapterTable2.getListChapter(db, bookId);
		return listChapter;
	}
	
	/**
	 * The Local variants look chapters up by book name instead of by book id.
	 */
	public ArrayList<TocPreferences> getListChapterLocal(String book_name) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<TocPreferences> listChapter = ChapterTable.getListChapter2(db, book_name);
		return listChapter;
	}
	
	public boolean checkListChapterLocal(String book_name) {
		SQLiteDatabase db = this.getReadableDatabase();
		return ChapterTable.checkListChapter2(db, book_name);
	}
	
	public ArrayList<TocPreferences2> getListChapterLocal2(String book_name) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<TocPreferences2> listChapter = ChapterTable2.getListChapter2(db, book_name);
		return listChapter;
	}
	
	public boolean isChapterExist(TocPreferences chapter){
		SQLiteDatabase db = this.getReadableDatabase();
		return ChapterTable.isChapter(chapter.getId(), chapter.getUrl(), chapter.getPath(), db);
	}
	
	public void updateHTMLContent(TocPreferences chapter, String htmlContent){
		SQLiteDatabase db = this.getReadableDatabase();
		ChapterTable.saveHTMLContent(chapter.getId(), chapter.getUrl(), chapter.getPath(), htmlContent, db);
	}
	
	public boolean isChapterExist2(TocPreferences2 chapter){
		SQLiteDatabase db = this.getReadableDatabase();
		return ChapterTable2.isChapter(chapter.getId(), chapter.getUrl(), chapter.getPath(), db);
	}

	public boolean isChapBookmark( String ebookName, String chapterName){
		SQLiteDatabase db = this.getWritableDatabase();
		return BookmarkTable.isChapBookmark(ebookName, chapterName, db);
	}
	
	public boolean isBookBookmark( String ebookName){
		SQLiteDatabase db = this.getWritableDatabase();
		return BookmarkTable.isBookBookmark(ebookName, db);
	}
	
	/**
	 * Reuses the db field while it is open and otherwise opens a readable database into it, so
	 * later calls here and in isPageBookmark share that handle.
	 */
	public int getTotalPageBookmark(String ebookName, String chapterName){
		if(null == db || !db.isOpen()){
			db = this.getReadableDatabase();
		}
		
		int pagen = BookmarkTable.getTotalPage(ebookName, chapterName,db);
		return pagen;
	}
	
	public void updateAllBookmark(int totalPage, String ebookName, String chapterName){
		SQLiteDatabase db = this.getWritableDatabase();
		BookmarkTable.updateAllBookmark(totalPage, ebookName, chapterName, db);
	}
	
	public boolean checkBookToread(String bookid, String bookName){
		SQLiteDatabase db = this.getReadableDatabase();
		return RecentTable.checkBookToread(bookid, db);
	}
	public boolean checkBookReading(String bookid, String bookName){
		SQLiteDatabase db = this.getReadableDatabase();
		return RecentTable.checkBookReading(bookid, db);
	}
	
	/**
	 * The reading, delete, to_read and read lists differ only in the state text given to
	 * RecentTable, and that text must match what the state-changing calls store. Only to_read goes
	 * through getListBookFromState2.
	 */
	public  ArrayList<BookItemSyn> getListRecent(String user_id) {
		ArrayList<BookItemSyn>  List = RecentTable.getListBookFromState(this.getReadableDatabase(),"reading",user_id);
		return List;
	}
	
	public  ArrayList<BookItemSyn> getListDelete(String user_id) {
		ArrayList<BookItemSyn>  List = RecentTable.getListBookFromState(this.getReadableDatabase(),"delete",user_id);
		return List;
	}
	
	public  ArrayList<BookItemSyn> getListbyID(String ID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<BookItemSyn>  List = RecentTable.getListBookFromID(db,ID);
		return List;
	}
	
	public  ArrayList<BookItemSyn> getListToRead(String user_id) {
		ArrayList<BookItemSyn>  List = RecentTable.getListBookFromState2(this.getReadableDatabase(),"to_read",user_id);
		return List;
	}
	
	public  ArrayList<BookItemSyn> getListRead(String user_id) {
		ArrayList<BookItemSyn>  List = RecentTable.getListBookFromState(this.getReadableDatabase(),"read",user_id);
		return List;
	}
	
	/**
	 * RecentTable takes user_id before state here, the reverse of this method's own parameter
	 * order. changeBookState2 changes only the state, while changeBookState also records the path
	 * and timestamp.
	 */
	public  void  changeBookState2(String bookID,String state, String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.updateBookState2(db, bookID,user_id, state);
	}
	
	public  void  changeBookState(String bookID,String state,String user_id, String path, String timestamp) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.updateBookState(db, bookID,user_id,path, state, timestamp);
	}
	
	public  void  deleteBook(String bookID, String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.deleteBook(db, bookID, user_id);
	}
	
	public  void  deleteBook2(String name, String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.deleteBook2(db, name, user_id);
	}
		
	/**
	 * deleteAll passes no state and deleteAllwithState passes one, so each removal is left to the
	 * matching RecentTable method.
	 */
	public  void  deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.deleteAll(db);
	}
	public  void  deleteAllwithState(String state) {
		SQLiteDatabase db = this.getWritableDatabase();
		RecentTable.deleteAllwithState(db, state);
	}
	
	public void addBookmark( String ebookName, String chapterName,double percent,
			int currentPage, int totalPage, String path, String time, String real_name){
		SQLiteDatabase db = this.getWritableDatabase();
		BookmarkTable.addBookmark(ebookName, chapterName, percent, currentPage,
				totalPage, path, time, real_name, db);
	}
	
	public void deleteBookmark(String ebookName, String chapterName, int currentPage, String bookPath){
		SQLiteDatabase db = this.getWritableDatabase();
		BookmarkTable.deleteBookmark(ebookName, chapterName, currentPage, bookPath, db);
	}

	public BookItemSyn getRecentFromEbook(String bookId, String bookName, String user_id ){
		SQLiteDatabase db = this.getReadableDatabase();
		return RecentTable.getRecent(bookId, bookName, user_id, db);
	}
	public BookItemSyn getRecentFromEbook2(String bookId, String bookName, String user_id ){
		SQLiteDatabase db = this.getReadableDatabase();
		return RecentTable.getRecent2(bookId, bookName, user_id, db);
	}
	public String getChapterNameFromRecent(int bookID, String bookName) {
		SQLiteDatabase db = this.getReadableDatabase();
		String chapterName = RecentTable.getChapterNameRecent(bookID, db);
		return chapterName;
	}
	
	/**
	 * Shares the cached db handle with getTotalPageBookmark; a readable database is opened only
	 * when the field is null or closed.
	 */
	public boolean isPageBookmark(String ebookName,String chapterName, int currentPage, String path){
		if(null == db || !db.isOpen()){
			db = this.getReadableDatabase();
		}
		boolean  isPageBookmark = BookmarkTable.checkPageIsBookmark(ebookName, chapterName, currentPage, path, db);
		return isPageBookmark;
	}
	
	public ArrayList<String> getListSearchHistory(){
		SQLiteDatabase db = this.getReadableDatabase();
		// The cast needs SuggestSearchTable to return an ArrayList; any other List type would
		// throw ClassCastException here. The literal 3 is passed as that method's first argument.
		ArrayList<String>  listHistory = (ArrayList<String>) SuggestSearchTable.getHistorySearch(3, db);
		return listHistory;
	}
	
	public ArrayList<String> getSuggestList(String key){
		SQLiteDatabase db = this.getReadableDatabase();
		// Same cast rule as getListSearchHistory; the key and 3 are passed to SuggestSearchTable
		// unchanged.
		ArrayList<String>  listHistory = (ArrayList<String>) SuggestSearchTable.getSuggestFromDb(key, 3, db);
		return listHistory;
	}
	
	public void insertKeyword(String  key){
		SQLiteDatabase db = this.getWritableDatabase();
		SuggestSearchTable.insertKeyword(key, db);
	}
}
