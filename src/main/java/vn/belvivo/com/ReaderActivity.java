/*
 * Shows a book's chapters as text pages, pages through them with Prev and Next, and keeps
 * bookmarks, notes, quotes and night mode. onCreate runs getExtrarData, createPresenter,
 * configToolbar and loadData in that order, because the later steps read bookId and bookName.
 * loadData either starts UnzipTask, whose callback downloadSuccess calls openBook, or calls
 * openBook directly. openBook fills chapters and toc, and showChapter turns one chapter into pages
 * for showPage to display. The fields chapter and pageIndex hold the reading position: onClick and
 * onActivityResult move it, and saveReading stores it when the activity finishes.
 */
package vn.belvivo.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.config.Config;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.ArrayComment;
import vn.belvivo.com.model.BookDetails;
import vn.belvivo.com.model.BookDownloadLink;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.Bookmark;
import vn.belvivo.com.model.Comment;
import vn.belvivo.com.model.LikedBook;
import vn.belvivo.com.model.Note;
import vn.belvivo.com.model.ReadingExt;
import vn.belvivo.com.model.TocPreferences;
import vn.belvivo.com.model.TocPreferences2;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.DetailsPresenter;
import vn.belvivo.com.presenterIplm.DetailsPresenterIplm;
import vn.belvivo.com.task.DownloadTask;
import vn.belvivo.com.task.UnzipTask;
import vn.belvivo.com.utils.LogUtils;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.view.DetailsView;

/**
 * Reads a book: its chapters are the (X)HTML files of tbl_chapter in spine order (a downloaded book
 * by its id, a local .epub by its file name with book id "-1"), shown as text in pages. A local file
 * whose chapters are not stored yet is first unpacked beside itself by UnzipTask. The book opens where
 * its shelf row says it was left, and leaving writes the position back there and moves the book to
 * Reading. Opened from an "update_book" notification it offers to download the book again.
 */
public class ReaderActivity extends BaseActivity implements DetailsView, View.OnClickListener {
    /** A page holds this many characters, ending at the last space before. */
    private static final int PAGE_CHARS = 1000;

    private TextView tvTitle, tvContent, tvPage;
    private ImageView imgBookmark, imgNightMode;
    private View page;

