package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.FBUser;

public interface FBInviteView {
    void showListFriend(ArrayList<FBUser> list);

    /**
     * Asks to invite the friend at this list position, with the friend's id and name.
     */
    void inviteFriend(int position, String id, String name);
}
