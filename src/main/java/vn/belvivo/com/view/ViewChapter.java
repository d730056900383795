/*
 * Declares two callbacks that both deliver TocPreferences2 entries, one as a List and one as an
 * ArrayList.
 */
package vn.belvivo.com.view;

import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.model.TocPreferences2;

public interface ViewChapter {
    void showTocreference(List<TocPreferences2> tocPreferences2s);
    void getListChapterSuccess(ArrayList<TocPreferences2> chapterArrayList);
}