    /**
     * After getExtrarData, a bookId of "-1" marks a local file, and bookName is then the file name
     * that keys its chapters, bookmarks and shelf row.
     */
    private String assetPath, bookId, coverPath, author, bookName;
    private boolean fromUpdate;
    /**
     * chapters lists the files in reading order and toc the named table of contents entries, and
     * openBook reloads both.
     */
    private ArrayList<TocPreferences> chapters = new ArrayList<>();
    private ArrayList<TocPreferences2> toc = new ArrayList<>();
    /**
     * pages holds only the current chapter, and chapter and pageIndex index into chapters and
     * pages.
     */
    private ArrayList<CharSequence> pages = new ArrayList<>();
    private int chapter, pageIndex;
    private DatabaseHelper db;
    private DetailsPresenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvPage = (TextView) findViewById(R.id.tvPage);
        imgBookmark = (ImageView) findViewById(R.id.imgBookmark);
        imgNightMode = (ImageView) findViewById(R.id.nightMode);
        page = findViewById(R.id.page);
        for (int id : new int[]{R.id.imgBack, R.id.imgNote, R.id.imgQuote, R.id.imgBookmark, R.id.nightMode,
                R.id.imgMenu, R.id.tvPrev, R.id.tvNext}) {
            // Every button goes to the same listener, and onClick tells them apart by view id.
            findViewById(id).setOnClickListener(this);
        }
        db = new DatabaseHelper(this);
        getExtrarData();
        createPresenter();
        configToolbar();
        loadData();
    }

    @Override
    public void getExtrarData() {
        assetPath = getIntent().getStringExtra("com.folioreader.epub_asset_path");
        bookId = getIntent().getStringExtra("com.folioreader.epub_id");
        coverPath = getIntent().getStringExtra("com.folioreader.epub_cover_path");
        author = getIntent().getStringExtra("com.folioreader.epub_author");
        bookName = getIntent().getStringExtra("com.folioreader.epub_name");
        fromUpdate = getIntent().getBooleanExtra("from_update", false);
        // Without an id the book is a local file, whose chapters are stored under the file's name.
        if (bookId == null) {
            bookId = "-1";
            // For example, an assetPath ending in book.epub gives the bookName "book.epub", which
            // configToolbar shows as "book".
            bookName = new File(assetPath).getName();
            author = "";
        }
    }

    @Override
    public void configToolbar() {
        // The pattern removes only a trailing ".epub" and leaves names of downloaded books
        // unchanged.
        tvTitle.setText(bookId.equals("-1") ? bookName.replaceAll("\\.epub$", "") : bookName);
    }

    @Override
    public void createPresenter() {
        presenter = new DetailsPresenterIplm(this, this);
    }

    @Override
    public void createAdapter() {
    }

    @Override
    public void loadData() {
        // The chapters of a local file are looked up by file name, so UnzipTask runs only when
        // nothing is stored yet, and its callback downloadSuccess then calls openBook.
        if (bookId.equals("-1") && !db.checkListChapterLocal(bookName)) {
            progressDialog = ProgressDialog.show(this, null, "Đang mở sách...");
            new UnzipTask(this, this).execute(assetPath);
        } else {
            openBook();
        }
        // The update offer is made whichever way the book opened, and the presenter answers with
        // callApiDownloadBookSuccess or an error callback.
        if (fromUpdate) {
            new MaterialDialog.Builder(this)
                    .content("Sách đã có bản cập nhật. Tải về bản mới?")
                    .positiveText("Tải về")
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            progressDialog = ProgressDialog.show(ReaderActivity.this, null, "Đang tải sách...");
                            presenter.downloadBook(bookId);
                        }
                    }).show();
        }
    }

    /** Reads the chapter lists and shows the position saved on the shelf, else the first page. */
    private void openBook() {
        boolean local = bookId.equals("-1");
        chapters = local ? db.getListChapterLocal(bookName) : db.getListChapter(bookId);
        toc = local ? db.getListChapterLocal2(bookName) : db.getListChapter2(bookId);
        if (chapters.isEmpty()) {
            // Code 7 reaches changeStateReadNow while chapters is empty, so the activity shows a
            // toast and finishes.
            changeStateReadNow(7, "");
            return;
        }
        BookItemSyn saved = savedRow();
        // The saved index is capped at the last chapter: a saved index of 12 in a book of 10
        // chapters opens chapter 9.
        chapter = saved == null ? 0 : Math.min(saved.getExt().getReading_chapter_index(), chapters.size() - 1);
        showChapter(chapter, saved == null ? 0 : saved.getExt().getReading_percent_in_chapter());
    }

    private BookItemSyn savedRow() {
        String userId = AbookPreferences.getInstance().getUserID();
        // Local rows and downloaded rows are read by different queries, both given the id, the
        // name and the user.
        return bookId.equals("-1") ? db.getRecentFromEbook2(bookId, bookName, userId)
                : db.getRecentFromEbook(bookId, bookName, userId);
    }

    /** Splits the chapter's body text into pages and shows the page at percent (0 first, 1 last). */
    private void showChapter(int index, float percent) {
        chapter = index;
        String html = "";
        try (Scanner scanner = new Scanner(new File(chapters.get(index).getPath()), "UTF-8")) {
            // The "\A" delimiter makes the whole file one token. If reading fails, html stays
            // empty and the chapter shows one blank page.
            html = scanner.useDelimiter("\\A").next();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // Everything up to the end of the opening body tag is dropped so that head content is not
        // shown as text, and a file without a body tag is used whole.
        int body = html.indexOf("<body");
        if (body >= 0) {
            html = html.substring(html.indexOf('>', body) + 1);
        }
        CharSequence text = Html.fromHtml(html);
        pages.clear();
        // Each page runs at most PAGE_CHARS from start and is moved back to just after the last
        // space past start. For 2500 characters with a space at 990, the first page is 0 to 991
        // and the next starts at 991. With no such space, the cut falls at the character limit,
        // even inside a word.
        for (int start = 0; start < text.length(); ) {
            int end = Math.min(start + PAGE_CHARS, text.length());
            int space = text.toString().lastIndexOf(' ', end);
            if (end < text.length() && space > start) {
                end = space + 1;
            }
            pages.add(text.subSequence(start, end));
            start = end;
        }
        // An empty chapter still gets one page, so pageIndex 0 and showPage stay valid.
        if (pages.isEmpty()) {
            pages.add("");
        }
        // percent is scaled to the page count and capped at the last page: 0.3 of 10 pages gives
        // page 3, and 1 gives min(10, 9), which is 9.
        pageIndex = Math.min(Math.round(percent * pages.size()), pages.size() - 1);
        showPage();
    }

    private void showPage() {
        tvContent.setText(pages.get(pageIndex));
        tvPage.setText((pageIndex + 1) + "/" + pages.size());
        // The bookmark icon checks the same four keys (book name, chapter name, page index, asset
        // path) that onClick uses to add and delete.
        imgBookmark.setImageResource(db.isPageBookmark(bookName, chapters.get(chapter).getName(), pageIndex, assetPath)
                ? R.drawable.ic_bookmark_active : R.drawable.ic_bookmark);
        // Each new page starts scrolled to the top.
        page.scrollTo(0, 0);
    }

    /** The table of contents entry of the chapter being read, or -1. */
    private int tocIndex() {
        for (int i = 0; i < toc.size(); i++) {
            // A toc entry's path and url are joined and URL-decoded before they are compared with
            // the chapter's file path. With no match, chapterTitle falls back on the chapter's own
            // name.
            if (Uri.decode(toc.get(i).getPath() + toc.get(i).getUrl()).equals(chapters.get(chapter).getPath())) {
                return i;
            }
        }
        return -1;
    }

    private String chapterTitle() {
        int i = tocIndex();
        return i >= 0 ? toc.get(i).getName() : chapters.get(chapter).getName();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.tvNext) {
            // Next on a chapter's last page opens the following chapter at its first page, and on
            // the book's last page it does nothing.
            if (pageIndex < pages.size() - 1) {
                pageIndex++;
                showPage();
            } else if (chapter < chapters.size() - 1) {
                showChapter(chapter + 1, 0);
            }
        } else if (id == R.id.tvPrev) {
            if (pageIndex > 0) {
                pageIndex--;
                showPage();
            } else if (chapter > 0) {
                // Prev on a chapter's first page opens the previous chapter at percent 1, which is
                // its last page.
                showChapter(chapter - 1, 1);
            }
        } else if (id == R.id.imgBookmark) {
            String chapterName = chapters.get(chapter).getName();
            if (db.isPageBookmark(bookName, chapterName, pageIndex, assetPath)) {
                db.deleteBookmark(bookName, chapterName, pageIndex, assetPath);
            } else {
                // The stored percent is pageIndex / pages.size(): page 3 of 10 stores 0.3, which
                // showChapter turns back into page 3 when the bookmark is chosen in the panel.
                db.addBookmark(bookName, chapterName, (double) pageIndex / pages.size(), pageIndex, pages.size(),
                        assetPath, String.valueOf(System.currentTimeMillis()), chapterTitle());
            }
            // The page is shown again only to redraw the bookmark icon.
            showPage();
        } else if (id == R.id.nightMode) {
            // Night mode toggles between background 3 and the background saved in preferences.
            // From 1 it goes to 3, and from 3 it goes back to that saved value.
            Config.getConfig().setBackground(Config.getConfig().getBackground() != 3 ? 3
                    : AbookPreferences.getInstance().getBackgroundBefore());
            checkConfig();
        } else if (id == R.id.imgMenu) {
            Intent intent = new Intent(this, ContinueActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookName);
            intent.putExtra("chapterName", chapters.get(chapter).getName());
            intent.putExtra("path", assetPath);
            // The position is -1 when no table of contents entry matches the current chapter.
            intent.putExtra("position", tocIndex());
            intent.putExtra("numberOfEpub", chapters.get(chapter).getCurrent_index());
            intent.putExtra("imgThumb", coverPath);
            // onActivityResult accepts only request code 1.
            startActivityForResult(intent, 1);
        } else if (id == R.id.imgNote || id == R.id.imgQuote) {
            // With no selection the bounds are -1, raised to 0. A selection made backwards has
            // start after end, so min and max put them in order.
            int start = Math.max(tvContent.getSelectionStart(), 0), end = Math.max(tvContent.getSelectionEnd(), 0);
            String selected = tvContent.getText().subSequence(Math.min(start, end), Math.max(start, end)).toString();
            if (selected.trim().isEmpty()) {
                Toast.makeText(this, "Hãy chọn một đoạn văn", Toast.LENGTH_SHORT).show();
            } else if (id == R.id.imgNote) {
                Note note = new Note();
                note.setNameBook(bookName);
                note.setChapId(chapters.get(chapter).getId());
                note.setPath(assetPath);
                note.setKey(selected);
                note.setTimeSave(String.valueOf(System.currentTimeMillis()));
                // A note keeps the selected text as its key, together with the chapter id, the
                // book name, the path and the time.
                db.insertKeySearch(note);
                Toast.makeText(this, "Đã lưu ghi chú", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, QuoteShareActivity.class);
                intent.putExtra("quote_text", selected);
                intent.putExtra("quote_book_name", tvTitle.getText().toString());
                intent.putExtra("quote_author", author);
                startActivity(intent);
            }
        }
    }

    /** The panel answers "chapter" with the chosen file, "bookmark" with the bookmark, or "nothing". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, a cancelled panel and an empty answer all leave the page as
        // it is.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        String from = data.getStringExtra("from");
        Bookmark bookmark = data.getParcelableExtra("bookmark");
        for (int i = 0; i < chapters.size(); i++) {
            // The panel's path is decoded before it is compared with the chapter's path, as in
            // tocIndex. The answer "nothing", or a chapter or bookmark that matches no chapter,
            // changes nothing.
            if ("chapter".equals(from) && chapters.get(i).getPath().equals(Uri.decode(data.getStringExtra("path")))) {
                showChapter(i, 0);
                return;
            }
            if ("bookmark".equals(from) && chapters.get(i).getName().equals(bookmark.getChapterName())) {
                // The bookmark's percent goes through the same rounding in showChapter that
                // produced it.
                showChapter(i, (float) bookmark.getPercent());
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Config is read again on every resume, so changes made while another screen was in front
        // take effect.
        checkConfig();
    }

    /** Backgrounds 0 and 1 are light pages with black text, 2 and 3 dark ones with white text. */
    private void checkConfig() {
        int background = Config.getConfig().getBackground();
        int[] colors = {R.color.background_reader_one, R.color.background_reader_two, R.color.background_reader_three,
                R.color.background_reader_four};
        // The background value indexes the four colours, so it must be 0 to 3.
        page.setBackgroundColor(getResources().getColor(colors[background]));
        tvContent.setTextColor(background < 2 ? Color.BLACK : Color.WHITE);
        imgNightMode.setImageResource(background == 3 ? R.drawable.ic_brightness_active : R.drawable.ic_brightness);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only when the activity is leaving for good, and only if chapters
        // is not empty, because saveReading reads the current chapter.
        if (isFinishing() && !chapters.isEmpty()) {
            saveReading();
        }
    }

    /**
     * Writes the position on the book's shelf row (replacing the row, in state reading), sends the
     * book as reading to the server and tells the shelves to reload.
     */
    private void saveReading() {
        String userId = AbookPreferences.getInstance().getUserID();
        BookItemSyn book = savedRow();
        // A book with no shelf row gets a new one with its id, name, author list, user and an
        // empty ReadingExt.
        if (book == null) {
            book = new BookItemSyn();
            book.setBook_id(bookId);
            book.setBook_name(bookName);
            book.setAuthor(Utils.convertStringToArray(author));
            book.setUser_id(userId);
            book.setExt(new ReadingExt());
        }
        // An existing thumbnail is kept, and the cover path fills only an empty one.
        if (TextUtils.isEmpty(book.getThumb())) {
            book.setThumb(coverPath);
        }
        book.setState("reading");
        ReadingExt ext = book.getExt();
        ext.setReading_chapter_id(chapters.get(chapter).getId());
        ext.setReading_chapter_name(chapterTitle());
        ext.setReading_chapter_index(chapter);
        // This uses the same formula as a bookmark, so openBook later restores the same page
        // through showChapter.
        ext.setReading_percent_in_chapter((float) pageIndex / pages.size());
        ext.setTotal_chapters(chapters.size());
        ext.setTimestamp(System.currentTimeMillis());
        ext.setPath(assetPath);
        // The old row is deleted and the new one inserted in its place. Local rows are deleted by
        // file name, downloaded ones by id.
        if (bookId.equals("-1")) {
            db.deleteBook2(bookName, userId);
        } else {
            db.deleteBook(bookId, userId);
        }
        db.insertRecent(book);

        // Only downloaded books of a logged-in user go to the server. The reply is only logged, so
        // a failure there leaves the local save as it is.
        if (!bookId.equals("-1") && !TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            ArrayList<BookItemSyn> books = new ArrayList<>();
            books.add(book);
            AbookApi.addMyBook(books).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonElement>() {
                        @Override
                        public void call(JsonElement jsonElement) {
                            LogUtils.e("addMyBook = " + jsonElement);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.e("addMyBook = " + throwable);
                        }
                    });
        }
        // Receivers of this action learn from "mess1" which shelf changed.
        Intent intent = new Intent("abooks.com.abooks.mybook");
        intent.putExtra("mess1", "reading");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** 1: the book's parts were downloaded again, 2: the local file was unpacked. */
    @Override
    public void downloadSuccess(int percent) {
        // Both cases rebuild the chapter lists and the position through openBook, which takes the
        // position from the shelf row.
        openBook();
    }

    @Override
    public void callApiDownloadBookSuccess(BookDownloadLink downloadLink) {
        // The shared counter of finished parts is reset before the parts start, and each
        // DownloadTask gets its part index and the number of parts.
        DetailsActivity.finishedParts = 0;
        int size = downloadLink.getEpubs().size();
        for (int i = 0; i < size; i++) {
            new DownloadTask(this, this, i, bookId, size).execute(downloadLink.getEpubs().get(i).getUrl());
        }
    }

    @Override
    public void updateDialog(int part, int parts) {
        // The message shows the current part and the total, for example part 2 of 5.
        progressDialog.setMessage("Đang tải phần " + part + "/" + parts);
    }

    @Override
    public void updateProgress(int percent) {
        progressDialog.setMessage("Đang tải " + percent + "%");
    }

    @Override
    public void changeStateReadNow(int code, String msg) {
        dismissDialog();
        Toast.makeText(this, "Không mở được sách", Toast.LENGTH_SHORT).show();
        // A book with no chapters open is refused; a failed update leaves the open book as it is.
        if (chapters.isEmpty()) {
            finish();
        }
    }

    @Override
    public void connectError() {
        dismissDialog();
        Toast.makeText(this, R.string.alert_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        // progressDialog stays null when the book opened without unpacking or downloading.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The reader uses only the download callbacks of DetailsView, so the details, cover and
     * comment callbacks do nothing here.
     */
    @Override
    public void showDetails(BookDetails bookDetails) {
    }

    @Override
    public void getComment(ArrayComment arrayComment, boolean isSuccess, boolean hasComment) {
    }

    @Override
    public void loadCover(Bitmap bitmap) {
    }

    @Override
    public void replyComment(String commentId, String nameReply) {
    }

    @Override
    public void editComment(Comment comment) {
    }

    @Override
    public void getUpdateComment(String idUpdate, String comment, int positionUpdate) {
    }

    @Override
    public void checklikeBook(LikedBook likedBook) {
    }

    @Override
    public void getUpdateLike(boolean likeBook) {
    }

    @Override
    public void getThumbPath(String path) {
    }

    public void deleteCommentSuccess(int position) {
    }

    public void promoteCommentSuccess(int position, boolean promoted) {
    }
}
