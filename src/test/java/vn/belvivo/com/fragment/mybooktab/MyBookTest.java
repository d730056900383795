/*
 * Drives the My book tab of MainActivity against the inherited test server. A test logs in as u6,
 * opens the tab through the launcher intent and waits until the RecyclerView's rows equal the book
 * names AbookApi reports for a shelf state. Helpers read the shelf by book name (shown, book), act
 * through the long-press action mode (select) and the shelf popup (pickShelf), and check results
 * on u6's shelves held by the server (stateOnServer). Before syncing, DatabaseHelper seeds local
 * rows with chosen states and timestamps. controller holds the one open screen, and both openTab
 * and the @After hook destroy it before another opens.
 */
package vn.belvivo.com.fragment.mybooktab;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.belvivo.com.AppTest;
import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.MainActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.ReaderActivity;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.ReadingExt;
import vn.belvivo.com.model.TocPreferences;
import vn.belvivo.com.network.AbookApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My book tab of MainActivity as user u6, whose shelves no other test class uses; each test here
 * changes books of its own, and compares the shelf with the server's list at that moment. The screen
 * is tall enough for every book of a shelf to be laid out.
 */
@Config(qualifiers = "h900dp")
public class MyBookTest extends AppTest {
    /**
     * This is the single open activity, or null after closeTab; only one is kept at a time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // Seeds local my-book and chapter rows that the tab reads and syncs with the server.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Closes the screen last opened: its shelves leave the broadcast manager, which outlives the screen and the test. */
    @After
    public void closeTab() {
        // The null check lets openTab call this before any screen exists, and clearing the field
        // keeps a second call from destroying the same screen twice.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Starts the app from its launcher and picks the My book tab (Robolectric's TabHost draws no tab views to tap). */
    private MyBookFragment openTab() {
        closeTab();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        main = controller.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Index 2 is the third tab, whose fragment is tagged tab3. Idling the main looper runs the
        // pending fragment work so that checkFragment finds it.
        shadowOf(main.getMainLooper()).idle();
        return (MyBookFragment) main.checkFragment("tab3");
    }

    /** Logged in as u6 with the rate prompt answered; waits until the Reading shelf shows the server's list. */
    private MyBookFragment openShelf() throws Exception {
        login("fb-token-u6");
        // Marking the prompt as answered forever keeps the rate dialog, which is tested on its own
        // below, from covering the shelf.
        AbookPreferences.getInstance().setForeverRate(true);
        MyBookFragment myBook = openTab();
        // The wait needs equality with the server's reading list, not just any rows, so the sync
        // has finished before the caller acts.
        waitUntil(() -> shown().equals(onServer("reading")));
        return myBook;
    }

    private RecyclerView shelf() {
        return (RecyclerView) main.findViewById(R.id.rcv_viewlist);
    }

    /** The book names the shelf shows, in order. */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        // The visibility check makes a hidden shelf read as empty, so no wait can match rows left
        // in a GONE list. Names come from laid-out child views, which is why the screen is tall
        // enough to hold every book.
        for (int i = 0; shelf().getVisibility() == View.VISIBLE && i < shelf().getChildCount(); i++) {
            names.add(((TextView) shelf().getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private View book(String name) {
        // indexOf gives -1 for a name not shown, and getChildAt then returns null, so asking for a
        // missing book fails with a NullPointerException.
        return shelf().getChildAt(shown().indexOf(name)).findViewById(R.id.layout_vertical);
    }

    private static List<String> onServer(String state) {
        List<String> names = new ArrayList<>();
        // Asks for up to 100 books from offset 0 and blocks on the first emission, giving the
        // server's whole shelf for that state at this moment.
        for (JsonElement b : AbookApi.getListMyBook(100, 0, state).toBlocking().first().getAsJsonObject().getAsJsonArray("books")) {
            names.add(b.getAsJsonObject().get("book_name").getAsString());
        }
        return names;
    }

    private static String stateOnServer(String bookId) {
        // Null means the server has no row of u6's for the book, which is how the delete below is
        // detected.
        return server.shelves.get("u6").containsKey(bookId) ? server.shelves.get("u6").get(bookId).get("state").getAsString() : null;
    }

    /** Long-presses the book, then picks the action mode's menu item; returns the mode's title. */
    private String select(String name, int menuItem) {
        book(name).performLongClick();
        // The title is read before the menu action runs; after one long-press the delete test
        // expects it to be "1".
        String title = AbooksApplication.actionMode.getTitle().toString();
        AbooksApplication.actionMode.getMenu().performIdentifierAction(menuItem, 0);
        return title;
    }

    /** Picks a shelf in the popup under the shelf's name. */
    private void pickShelf(int button) {
        main.findViewById(R.id.switch_layout).performClick();
        // The popup is found as Robolectric's latest popup window, so it must be the one the click
        // just before opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    private static BookItemSyn row(String id, String name, String path, float percent, long time) {
        BookItemSyn b = new BookItemSyn();
        b.setBook_id(id);
        b.setBook_name(name);
        b.setAuthor(new ArrayList<>(Collections.singletonList("Tác giả")));
        // Rows default to state reading for u6; callers change the state, path or progress where a
        // case needs it.
        b.setState("reading");
        b.setUser_id("u6");
        ReadingExt ext = new ReadingExt();
        ext.setPath(path);
        ext.setReading_percent_in_chapter(percent);
        // The timestamp decides the sync. A row stamped 1000 loses to the server's list, and one
        // stamped now wins.
        ext.setTimestamp(time);
        b.setExt(ext);
        return b;
    }

    @Test
    public void shelvesLoadFilterDeleteAndMoveReachTheServer() throws Exception {
        MyBookFragment myBook = openShelf();
        assertTrue(shown().contains("Tu Tiên Ký"));

        // The search button shows the activity's filter input, and text typed there narrows the
        // shelf as it changes.
        myBook.imgSearch.performClick();
        main.mInputSearch.setText("Tiên Ký");
        waitUntil(() -> shown().equals(Collections.singletonList("Tu Tiên Ký")));
        // Delete asks for confirmation first. The positive button sends the delete, and the wait
        // ends once b19 is gone from u6's server shelf.
        assertEquals("1", select("Tu Tiên Ký", R.id.delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> stateOnServer("b19") == null);

        // Clearing the filter brings every book back so that the next one can be selected.
        main.mInputSearch.setText("");
        waitUntil(() -> shown().contains("Cậu Bé Và Con Diều"));
        select("Cậu Bé Và Con Diều", R.id.move);
        // Move shows shelf buttons in the activity; to-read sends b12 to that state on the server.
        main.findViewById(R.id.toread_btn).performClick();
        waitUntil(() -> "to_read".equals(stateOnServer("b12")));

        pickShelf(R.id.to_read_btn);
        // The moved book must show on the to-read shelf, which must also match the server's list.
        waitUntil(() -> shown().equals(onServer("to_read")) && shown().contains("Cậu Bé Và Con Diều"));
    }

    @Test
    public void offlineAnEmptyShelfShowsTheQuoteUntilTheServerAnswers() throws Exception {
        login("fb-token-u6");
        AbookPreferences.getInstance().setForeverRate(true);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so that it can be restored after the null that stands for
        // no connection.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        openTab();
        // With no connection, the first load leaves the quote showing and the shelf GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvDanhngon).getVisibility());
        assertEquals(View.GONE, shelf().getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        // Key mess1 with value "reading" tells the reading shelf to reload. The wait also needs a
        // non-empty list, so an empty shelf matching an empty answer can't pass.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("abooks.com.abooks.mybook").putExtra("mess1", "reading"));
        waitUntil(() -> !shown().isEmpty() && shown().equals(onServer("reading")));
        assertEquals(View.GONE, main.findViewById(R.id.tvDanhngon).getVisibility());

        // So do the read and to-read shelves, each told to reload by its own key.
        for (String[] s : new String[][]{{"read", "mess3"}, {"to_read", "mess2"}}) {
            shadowOf(network).setActiveNetworkInfo(null);
            // The shelf is picked while offline, so its first load fails and the shelf stays
            // hidden until the broadcast.
            pickShelf(s[0].equals("read") ? R.id.read_btn : R.id.to_read_btn);
            shadowOf(main.getMainLooper()).idle();
            assertEquals(View.GONE, shelf().getVisibility());
            shadowOf(network).setActiveNetworkInfo(online);
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("abooks.com.abooks.mybook").putExtra(s[1], s[0]));
            waitUntil(() -> !shown().isEmpty() && shown().equals(onServer(s[0])));
        }
    }

    @Test
    public void theNewerSideWinsTheSync() throws Exception {
        // Older than the server's list: wiped by the load.
        db.insertRecent(row("b17", "Truy Tìm Viên Ngọc", null, 0, 1000));
        openShelf();
        assertFalse(shown().contains("Truy Tìm Viên Ngọc"));

        // The reader saves newer progress and says so, after the app was left and came back.
        controller.pause().stop().restart().start().resume();
        // The earlier b9 row is dropped so that the new one, with 0.9 progress stamped now, is
        // u6's only local b9.
        db.deleteBook("b9", "u6");
        db.insertRecent(row("b9", "Đạo Tâm", null, 0.9f, System.currentTimeMillis()));
        // This broadcast stands in for the reader announcing saved progress to the resumed tab.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("abooks.com.abooks.mybook").putExtra("mess1", "reading"));
        // The wait ends only when the server holds the phone's 0.9, which shows the local row was
        // pushed.
        waitUntil(() -> server.shelves.get("u6").get("b9").getAsJsonObject("ext").get("reading_percent_in_chapter").getAsFloat() == 0.9f);
        // The book just touched must head the shelf.
        assertEquals("Đạo Tâm", shown().get(0));
    }

    /**
     * Stores each {state, book id, name} (reading first, then read, then to_read) on this phone as
     * changed now, with the server's my-book list emptied or as it is, then opens the shelves in turn:
     * each shelf's sync must leave its books on the server as stored here. The list is put back after.
     */
    private void eachShelfPushes(boolean emptyServer, String[]... books) throws Exception {
        // A copy of u6's server shelves in insertion order, so the finally block can put them back
        // however the test ends.
        Map<String, JsonObject> kept = new LinkedHashMap<>(server.shelves.get("u6"));
        if (emptyServer) server.shelves.get("u6").clear();
        // One timestamp serves every row, so the wait can check that the server stored exactly
        // this value.
        long now = System.currentTimeMillis();
        for (String[] b : books) {
            BookItemSyn book = row(b[1], b[2], null, 0, now);
            book.setState(b[0]);
            db.insertRecent(book);
        }
        try {
            login("fb-token-u6");
            AbookPreferences.getInstance().setForeverRate(true);
            openTab();
            String open = "reading";
            for (String[] b : books) {
                // The tab opens on reading, and the popup is used only when the state changes. For
                // example, reading, reading, read switches once, so books must be passed grouped
                // by state.
                if (!b[0].equals(open)) pickShelf((open = b[0]).equals("read") ? R.id.read_btn : R.id.to_read_btn);
                // A book counts as pushed only when the server has it in the stored state and with
                // the same timestamp.
                waitUntil(() -> b[0].equals(stateOnServer(b[1]))
                        && server.shelves.get("u6").get(b[1]).getAsJsonObject("ext").get("timestamp").getAsLong() == now);
            }
        } finally {
            closeTab();
            // clear and putAll restore the saved entries into the same map the server keeps using.
            server.shelves.get("u6").clear();
            server.shelves.get("u6").putAll(kept);
        }
    }

    @Test
    public void anEmptyServerListTakesThisPhonesShelves() throws Exception {
        // With the server's list emptied, each shelf's sync must upload every book stored here.
        eachShelfPushes(true, new String[]{"reading", "b1", "Gió Qua Đồi Cát"}, new String[]{"read", "b2", "Kiếm Khách Sông Hồng"},
                new String[]{"to_read", "b3", "Thành Phố Không Ngủ"});
    }

    @Test
    public void aNewerShelfPushesEveryBookChangedHereOrMissingThere() throws Exception {
        // The server's list is left as it is, so these books, all stamped now, are pushed whether
        // the server lacks them or holds an older copy.
        eachShelfPushes(false, new String[]{"reading", "b1", "Gió Qua Đồi Cát"}, new String[]{"reading", "b16", "Ký Ức Hà Nội"},
                new String[]{"read", "b2", "Kiếm Khách Sông Hồng"}, new String[]{"read", "b4", "Mùa Hoa Gạo"},
                new String[]{"to_read", "b3", "Thành Phố Không Ngủ"}, new String[]{"to_read", "b11", "Bến Đò Xưa"});
    }

    @Test
    public void aSyncedBookKeepsItsPlaceOnItsFirstDownloadAndTheShelfFollows() throws Exception {
        // Creates the parent of the download directory so that the book's first download has
        // somewhere to go.
        new File(Constants.DIR_DOWNLOAD).getParentFile().mkdirs();
        // Read up to the second chapter on another phone.
        login("fb-token-u6");
        BookItemSyn elsewhere = row("b9", "Đạo Tâm", null, 0.4f, System.currentTimeMillis());
        elsewhere.getExt().setReading_chapter_index(1);
        // Stores progress on the server as if from another phone. Chapter index 1 is the second
        // chapter, so the reader must open at "Chương 2".
        AbookApi.addMyBook(new ArrayList<>(Collections.singletonList(elsewhere))).toBlocking().first();
        openShelf();
        book("Đạo Tâm").performClick();
        // The shelf's click only records an intent to open details, so the test stops main and
        // builds DetailsActivity from that intent, as a real launch would.
        Intent toDetails = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class, toDetails).setup();
        // The title filling in shows that the details have loaded, so Read now has a book to act
        // on.
        waitUntil(() -> ((TextView) details.get().findViewById(R.id.tv_Bigname)).length() > 0);
        details.get().findViewById(R.id.tvReadNow).performClick();
        // The reader's intent may come only after the download, hence the wait rather than an
        // immediate read.
        waitUntil(() -> shadowOf(details.get()).peekNextStartedActivity() != null);
        details.pause().stop();
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class,
                shadowOf(details.get()).getNextStartedActivity()).setup();
        assertTrue(((TextView) reader.get().findViewById(R.id.tvContent)).getText().toString().contains("Chương 2: Phá cảnh"));
        // Backing out of the reader and then the details in the user's order must leave chapter
        // index 1 on the server.
        reader.get().onBackPressed();
        reader.pause().stop().destroy();
        details.restart().start().resume().get().onBackPressed();
        details.pause().stop().destroy();
        waitUntil(() -> server.shelves.get("u6").get("b9").getAsJsonObject("ext").get("reading_chapter_index").getAsInt() == 1);

        controller.restart().start().resume();
        // A hidden download layout shows the book now counts as downloaded, so the next click
        // opens the reader directly.
        waitUntil(() -> shown().contains("Đạo Tâm") && book("Đạo Tâm").findViewById(R.id.download_layout).getVisibility() == View.GONE);
        book("Đạo Tâm").performClick();
        assertEquals(ReaderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFilterIgnoresAccentsAndCaseAndTheSearchKeyStaysHere() throws Exception {
        MyBookFragment myBook = openShelf();
        myBook.imgSearch.performClick();
        // Upper-case "DAO TAM" without accents must match "Đạo Tâm", so the filter ignores both
        // case and diacritics.
        main.mInputSearch.setText("DAO TAM");
        waitUntil(() -> shown().equals(Collections.singletonList("Đạo Tâm")));

        // The keyboard's search action must start no activity; the search stays on this tab.
        main.mInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aBookNeverDownloadedStaysMoved() throws Exception {
        openShelf();
        select("Hiệp Khách Hành Phương Nam", R.id.move);
        main.findViewById(R.id.read_btn).performClick();
        // Moving a book never downloaded to read must reach the server as state read for b10.
        waitUntil(() -> "read".equals(stateOnServer("b10")));

        pickShelf(R.id.read_btn);
        waitUntil(() -> shown().equals(onServer("read")));
        pickShelf(R.id.reading_btn);
        waitUntil(() -> shown().equals(onServer("reading")));
        // After the read shelf and then the reading shelf reload from the server, the moved book
        // must not come back to reading.
        assertFalse(shown().contains("Hiệp Khách Hành Phương Nam"));
    }

    @Test
    public void gridOrListIsKeptForNextTime() throws Exception {
        MyBookFragment myBook = openShelf();
        // Switching to the list layout leaves one column, and reopening the tab below must keep
        // it.
        myBook.imgSwitch.performClick();
        assertEquals(1, ((GridLayoutManager) shelf().getLayoutManager()).getSpanCount());

        myBook = openShelf();
        assertEquals(1, ((GridLayoutManager) shelf().getLayoutManager()).getSpanCount());
        // The list layout shows each row's horizontal view and offers the grid icon as the next
        // switch.
        assertEquals(View.VISIBLE, shelf().getChildAt(0).findViewById(R.id.layout_horizontal).getVisibility());
        assertEquals(R.drawable.nav_grid, shadowOf(myBook.imgSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ratePromptShowsWhileItsConditionsHold() throws Exception {
        openTab();
        // Before login there is no rate dialog, the quote shows and the shelf's adapter is empty.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvDanhngon).getVisibility());
        assertEquals(0, shelf().getAdapter().getItemCount());

        login("fb-token-u6");
        openTab();
        MaterialDialog later = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Answering "later" must stop the next opening from showing a new dialog, so the latest
        // dialog stays the same object.
        later.getActionButton(DialogAction.NEGATIVE).performClick();
        openTab();
        assertSame(later, ShadowDialog.getLatestDialog());

        AbookPreferences.getInstance().setEnableRate(true);
        // Re-enabling the prompt and setting its date to 0 make it show again. The positive button
        // opens the store page and marks the answer as forever.
        AbookPreferences.getInstance().setDateRate(0);
        openTab();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=vn.belvivo.com", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(AbookPreferences.getInstance().getForeverRate());
    }

    @Test
    public void aBookOpensInTheReaderItsDetailsOrSaysWhyNot() throws Exception {
        login("fb-token-u6");
        // A temp file stands for the downloaded book. With one chapter row stored, a click must
        // open the reader with that path and ID.
        File epub = File.createTempFile("b17", ".epub");
        db.insertRecent(row("b17", "Truy Tìm Viên Ngọc", epub.getPath(), 0.5f, System.currentTimeMillis()));
        TocPreferences chapter = new TocPreferences();
        chapter.setBook_id("b17");
        chapter.setPlayOrder("1");
        db.insertChapter(new ArrayList<>(Collections.singletonList(chapter)));
        // A local book with ID "-1" whose file does not exist; clicking it must show "Deleted".
        db.insertRecent(row("-1", "sach.epub", "/sdcard/Download/sach.epub", 0, System.currentTimeMillis() - 1));
        AbookPreferences.getInstance().setForeverRate(true);
        openTab();
        waitUntil(() -> shown().containsAll(Arrays.asList("Truy Tìm Viên Ngọc", "sach.epub", "Đạo Tâm")));

        book("Truy Tìm Viên Ngọc").performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(epub.getPath(), reader.getStringExtra("com.folioreader.epub_asset_path"));
        assertEquals("b17", reader.getStringExtra("com.folioreader.epub_id"));

        book("Đạo Tâm").performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("b9", details.getStringExtra("bookItems"));

        book("sach.epub").performClick();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // With no connection, a book that isn't downloaded shows "No connection" instead of
        // opening its details.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        book("Đạo Tâm").performClick();
        assertEquals("No connection", ShadowToast.getTextOfLatestToast());
    }
}
