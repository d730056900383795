package vn.belvivo.com.presenter;

import android.content.Context;

public interface FBInvitePresenter {
    void getListFriend();

    void getListFriendRead();

    /**
     * Needs a Context and the access token, while inviteFriendRead takes only the friend's and the
     * book's ids.
     */
    void inviteFriend(Context context, String token, String ids, String name);

    void unsubscribe();

    void inviteFriendRead(String fbId, String bookId);
}
