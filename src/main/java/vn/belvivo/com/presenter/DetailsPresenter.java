/*
 * Contract for a book's detail screen: loading its details and paged comments, liking, saving and
 * downloading the book or its chapters, adding, editing, deleting, promoting and liking comments,
 * following users, and showing dialogs for a user who is not logged in. The download-state checks
 * need a Context, and loadCover draws an image into a given ImageView.
 */
package vn.belvivo.com.presenter;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import vn.belvivo.com.model.BookItemSyn;

public interface DetailsPresenter {

    void unsubscribe();

    void getDetail(String bookId);

    void getComment(String book_id, String chapterId, int page, int size, boolean isRead, boolean replyComment);

    /**
     * The like state is a boolean here, while likeComment and promoteComment take their flags as
     * strings.
     */
    void likeBook(String book_id, boolean like);

    void saveBookToRead(ArrayList<BookItemSyn> books);

    void checklikeBook(String bookid);


    void downloadBook(String bookId);

    void deleteComment(String comment_id, int position);

    void editComment(String comment_id, String text);

    void addComment(String comment_idParent, String text, String bookId);

    void promoteComment(String comment_id, int position, String promoted);

    void likeComment(String comment_id, String like);

    void checkDownloadState(String bookId, Context context);

    void downloadChapter(int book_id);


    void showDialogNotLogin();

    void showDialogNotLoginNotSaveMyBook();

    void loadCover(String book_image, ImageView backgroundView);

    void followUser(String user_id, int type, String source);

    void checkDownloadStateReader(String reader_id, Context context);
}
