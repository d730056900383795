/*
 * Contract to list notes by path and to get a book by asset path.
 */
package vn.belvivo.com.presenter;

import android.app.Activity;

public interface NotePresenter {
    void getListNote(String path);

    void getBook(String epubAssetPath, Activity context);
}
