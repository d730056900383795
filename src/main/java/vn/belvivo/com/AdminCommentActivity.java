/*
 * Lists comments so an admin can moderate them. loadData fetches the list through AbookApi on an
 * io thread, then parses the "comments" array with Gson on the main thread and hands the new list
 * to the adapter. The adapter sends promote and delete requests through the shared
 * DetailsPresenter. The presenter answers through promoteCommentSuccess and deleteCommentSuccess
 * with a row position, which must index the same list the adapter shows. onDestroy releases both
 * the fetch and the presenter's work.
 */
package vn.belvivo.com;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.adapter.AdminCommentAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.model.ArrayComment;
import vn.belvivo.com.model.BookDetails;
import vn.belvivo.com.model.BookDownloadLink;
import vn.belvivo.com.model.Comment;
import vn.belvivo.com.model.CommentPromoted;
import vn.belvivo.com.model.LikedBook;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.DetailsPresenter;
import vn.belvivo.com.presenterIplm.DetailsPresenterIplm;
import vn.belvivo.com.view.DetailsView;

/**
 * Comment moderation for admins: every comment with its book; promote / unpromote flips the row,
 * delete (after the adapter's question) removes it. Only the comment callbacks of DetailsView are used.
 */
public class AdminCommentActivity extends BaseActivity implements DetailsView {
    private RecyclerView recyclerView;
    /**
     * The fetch replaces this list rather than refilling it. The adapter gets the new reference
     * through setComments_list, so both refer to one list when a position comes back from the
     * presenter.
     */
    private ArrayList<CommentPromoted> comments = new ArrayList<>();
    private AdminCommentAdapter adapter;
    private DetailsPresenter detailsPresenter;
    /**
     * Held so that onDestroy can cancel the fetch if the screen closes before the response
     * arrives.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_comment);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_viewlist);
        configToolbar();
        // createPresenter must run before createAdapter, because the adapter is built with the
        // presenter.
        createPresenter();
        createAdapter();
        loadData();
    }

    @Override
    public void getExtrarData() {
    }

    @Override
    public void configToolbar() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void createPresenter() {
        detailsPresenter = new DetailsPresenterIplm(this, this);
    }

    @Override
    public void createAdapter() {
        // The adapter starts with the empty list. Rows appear only after loadData's response swaps
        // in the parsed list.
        adapter = new AdminCommentAdapter(comments, this, detailsPresenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // loadData is called only from onCreate, so the list is fetched once per screen. A failed
        // fetch only logs, and the list stays empty.
        subscription = AbookApi.getPromotedComment(100, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        // This runs on the main thread because observeOn switched threads before
                        // subscribe.
                        comments = new Gson().fromJson(jsonElement.getAsJsonObject().get("comments"),
                                new TypeToken<ArrayList<CommentPromoted>>() {
                                }.getType());
                        adapter.setComments_list(comments);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("AdminComment", throwable.toString());
                    }
                });
    }

    @Override
    public void promoteCommentSuccess(int position, boolean promoted) {
        // Changes the row's model in place and redraws only that row, so the list order and the
        // other rows are untouched.
        comments.get(position).setPromoted(promoted);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void deleteCommentSuccess(int position) {
        // Removing an item shifts every later item down by one, so the whole list is redrawn and
        // the rows after it show their new positions.
        comments.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Both must be released before the activity goes away, or a late response would reach a
        // destroyed screen.
        subscription.unsubscribe();
        detailsPresenter.unsubscribe();
        super.onDestroy();
    }

    // The book screen's callbacks: not used here.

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
    public void callApiDownloadBookSuccess(BookDownloadLink downloadLink) {
    }

    @Override
    public void downloadSuccess(int percent) {
    }

    @Override
    public void updateDialog(int part, int parts) {
    }

    @Override
    public void updateProgress(int percent) {
    }

    @Override
    public void changeStateReadNow(int code, String msg) {
    }

    @Override
    public void connectError() {
    }

    @Override
    public void getThumbPath(String path) {
    }

    @Override
    public void dismissDialog() {
    }
}
