/*
 * Runs each AbookApi request through the private call helper, which subscribes on an io thread,
 * delivers on the main thread and adds the subscription to one CompositeSubscription that
 * unsubscribe clears. Like, delete and promote check the reply's status flag before telling the
 * view. Adding or liking a comment instead reloads the last comment page, using the book id and
 * size remembered by getComment. Shelf saves are announced by a local broadcast, and download
 * state is read from disk and the database. The two login dialogs share one callback, which opens
 * LoginActivity.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import vn.belvivo.com.LoginActivity;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.ArrayComment;
import vn.belvivo.com.model.BookDetails;
import vn.belvivo.com.model.BookDownloadLink;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.Comment;
import vn.belvivo.com.model.LikedBook;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.DetailsPresenter;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.view.DetailsView;

/**
 * Details of a book, its likes, comments and download for DetailsActivity; the comment promote and
 * delete calls also serve AdminCommentActivity. Answers come back to the view on the main thread.
 */
public class DetailsPresenterIplm implements DetailsPresenter {
    /** Request code of the login screen started from the "log in" dialogs. */
    public static final int LOGIN = 4;

    private Activity activity;
    private DetailsView detailsView;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Gson gson = new Gson();
    /** The book and page size of the last comment load, reloaded after a comment is added or liked. */
    private String bookId;
    private int commentSize;
    /**
     * The comments of the last loaded page; editComment finds a row's index here.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    public DetailsPresenterIplm(Activity activity, DetailsView detailsView) {
        this.activity = activity;
        this.detailsView = detailsView;
    }

    /** Runs the request off the main thread and hands its answer to onNext; a failure is logged, then given to onError if any. */
    private void call(Observable<JsonElement> request, Action1<JsonElement> onNext, final Action1<Throwable> onError) {
        subscriptions.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("DetailsPresenter", throwable.toString());
                        // onError may be null, and then the failure is only logged.
                        if (onError != null) onError.call(throwable);
                    }
                }));
    }

    private static boolean status(JsonElement jsonElement) {
        // Throws when the reply has no status field, because get returns null.
        return jsonElement.getAsJsonObject().get("status").getAsBoolean();
    }

    @Override
    public void unsubscribe() {
        // clear, unlike unsubscribe on a CompositeSubscription, leaves the set usable, so the
        // presenter can still start new requests after it.
        subscriptions.clear();
    }

    @Override
    public void getDetail(String bookId) {
        call(AbookApi.getDetails(bookId), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // The whole reply, not one child field, is mapped onto BookDetails.
                detailsView.showDetails(gson.fromJson(jsonElement, BookDetails.class));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                detailsView.connectError();
            }
        });
    }

    @Override
    public void getComment(String book_id, String chapterId, int page, int size, boolean isRead, boolean replyComment) {
        // These are stored before the request so that reloadComment can repeat it even if this
        // load fails; chapterId, isRead and replyComment are not used.
        bookId = book_id;
        commentSize = size;
        call(AbookApi.getComment(book_id, page, size), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                ArrayComment arrayComment = gson.fromJson(jsonElement, ArrayComment.class);
                comments = arrayComment.getComments();
                // The second argument marks success, and the third is true only when the page
                // holds at least one comment.
                detailsView.getComment(arrayComment, true, comments.size() > 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the view gets no data, and both flags are false.
                detailsView.getComment(null, false, false);
            }
        });
    }

    private void reloadComment() {
        // This always asks for page 0 with the last size. Before any getComment, bookId is null
        // and the size is 0, so book_id is left out of the request.
        getComment(bookId, null, 0, commentSize, false, true);
    }

    @Override
    public void likeBook(String book_id, final boolean like) {
        call(AbookApi.likeBook(book_id, like), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // The view gets the like value that was asked for, and only when status is true.
                if (status(jsonElement)) detailsView.getUpdateLike(like);
            }
        }, null);
    }

    /** Posts the books to the user's shelves, then tells the shelf of their state to reload. */
    @Override
    public void saveBookToRead(ArrayList<BookItemSyn> books) {
        // The first book's state names the shelf for the whole list; an empty list throws here,
        // before any request.
        final String state = books.get(0).getState();
        call(AbookApi.addMyBook(books), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                Intent intent = new Intent("abooks.com.abooks.mybook");
                // The extra key depends on the state: reading gives mess1, read gives mess3, and
                // any other state, such as to_read, gives mess2. The value is the state itself,
                // and the broadcast is sent whatever the reply says.
                intent.putExtra(state.equals("reading") ? "mess1" : state.equals("read") ? "mess3" : "mess2", state);
                // A local broadcast reaches only receivers registered in this app's process.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        }, null);
    }

    @Override
    public void checklikeBook(String bookid) {
        call(AbookApi.checklikeBook(bookid), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                detailsView.checklikeBook(gson.fromJson(jsonElement, LikedBook.class));
            }
        }, null);
    }

    @Override
    public void downloadBook(String bookId) {
        call(AbookApi.downloadBook(bookId), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // The reply is mapped onto BookDownloadLink.
                detailsView.callApiDownloadBookSuccess(gson.fromJson(jsonElement, BookDownloadLink.class));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request reports state 7 with an empty path, beside the 0 and 1 that
                // checkDownloadState sends.
                detailsView.changeStateReadNow(7, "");
            }
        });
    }

    @Override
    public void deleteComment(String comment_id, final int position) {
        call(AbookApi.deleteComment(comment_id), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // The row position given by the caller is passed back unchanged.
                if (status(jsonElement)) detailsView.deleteCommentSuccess(position);
            }
        }, null);
    }

    @Override
    public void editComment(final String comment_id, final String text) {
        call(AbookApi.editComment(comment_id, text), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // Status is checked on each pass, so a false status skips the loop. Every row of
                // the last page with a matching id is reported with its index, so ids [a, b, c]
                // with b edited give index 1; a comment that is not on that page gives no call.
                for (int i = 0; i < comments.size() && status(jsonElement); i++) {
                    if (comments.get(i).getComment_id().equals(comment_id)) detailsView.getUpdateComment(comment_id, text, i);
                }
            }
        }, null);
    }

    @Override
    public void addComment(String comment_idParent, String text, String bookId) {
        call(AbookApi.addComment(comment_idParent, text, bookId), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // The reply is not inspected; the last page is fetched again so that the new
                // comment comes from the server.
                reloadComment();
            }
        }, null);
    }

    /** position is the row's; promoted is "true" to promote, "false" to unpromote. */
    @Override
    public void promoteComment(String comment_id, final int position, final String promoted) {
        call(AbookApi.promoteComment(comment_id, promoted), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // parseBoolean turns "true" in any letter case into true, and every other text,
                // null included, into false.
                if (status(jsonElement)) detailsView.promoteCommentSuccess(position, Boolean.parseBoolean(promoted));
            }
        }, null);
    }

    @Override
    public void likeComment(String comment_id, String like) {
        call(AbookApi.likeComment(comment_id, like), new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                // As with addComment, there is no status check; the whole page is reloaded to show
                // the change.
                reloadComment();
            }
        }, null);
    }

    /** Downloaded means the book's folder and its chapter rows exist: code 1 with the folder, else 0. */
    @Override
    public void checkDownloadState(String bookId, Context context) {
        File folder = new File(Constants.DIR_DOWNLOAD + "/Download/" + bookId);
        // A new DatabaseHelper is made on each check; the chapter rows are checked first, and the
        // folder only if they exist.
        if (new DatabaseHelper(context).checkListChapter(bookId) && folder.exists()) {
            detailsView.changeStateReadNow(1, folder.getAbsolutePath());
        } else {
            detailsView.changeStateReadNow(0, "");
        }
    }

    /** No caller. */
    @Override
    public void downloadChapter(int book_id) {
    }

    /**
     * Shared by both login dialogs. Positive dismisses the dialog and starts LoginActivity under
     * request code LOGIN, so the result comes back to the activity's onActivityResult; negative
     * only dismisses it.
     */
    private MaterialDialog.ButtonCallback login = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            dialog.dismiss();
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), LOGIN);
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    };

    @Override
    public void showDialogNotLogin() {
        DialogUtils.showDialogLogin(activity, login);
    }

    @Override
    public void showDialogNotLoginNotSaveMyBook() {
        DialogUtils.showDialogLoginSaveMybook(activity, login);
    }

    /** The background: the image shrunk to a tenth, so that stretched over the view it shows blurred. */
    @Override
    public void loadCover(String book_image, ImageView backgroundView) {
        // Glide loads the image as a Bitmap tied to the activity, and the scaling is done in the
        // callback when the image arrives.
        Glide.with(activity).load(book_image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Math.max keeps each side at least 1, because createScaledBitmap rejects a zero
                // size: 800 by 1200 becomes 80 by 120, while 5 by 300 becomes 1 by 30.
                detailsView.loadCover(Bitmap.createScaledBitmap(resource, Math.max(1, resource.getWidth() / 10),
                        Math.max(1, resource.getHeight() / 10), true));
            }
        });
    }

    /** No caller. */
    @Override
    public void followUser(String user_id, int type, String source) {
    }

    /** No caller. */
    @Override
    public void checkDownloadStateReader(String reader_id, Context context) {
    }
}
