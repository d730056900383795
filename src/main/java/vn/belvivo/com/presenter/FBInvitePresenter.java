package vn.belvivo.com.presenter;

import android.content.Context;

public interface FBInvitePresenter {
    void getListFriend();

    void getListFriendRead();

    /**
     * Needs a Context, while inviteFriendRead takes only the book and friend ids.
     */
    void inviteFriend(Context activity, String bookId, String message, String friendId);

    void unsubscribe();

    void inviteFriendRead(String bookId, String friendId);
}
