/*
 * Reads a book's notes from the local database on the calling thread and reports them, or reports
 * an error when there are none.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.Note;
import vn.belvivo.com.presenter.NotePresenter;
import vn.belvivo.com.view.NoteView;

/**
 * Notes are kept per book file: getListNote takes the book's path, the key they are stored under.
 */
public class NotePresenterIplm implements NotePresenter {
    private NoteView noteView;
    private DatabaseHelper db;

    public NotePresenterIplm(NoteView view, Context context) {
        noteView = view;
        // One DatabaseHelper serves every call of this presenter.
        db = new DatabaseHelper(context);
    }

    @Override
    public void getListNote(String path) {
        ArrayList<Note> notes = db.getListNote(path);
        // An empty result is reported as an error, so the view never gets an empty list.
        if (notes.size() > 0) {
            noteView.getListNoteSuccess(notes);
        } else {
            noteView.getListNoteError();
        }
    }

    @Override
    public void getBook(String epubAssetPath, Activity context) {

    }
}
