/*
 * Shows one book and drives everything done from its page. loadData asks DetailsPresenter for the
 * details, the download state and, when signed in, the like state. The presenter answers through
 * the DetailsView callbacks below, which fill the views and update local fields such as book,
 * liked, likeCount, downloaded and path. The comment panel lives in a bottom sheet whose adapter
 * routes reply and edit back here. Reading either opens the saved copy or downloads the parts with
 * a progress dialog. When the parts are in, the book is stored as "reading" in DatabaseHelper
 * before the reader opens.
 */
package vn.belvivo.com;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyButton;
import com.ctrlplusz.anytextview.AnyTextView;
import com.flipboard.bottomsheet.BottomSheetLayout;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import vn.belvivo.com.adapter.CommentAdapter;
import vn.belvivo.com.adapter.SuggestionAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.ArrayComment;
import vn.belvivo.com.model.BookDetails;
import vn.belvivo.com.model.BookDownloadLink;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.CategoryDetail;
import vn.belvivo.com.model.Comment;
import vn.belvivo.com.model.LikedBook;
import vn.belvivo.com.model.ReadingExt;
import vn.belvivo.com.presenter.DetailsPresenter;
import vn.belvivo.com.presenterIplm.DetailsPresenterIplm;
import vn.belvivo.com.task.DownloadTask;
import vn.belvivo.com.task.ThumbDownloadTask;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.view.DetailsView;
import vn.belvivo.com.widget.ExpandTextView;
import vn.belvivo.com.widget.ImageViewRatio;

/**
 * A book's details (extra "bookItems": its id): info, related books, like, add to "to read", share,
 * report and the comment panel ("from_comment" opens it at once). "Read now" downloads the book's
 * parts with one DownloadTask each, puts it on the Reading shelf and opens the reader.
 */
public class DetailsActivity extends BaseActivity implements DetailsView {
    /** Parts finished so far of the running download; DownloadTask counts them. */
    public static int finishedParts;

