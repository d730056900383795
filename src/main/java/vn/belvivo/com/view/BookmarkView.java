/*
 * Declares the one callback that receives a loaded list of bookmarks.
 */
package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.Bookmark;

public interface BookmarkView {
    void getListBookmarkSuccess(ArrayList<Bookmark> listBookmark);
}
