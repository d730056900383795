package vn.belvivo.com.view;

import android.graphics.Bitmap;

import vn.belvivo.com.model.ArrayComment;
import vn.belvivo.com.model.BookDetails;
import vn.belvivo.com.model.BookDownloadLink;
import vn.belvivo.com.model.Comment;
import vn.belvivo.com.model.LikedBook;

public interface DetailsView {
    void showDetails(BookDetails bookDetails);

    /**
     * Success and presence are separate flags, so a successful load can still report no comments.
     */
    void getComment(ArrayComment arrayComment, boolean isSuccess, boolean hasComment);

    void loadCover(Bitmap bitmap);

    void replyComment(String commentId, String nameReply);

    void editComment(Comment comment);

    /**
     * Carries the edited comment's id, new text and list position together.
     */
    void getUpdateComment(String idUpdate, String comment, int positionUpdate);

    void checklikeBook(LikedBook likedBook);

    void getUpdateLike(boolean likeBook);

    void callApiDownloadBookSuccess(BookDownloadLink downloadLink);

    void downloadSuccess(int percent);

    /**
     * Reports a percent with the total page size; updateDialog2 reports only a file count.
     */
    void updateDialog(int percent, int totalPageSize);

    void updateDialog2(int totalFile);

    void changeStateReadNow(int code, String msg);

    void connectError();

    void getThumbPath(String path);

    void dismissDialog();

    void deleteCommentSuccess(int position);

    void promoteCommentSuccess(int position, boolean promoted);
}
