/*
 * Declares callbacks for a loaded note list, a failed load and a book name.
 */
package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.Note;

public interface NoteView {
    void getListNoteError();
    void getListNoteSuccess(ArrayList<Note> listNote);
    void getBookSuccess(String bookName);
}
