/*
 * Declares the callbacks a book detail screen implements. They deliver details and a cover bitmap,
 * loaded comments with success and has-comment flags, and comment reply, edit, update, delete and
 * promote events. They also carry like state and a download flow that runs from the download link
 * through part and percent progress to success, a read-now state, a thumbnail path or a connection
 * error. Delete and promote results carry the affected list position, so the implementer can
 * update single rows.
 */
package vn.belvivo.com.view;

import android.graphics.Bitmap;

import vn.belvivo.com.model.ArrayComment;
import vn.belvivo.com.model.BookDetails;
import vn.belvivo.com.model.BookDownloadLink;
import vn.belvivo.com.model.Comment;
import vn.belvivo.com.model.LikedBook;

public interface DetailsView {
    void showDetails(BookDetails bookDetails);

    void getComment(ArrayComment arrayComment, boolean isSuccess, boolean hasComment);

    void loadCover(Bitmap bitmap);

    void replyComment(String commentId, String nameReply);

    void editComment(Comment comment);

    void getUpdateComment(String idUpdate, String comment, int positionUpdate);

    void checklikeBook(LikedBook likedBook);

    void getUpdateLike(boolean likeBook);

    void callApiDownloadBookSuccess(BookDownloadLink downloadLink);

    void downloadSuccess(int source);

    /**
     * Reports the part being downloaded out of the part count; updateProgress reports the overall
     * percent.
     */
    void updateDialog(int part, int parts);

    void updateProgress(int percent);

    void changeStateReadNow(int code, String path);

    void connectError();

    void getThumbPath(String path);

    void dismissDialog();

    void deleteCommentSuccess(int position);

    void promoteCommentSuccess(int position, boolean promoted);
}
