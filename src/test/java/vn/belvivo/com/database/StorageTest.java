/*
 * Exercises DatabaseHelper the way the screens call it, with a new helper opened before each test.
 * Chapters are stored per book ID, or per book name for a local file, and come back in reading
 * order. A raised DB_Ver makes the next helper drop every table. Bookmarks are keyed by book,
 * chapter, page and path and are re-paged in bulk, and my-book rows are listed by state and by
 * user. Each test writes rows through the helpers and reads them back.
 */
package vn.belvivo.com.database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.Bookmark;
import vn.belvivo.com.model.ReadingExt;
import vn.belvivo.com.model.TocPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the tables hold, through DatabaseHelper as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private DatabaseHelper db;

    @Before
    public void open() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Derives every field from id and part: ("7","Truyen","c3",1,"1") gives url c3.xhtml, path
     * /books/7/1, name Chương c3 and content <p>c3</p>.
     */
    private static TocPreferences chapter(String bookId, String bookName, String id, int part, String order) {
        TocPreferences t = new TocPreferences();
        t.setBook_id(bookId);
        t.setBook_name(bookName);
        t.setId(id);
        t.setUrl(id + ".xhtml");
        t.setPath("/books/" + bookId + "/" + part);
        t.setCurrent_index(part);
        t.setPlayOrder(order);
        t.setName("Chương " + id);
        t.setHtmlContent("<p>" + id + "</p>");
        return t;
    }

    @Test
    public void chaptersComeBackInSpineOrderByIdAndByFileName() {
        // The rows go in out of order. c1 and c3 share play order "1", but c3 is part 1, and c2 is
        // part 0 with order "2". The expected order c1, c2, c3 therefore puts both part-0 rows
        // first and sorts them by play order. The "-1" row is looked up by its book name,
        // local.epub.
        db.insertChapter(new ArrayList<>(Arrays.asList(
                chapter("7", "Truyen", "c3", 1, "1"),
                chapter("7", "Truyen", "c2", 0, "2"),
                chapter("7", "Truyen", "c1", 0, "1"),
                chapter("-1", "local.epub", "x1", 0, "1"))));

        // Only the three rows of book "7" come back; the "-1" row is not among them.
        ArrayList<TocPreferences> list = db.getListChapter("7");
        assertEquals(3, list.size());
        assertEquals("c1", list.get(0).getId());
        assertEquals("c2", list.get(1).getId());
        assertEquals("c3", list.get(2).getId());
        assertEquals("<p>c1</p>", list.get(0).getHtmlContent());

        assertTrue(db.checkListChapterLocal("local.epub"));
        assertEquals("x1", db.getListChapterLocal("local.epub").get(0).getId());
        assertFalse(db.checkListChapterLocal("other.epub"));

        // deleteChapter returns true when it removes the book's rows, after which checkListChapter
        // finds none.
        assertTrue(db.deleteChapter("7"));
        assertFalse(db.checkListChapter("7"));
    }

    @Test
    public void aNewDatabaseVersionRecreatesEveryTable() {
        db.insertChapter(new ArrayList<>(Arrays.asList(chapter("7", "Truyen", "c1", 0, "1"))));
        // The helper is closed first so that the next one opens the same file again at the raised
        // version.
        db.close();
        // DB_Ver is static, so every later helper sees it; the finally block puts it back to 1 so
        // that later tests open at the version they expect.
        DatabaseHelper.DB_Ver = 2;
        try {
            DatabaseHelper upgraded = new DatabaseHelper(RuntimeEnvironment.getApplication());
            assertFalse(upgraded.checkListChapter("7"));
            assertTrue(upgraded.getListChapter2("7").isEmpty());
        } finally {
            DatabaseHelper.DB_Ver = 1;
        }
    }

    @Test
    public void bookmarksAreKeptPerBookAndPathAndRePaged() {
        // Both bookmarks have the same book, chapter, position and page (3 of 6) and differ only
        // in path, /a and /b, so both must be kept.
        db.addBookmark("Truyen", "c1", 0.5, 3, 6, "/a", "t1", "Chương 1");
        db.addBookmark("Truyen", "c1", 0.5, 3, 6, "/b", "t2", "Chương 1");

        assertTrue(db.isPageBookmark("Truyen", "c1", 3, "/a"));
        assertFalse(db.isPageBookmark("Truyen", "c1", 4, "/a"));
        ArrayList<Bookmark> inA = db.getListBookmark("Truyen", "/a");
        assertEquals(1, inA.size());
        assertEquals("Chương 1", inA.get(0).getReal_name());

        // Re-paging the chapter to 10 pages moves page 3 of 6 to page 5, since 3/6 of 10 is 5; the
        // stored total becomes 10.
        db.updateAllBookmark(10, "Truyen", "c1");
        assertTrue(db.isPageBookmark("Truyen", "c1", 5, "/a"));
        assertEquals(10, db.getTotalPageBookmark("Truyen", "c1"));

        db.deleteBookmark("Truyen", "c1", 5, "/a");
        assertFalse(db.isPageBookmark("Truyen", "c1", 5, "/a"));
        // Deleting the /a bookmark must leave the /b one untouched.
        assertEquals(1, db.getListBookmark("Truyen", "/b").size());
    }

    private static BookItemSyn book(String id, String state) {
        BookItemSyn b = new BookItemSyn();
        b.setBook_id(id);
        b.setBook_name("Sách " + id);
        b.setAuthor(new ArrayList<>(Arrays.asList("Tác giả")));
        b.setState(state);
        b.setExt(new ReadingExt());
        return b;
    }

    @Test
    public void myBookRowsAreListedByStateAndUser() {
        // A "read" row owned by u2 must not appear in any of u1's lists.
        BookItemSyn readByOther = book("1", "read");
        readByOther.setUser_id("u2");
        db.insertRecent(readByOther);
        db.insertToRead(book("1", "to_read"), "u1");
        db.insertToRead(book("2", "reading"), "u1");
        db.insertToRead(book("3", "to_read"), "u2");

        // u1's to-read list holds only book 1. Book 2 is "reading", so it lands on u1's recent
        // list, which therefore has one entry.
        assertEquals(1, db.getListToRead("u1").size());
        assertEquals("1", db.getListToRead("u1").get(0).getBook_id());
        assertEquals(1, db.getListRecent("u1").size());
        assertEquals("3", db.getListToRead("u2").get(0).getBook_id());

        // deleteBook is keyed by user as well as book ID, so u2's own to-read row survives.
        db.deleteBook("1", "u1");
        assertTrue(db.getListToRead("u1").isEmpty());
        assertEquals(1, db.getListToRead("u2").size());
    }
}
