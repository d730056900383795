package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.FBUser;

public interface FBInviteView {
    void showListFriend(ArrayList<FBUser> list);

    /**
     * Passes the running invite count with the invited friend's name and id.
     */
    void inviteFriend(int countInvite, String fbName, String fbID);
}