    @Bind(R.id.imageThumb)
    ImageViewRatio imgThumb;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;
    @Bind(R.id.nameBook)
    AnyTextView namebook;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.root)
    View root;
    @Bind(R.id.loading)
    ProgressBar loading;
    @Bind(R.id.description)
    ExpandTextView description;
    @Bind(R.id.tv_Bigname)
    AnyTextView tvBigname;
    @Bind(R.id.content_view)
    AnyTextView tv_view;
    @Bind(R.id.content_type)
    AnyTextView tv_type;
    @Bind(R.id.suggessList)
    RecyclerView sussgestion;
    @Bind(R.id.cover)
    ImageView cover;
    @Bind(R.id.tvReadNow)
    AnyButton tvReadNow;
    @Bind(R.id.tvAuthor)
    AnyTextView tvAuthor;
    @Bind(R.id.content_sochuong)
    AnyTextView tvSochuong;
    @Bind(R.id.layout_sochuong)
    LinearLayout layout_sochuong;
    @Bind(R.id.content_complete)
    AnyTextView content_complete;
    @Bind(R.id.content_source)
    AnyTextView content_source;
    @Bind(R.id.layout_parent)
    LinearLayout layout_parent;
    @Bind(R.id.imgFavorite)
    ImageView imgFavorite;
    @Bind(R.id.like_text)
    AnyTextView like_text;
    @Bind(R.id.comment_text)
    AnyTextView comment_text;
    @Bind(R.id.bottomsheet)
    BottomSheetLayout comment_bottom_dialog;
    @Bind(R.id.comment_section)
    RelativeLayout comment_section;
    @Bind(R.id.tvAddToread)
    AnyButton tvAddToread;
    @Bind(R.id.stackedhorizontalprogressbar)
    StackedHorizontalProgressBar progressBar;
    @Bind(R.id.line6)
    View comment_line;

    /**
     * Built with this activity as both context and view. It is shared with the comment adapter, so
     * comment actions answer through the same callbacks.
     */
    private DetailsPresenter presenter;
    private DatabaseHelper db;
    private String bookId;
    private boolean fromComment;
    /**
     * Null until showDetails runs. Handlers that need the book's name, author or thumbnail return
     * early while it is null.
     */
    private BookItems book;
    /**
     * The suggestion adapter holds this same list. showDetails refills it in place rather than
     * replacing it.
     */
    private ArrayList<BookItems> related = new ArrayList<>();
    private SuggestionAdapter suggestionAdapter;

    /**
     * Inflated once in createAdapter and shown again every time the sheet opens, so its input and
     * list keep their state between openings.
     */
    private View commentPanel;
    private TextView commentTitle;
    private EditText commentInput;
    private ArrayList<Comment> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Mirrors the count on the page. showDetails seeds it, a comment fetch resets it from the
     * server's total, and each delete lowers it by one.
     */
    private int commentCount;
    /** The comment being answered or edited from the input, null for a new comment. */
    private String replyId, editId;

    /**
     * Set only from the presenter's answers, never on tap. A like request that fails leaves both
     * fields and the icon as they were.
     */
    private boolean liked;
    private int likeCount;

    /** The book's folder once downloaded, the cover saved with it, and the running download. */
    private String path;
    private String thumbPath;
    /**
     * downloaded decides whether "Read now" opens the reader or starts a download. failed is reset
     * for each download and makes only the first failed part report an error.
     */
    private boolean downloaded, failed;
    /**
     * Exists only after the first download starts. dismissDialog checks it for null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Views must be bound before any of the steps below touch them.
        ButterKnife.bind(this);
        AnalyticsUtils.sendScreen(this, "details_screen");
        db = new DatabaseHelper(this);
        // The extras come before loadData, which sends bookId to the presenter.
        getExtrarData();
        configToolbar();
        createPresenter();
        createAdapter();
        loadData();
        // The panel is opened last because commentPanel and its adapter are only created in
        // createAdapter.
        if (fromComment) showCommentPanel();
    }

    @Override
    public void getExtrarData() {
        bookId = getIntent().getStringExtra("bookItems");
        fromComment = getIntent().getBooleanExtra("from_comment", false);
    }

    @Override
    public void configToolbar() {
        // Lets links inside the description respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        tvAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book == null) return;
                Intent intent = new Intent(DetailsActivity.this, RelateActivity.class);
                intent.putExtra("from", "author");
                // Only the first author is sent, both as the filter and as the title of the
                // related screen.
                intent.putExtra("author", book.getAuthor().get(0));
                intent.putExtra("categoryName", book.getAuthor().get(0));
                startActivity(intent);
            }
        });
        comment_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentPanel();
            }
        });
    }

    @Override
    public void createPresenter() {
        presenter = new DetailsPresenterIplm(this, this);
    }

    @Override
    public void createAdapter() {
        suggestionAdapter = new SuggestionAdapter(related, this);
        sussgestion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sussgestion.setAdapter(suggestionAdapter);

        // Inflated against the sheet for layout parameters but not attached, because
        // showWithSheetView attaches it later.
        commentPanel = getLayoutInflater().inflate(R.layout.layout_comment, comment_bottom_dialog, false);
        commentTitle = (TextView) commentPanel.findViewById(R.id.comment_title);
        commentInput = (EditText) commentPanel.findViewById(R.id.comment_input);
        RecyclerView list = (RecyclerView) commentPanel.findViewById(R.id.comment_list);
        // This activity is passed as both context and DetailsView, so the adapter's reply and edit
        // actions arrive at replyComment and editComment.
        commentAdapter = new CommentAdapter(comments, this, this, presenter);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(commentAdapter);
        commentPanel.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    @Override
    public void loadData() {
        // The loading indicator stays visible until showDetails or connectError hides it.
        loading.setVisibility(View.VISIBLE);
        presenter.getDetail(bookId);
        // The answer comes through changeStateReadNow, which sets downloaded and path so that
        // "Read now" can skip the download.
        presenter.checkDownloadState(bookId, this);
        // The like state is asked for only with a token. Without one, the icon keeps its layout
        // default until the user signs in.
        if (isLoggedIn()) presenter.checklikeBook(bookId);
    }

    private boolean isLoggedIn() {
        // Being signed in is judged only by a non-empty stored token.
        return !TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser());
    }

    @Override
    public void showDetails(BookDetails bookDetails) {
        loading.setVisibility(View.GONE);
        book = bookDetails.getBook();
        namebook.setText(book.getName());
        tvBigname.setText(book.getName());
        tvAuthor.setText(Utils.converArraytoString(book.getAuthor()));
        description.setTextContent(book.getDescription());
        tv_view.setText(book.getRead_count() + " lượt đọc");
        ArrayList<String> categories = new ArrayList<>();
        for (CategoryDetail category : book.getCategory()) categories.add(category.getName());
        tv_type.setText(TextUtils.join(", ", categories));
        tvSochuong.setText(String.valueOf(book.getChapter_count()));
        content_complete.setText(book.isCompleted() ? "Hoàn thành" : "Đang ra");
        content_source.setText(book.getSource_name());
        // The like count is kept locally from here on, so a later like or unlike adjusts it
        // without fetching the details again.
        likeCount = book.getLike_count();
        like_text.setText(String.valueOf(likeCount));
        commentCount = book.getComment_count();
        comment_text.setText(String.valueOf(commentCount));
        Glide.with(this).load(book.getThumbnail()).placeholder(R.drawable.placeholder).into(imgThumb);
        // The presenter loads the cover bitmap and hands it back through loadCover.
        presenter.loadCover(book.getCover(), cover);

        // The author's other books first, then the category's, each book once.
        related.clear();
        related.addAll(bookDetails.getBookRelationAuthor());
        // For example, author books [A, B] and category books [B, C] give [A, B, C]. B keeps its
        // place from the author list.
        for (BookItems item : bookDetails.getBookRelationCategory()) {
            boolean listed = false;
            // The scan continues after a match; |= only accumulates whether any id matched.
            for (BookItems other : related) listed |= other.getId().equals(item.getId());
            if (!listed) related.add(item);
        }
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void connectError() {
        loading.setVisibility(View.GONE);
        Toast.makeText(this, R.string.alert_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadCover(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
    }

    @Override
    public void checklikeBook(LikedBook likedBook) {
        liked = likedBook.isLiked();
        // Only the icon changes here; the count shown comes from the details.
        imgFavorite.setImageResource(liked ? R.drawable.ic_like_active : R.drawable.ic_upvote);
    }

    @Override
    public void getUpdateLike(boolean likeBook) {
        liked = likeBook;
        // Applies the confirmed change to the local count. For example, 10 likes go to 11 on a
        // like and back to 10 on an unlike.
        likeCount += likeBook ? 1 : -1;
        like_text.setText(String.valueOf(likeCount));
        imgFavorite.setImageResource(liked ? R.drawable.ic_like_active : R.drawable.ic_upvote);
    }

    @OnClick(R.id.like_layout)
    void likeBook() {
        if (!isLoggedIn()) {
            presenter.showDialogNotLogin();
        } else {
            // Requests the opposite of the current state. The icon and count change only when
            // getUpdateLike confirms it.
            presenter.likeBook(bookId, !liked);
        }
    }

    /** The book as a my-book entry of the given state, with its folder and cover once downloaded. */
    private BookItemSyn toMyBook(String state) {
        BookItemSyn item = new BookItemSyn();
        item.setBook_id(bookId);
        item.setBook_name(book.getName());
        item.setAuthor(book.getAuthor());
        item.setThumb(book.getThumbnail());
        item.setState(state);
        item.setUpdated_time(book.getUpdated_time());
        item.setUser_id(AbookPreferences.getInstance().getUserID());
        ReadingExt ext = new ReadingExt();
        // path and thumbPath are null until a download or the stored state sets them, so a
        // "to_read" entry made before downloading carries no local files.
        ext.setPath(path);
        ext.setThumb_path(thumbPath);
        ext.setTotal_chapters(book.getChapter_count());
        ext.setTimestamp(System.currentTimeMillis());
        item.setExt(ext);
        return item;
    }

    @OnClick(R.id.tvAddToread)
    void addToRead() {
        if (book == null) return;
        if (!isLoggedIn()) {
            presenter.showDialogNotLoginNotSaveMyBook();
        } else if (db.checkBookToread(bookId, book.getName())) {
            Toast.makeText(this, "Sách đã có trong danh sách Sẽ đọc", Toast.LENGTH_SHORT).show();
        } else {
            BookItemSyn item = toMyBook("to_read");
            // The local row is written first, so the shelf shows the book even if the server sync
            // fails.
            db.insertToRead(item, item.getUser_id());
            presenter.saveBookToRead(new ArrayList<>(Collections.singletonList(item)));
            Toast.makeText(this, "Đã thêm vào danh sách Sẽ đọc", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.imgShare)
    void share() {
        if (book == null) return;
        // Sharing requires sign-in. The invite screen receives the id, thumbnail and name.
        if (!isLoggedIn()) {
            presenter.showDialogNotLogin();
            return;
        }
        Intent intent = new Intent(this, InviteReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("image_thumb", book.getThumbnail());
        intent.putExtra("book_name", book.getName());
        startActivity(intent);
    }

    @OnClick(R.id.imgReport)
    void report() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@bookapp.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "[" + getResources().getString(R.string.app_name) + "] Báo lỗi sách");
        // Before the details load, the name is left blank but the id is still included, so the
        // report names the book.
        i.putExtra(Intent.EXTRA_TEXT, "- Sách: " + (book == null ? "" : book.getName()) + " (" + bookId + ")\n- Lỗi: \n\n");
        try {
            // The chooser lets the user pick a mail app. When none can handle the intent, the
            // exception becomes a toast instead of a crash.
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.imgBack)
    void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the comment sheet first; only a second back leaves the screen.
        if (comment_bottom_dialog.isSheetShowing()) {
            comment_bottom_dialog.dismissSheet();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a sign-in started from the presenter's dialog succeeds, the page is reloaded so
        // the like state, which needs a token, is fetched. An open comment list is fetched again
        // as well.
        if (requestCode == DetailsPresenterIplm.LOGIN && resultCode == RESULT_OK) {
            loadData();
            if (comment_bottom_dialog.isSheetShowing()) presenter.getComment(bookId, null, 0, 50, false, false);
        }
    }

    // Comments

    @OnClick(R.id.layoutComment)
    void showCommentPanel() {
        comment_bottom_dialog.showWithSheetView(commentPanel);
        // Every opening fetches the comments again, with the same arguments as the refresh after
        // sign-in.
        presenter.getComment(bookId, null, 0, 50, false, false);
    }

    @Override
    public void getComment(ArrayComment arrayComment, boolean isSuccess, boolean hasComment) {
        // On failure the old list and counts stay as they were.
        if (!isSuccess) return;
        comments.clear();
        comments.addAll(arrayComment.getComments());
        commentAdapter.notifyDataSetChanged();
        // The count comes from the server's total rather than the list size, so it can exceed the
        // rows fetched.
        commentCount = arrayComment.getTotal_item();
        comment_text.setText(String.valueOf(commentCount));
        commentTitle.setText(hasComment ? "Bình luận (" + commentCount + ")" : "Chưa có bình luận nào");
    }

    @Override
    public void replyComment(String commentId, String nameReply) {
        if (!isLoggedIn()) {
            presenter.showDialogNotLogin();
            return;
        }
        // Reply and edit exclude each other. Choosing one clears the other, so sendComment does
        // exactly one of them.
        replyId = commentId;
        editId = null;
        commentInput.setHint("Trả lời " + nameReply);
        commentInput.requestFocus();
    }

    @Override
    public void editComment(Comment comment) {
        // The existing text is put in the input for editing. The hint is not changed because the
        // text already fills the field.
        editId = comment.getComment_id();
        replyId = null;
        commentInput.setText(comment.getContent());
        commentInput.requestFocus();
    }

    private void sendComment() {
        String text = commentInput.getText().toString().trim();
        // Input that is blank after trimming is ignored, with no request and no sign-in prompt.
        if (text.isEmpty()) return;
        if (!isLoggedIn()) {
            presenter.showDialogNotLogin();
            return;
        }
        // An edit takes priority. Otherwise addComment gets replyId, which is null for a top-level
        // comment.
        if (editId != null) {
            presenter.editComment(editId, text);
        } else {
            presenter.addComment(replyId, text, bookId);
        }
        // The input and targets reset as soon as the request is sent, whatever its result. A
        // failed send loses the typed text.
        replyId = editId = null;
        commentInput.setText("");
        commentInput.setHint("Viết bình luận...");
    }

    @Override
    public void getUpdateComment(String idUpdate, String comment, int positionUpdate) {
        // positionUpdate indexes comments as the adapter shows them, so the list must not have
        // been refetched in between.
        comments.get(positionUpdate).setContent(comment);
        commentAdapter.notifyItemChanged(positionUpdate);
    }

    @Override
    public void deleteCommentSuccess(int position) {
        comments.remove(position);
        commentAdapter.notifyDataSetChanged();
        // Lowers the page's count by one, for example from 5 to 4. The panel title is left as it
        // was.
        comment_text.setText(String.valueOf(--commentCount));
    }

    @Override
    public void promoteCommentSuccess(int position, boolean promoted) {
    }

    // Download and open

    @Override
    public void changeStateReadNow(int code, String msg) {
        if (code == 7) {
            // A failed part: say so once, then remove whatever the parts wrote.
            if (!failed) {
                failed = true;
                dismissDialog();
                Toast.makeText(this, "Tải sách thất bại", Toast.LENGTH_SHORT).show();
            }
            // Runs on every failure report, not just the first, so files written by parts that
            // finished later are also removed.
            removeDownload();
        } else {
            // Any other code records the reported location in path, and only code 1 counts as
            // downloaded. This lets "Read now" open an existing copy.
            downloaded = code == 1;
            path = msg;
        }
    }

    private void removeDownload() {
        // Clears the folder where downloadSuccess places the book, plus its rows in both chapter
        // tables, so no partial book stays readable.
        Utils.deleteDirectory(new File(Constants.DIR_DOWNLOAD + "/Download/" + bookId));
        db.deleteChapter(bookId);
        db.deleteChapter2(bookId);
    }

    @OnClick(R.id.tvReadNow)
    void readNow() {
        if (book == null) return;
        if (downloaded) {
            openReader();
        } else {
            // The presenter answers with the part links through callApiDownloadBookSuccess.
            presenter.downloadBook(bookId);
        }
    }

    @Override
    public void callApiDownloadBookSuccess(BookDownloadLink downloadLink) {
        int size = downloadLink.getEpubs().size();
        // Resets the shared part counter and the failure flag, so an earlier failed download does
        // not affect this one.
        finishedParts = 0;
        failed = false;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed by the user. It closes only through dismissDialog, on
        // failure or when the tasks call it.
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        // The message is set before showing. For example, a book in 3 parts starts at "1/3", and
        // the tasks move it forward.
        updateDialog(1, size);
        progressDialog.show();
        // AsyncTasks run one after another: the cover first, then the parts in order.
        new ThumbDownloadTask(this, this, 0, bookId, size).execute(book.getThumbnail());
        for (int i = 0; i < size; i++) {
            // Each task gets its index and the total count, so it can report its own part and tell
            // when all parts are finished.
            new DownloadTask(this, this, i, bookId, size).execute(downloadLink.getEpubs().get(i).getUrl());
        }
    }

    @Override
    public void updateDialog(int part, int parts) {
        progressDialog.setMessage("Đang tải phần " + part + "/" + parts);
    }

    @Override
    public void updateProgress(int percent) {
        progressDialog.setProgress(percent);
    }

    @Override
    public void dismissDialog() {
        // The null check lets this be called before any download has created the dialog.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void getThumbPath(String path) {
        // Kept so that toMyBook stores the local cover with the shelf entry.
        thumbPath = path;
    }

    /** All parts are in (1 from DownloadTask): the book goes on the Reading shelf with its folder, at its shelf place, then opens. */
    @Override
    public void downloadSuccess(int percent) {
        // If a part failed earlier, the files are removed again and the book is neither shelved
        // nor opened.
        if (failed) {
            removeDownload();
            return;
        }
        downloaded = true;
        // The same folder removeDownload clears, so reading and cleanup agree on where the book
        // lives.
        path = Constants.DIR_DOWNLOAD + "/Download/" + bookId;
        BookItemSyn item = toMyBook("reading");
        // A book already on the user's shelf keeps the place its row holds.
        BookItemSyn shelved = db.getRecentFromEbook(bookId, book.getName(), item.getUser_id());
        if (shelved != null) {
            item.getExt().setReading_chapter_id(shelved.getExt().getReading_chapter_id());
            item.getExt().setReading_chapter_name(shelved.getExt().getReading_chapter_name());
            item.getExt().setReading_chapter_index(shelved.getExt().getReading_chapter_index());
            item.getExt().setReading_percent_in_chapter(shelved.getExt().getReading_percent_in_chapter());
        }
        // The old row is deleted and a new one inserted, so the book has one "reading" row that
        // carries the reading place copied above.
        db.deleteBook(bookId, item.getUser_id());
        db.insertRecent(item);
        // Syncing to the server happens only with a token. Without one, the book stays on the
        // local shelf only.
        if (isLoggedIn()) presenter.saveBookToRead(new ArrayList<>(Collections.singletonList(item)));
        openReader();
    }

    private void openReader() {
        Intent intent = new Intent(this, ReaderActivity.class);
        // The reader receives the local folder and the book's id, cover URL, authors and name.
        // "from" marks that it was opened from this page.
        intent.putExtra("com.folioreader.epub_asset_path", path);
        intent.putExtra("com.folioreader.epub_id", bookId);
        intent.putExtra("com.folioreader.epub_cover_path", book.getThumbnail());
        intent.putExtra("com.folioreader.epub_author", Utils.converArraytoString(book.getAuthor()));
        intent.putExtra("com.folioreader.epub_name", book.getName());
        intent.putExtra("from", "details");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's pending requests so that none answer a destroyed activity.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
