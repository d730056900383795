/*
 * Exercises ReaderActivity and the screens it starts: the continue panel with its chapter,
 * bookmark and note tabs, and the quote sharing screen with its picture sources. Test books are
 * built on disk by epub(), a minimal EPUB 2 package. downloaded() lays out book b4 in two parts
 * through DownloadTask, shelves it in the local database and returns the intent the shelf would
 * send. A panel round trip always follows one order. panel() builds the panel from the reader's
 * started-for-result intent, a row tap sets the panel's result, and answer() feeds that result
 * back to the reader.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.config.Config;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.fragment.BookmarkFragment;
import vn.belvivo.com.fragment.ChapterFragment;
import vn.belvivo.com.fragment.NoteFragment;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.ReadingExt;
import vn.belvivo.com.model.TocPreferences2;
import vn.belvivo.com.task.DownloadTask;
import vn.belvivo.com.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11 and 18: reading a downloaded or a local book, its panel, bookmarks, notes, quote pictures. */
public class ReaderTest extends AppTest {
    /**
     * new char[150] is 150 NUL characters, and each is replaced by the 16-character sentence,
     * giving 2400 characters. That is long enough for b.xhtml to span the three pages the tests
     * count as 1/3, 2/3 and 3/3.
     */
    private static final String LONG = new String(new char[150]).replace("\0", "Trang sách dài. ");
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One helper over the app database serves every test, both to seed shelf rows and to read back
     * what the reader saved.
     */
    private final DatabaseHelper db = new DatabaseHelper(context);

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        // Each entry stays open until the next putNextEntry or the stream's close ends it, so put
        // needs no close of its own.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String xhtml(String text) {
        // Wraps the text in one paragraph of minimal XHTML. The text goes in unescaped, so it must
        // not contain markup characters.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>x</title>"
                + "</head><body><p>" + text + "</p></body></html>";
    }

    /**
     * An .epub whose spine reads intro.xhtml, b.xhtml (three pages), a.xhtml (stored last); the NCX, written without
     * whitespace between its elements, names them Chương 1..3 and links an anchor in each.
     */
    private static File epub(File file, String first) throws Exception {
        file.getParentFile().mkdirs();
        // Parallel arrays: file i gets text i. The spine order is intro, b, a, so the long text is
        // the second chapter and "Chương cuối." the last.
        String[] files = {"intro", "b", "a"}, texts = {first, LONG, "Chương cuối."};
        StringBuilder items = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Manifest ids run c0 to c2, and the spine refers to them in the same order.
            items.append("<item id=\"c").append(i).append("\" href=\"").append(files[i]).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
            // For i = 1 this writes playOrder 2, label "Chương 2" and src "b.xhtml#p1", so each
            // chapter's table entry carries an anchor as well as the file.
            nav.append("<navPoint id=\"n").append(i).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>Chương ")
                    .append(i + 1).append("</text></navLabel><content src=\"").append(files[i]).append(".xhtml#p").append(i).append("\"/></navPoint>");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The mimetype entry comes first, as the EPUB container layout expects.
            put(zip, "mimetype", "application/epub+zip");
            // container.xml points readers to OEBPS/content.opf, the package document holding the
            // manifest and spine.
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:"
                    + "opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\""
                    + "application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                    + "version=\"2.0\"><manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + items
                    + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
            // The NCX is referred to from the spine's toc attribute through the manifest item with
            // id ncx.
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" "
                    + "version=\"2005-1\"><navMap>" + nav + "</navMap></ncx>");
            for (int i = 0; i < 3; i++) {
                put(zip, "OEBPS/" + files[i] + ".xhtml", xhtml(texts[i]));
            }
        }
        return file;
    }

    /**
     * Book b4 in two parts as its download leaves them (each unpacked by DownloadTask into Download/b4/<part>,
     * its rows written), on the user's Reading shelf at the second chapter of part 1, page 2 of 3; and the
     * intent the shelf opens it with.
     */
    private Intent downloaded() throws Exception {
        // After the loop, part is the last part's folder, so part.getParent() is the book folder
        // Download/b4 used as the path below.
        File part = null;
        for (int i = 0; i < 2; i++) {
            part = new File(Constants.DIR_DOWNLOAD + "/Download/b4/" + i);
            part.mkdirs();
            // Each part is unpacked into Download/b4/<i> from a freshly written
            // Download/b4/<i>.epub whose first chapter reads "Mở đầu <i>", so the parts can be
            // told apart on screen.
            new DownloadTask(Robolectric.buildActivity(Activity.class).get(), null, i, "b4", 2)
                    .unpackZip(part.getPath(), epub(new File(part.getParent(), i + ".epub"), "Mở đầu " + i));
        }
        BookItemSyn book = new BookItemSyn();
        book.setBook_id("b4");
        book.setBook_name("Mùa Hoa Gạo");
        book.setAuthor(new ArrayList<>(java.util.Collections.singletonList("Lê Thu Hà")));
        book.setState("reading");
        book.setUser_id(AbookPreferences.getInstance().getUserID());
        ReadingExt ext = new ReadingExt();
        ext.setPath(part.getParent());
        // Chapters are counted across both parts. Each part has three, so indices 0 to 2 are part
        // 0 and 3 to 5 are part 1, and 4 is part 1's second chapter, b.xhtml. A percent of 1/3 in
        // its three pages lands on page 2, the "2/3" the first test asserts.
        ext.setReading_chapter_index(4);
        ext.setReading_percent_in_chapter(1 / 3f);
        book.setExt(ext);
        db.insertRecent(book);
        // The asset path is the book folder, not a file, and "recent" marks the open as coming
        // from the shelf.
        return new Intent(context, ReaderActivity.class).putExtra("com.folioreader.epub_asset_path", part.getParent())
                .putExtra("from", "recent").putExtra("com.folioreader.epub_id", "b4").putExtra("com.folioreader.epub_cover_path", "")
                .putExtra("com.folioreader.epub_author", "Lê Thu Hà").putExtra("com.folioreader.epub_name", "Mùa Hoa Gạo");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs what the click queued: ButterKnife's click listeners take no click until their re-enabling has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of one tab of the reader's panel. */
    private static RecyclerView tab(ContinueActivity panel, Class<? extends Fragment> type) {
        // The panel's tabs are fragments, so the one of the wanted class is found by type. A
        // missing tab fails with its class name.
        for (Fragment f : panel.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.rcv_viewlist);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the panel from the reader's menu as the reader starts it, and returns it. */
    private static ContinueActivity panel(ReaderActivity reader) {
        click(reader, R.id.imgMenu);
        // peek leaves the intent queued, so answer() can later take it with
        // getNextStartedActivityForResult. This means panel() must run before answer().
        ShadowActivity.IntentForResult started = shadowOf(reader).peekNextStartedActivityForResult();
        assertEquals(ContinueActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContinueActivity.class, started.intent).setup().get();
    }

    /** Hands the panel's answer back to the reader. */
    private static void answer(ReaderActivity reader, ContinueActivity panel) {
        // Feeds back whatever result code and intent the panel set when its row was tapped.
        shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent,
                shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
    }

    @Test
    public void aDownloadedBookOpensWhereItWasLeft() throws Exception {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup().get();
        assertEquals("Mùa Hoa Gạo", text(reader, R.id.tvTitle));
        assertEquals("2/3", text(reader, R.id.tvPage));
        assertTrue(text(reader, R.id.tvContent).contains("Trang sách dài."));
    }

    @Test
    public void pagesTurnAcrossChapterEndsInSpineOrder() throws Exception {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup().get();
        // Trace from 2/3: next gives 3/3, and the next crosses into a.xhtml, a single page shown
        // as 1/1. Prev returns to 3/3, then 2/3, then 1/3. One more enters part 1's intro, "Mở đầu
        // 1". The final prev crosses back into part 0's last chapter.
        click(reader, R.id.tvNext);
        assertEquals("3/3", text(reader, R.id.tvPage));
        click(reader, R.id.tvNext);
        assertEquals("Chương cuối.", text(reader, R.id.tvContent).trim());
        assertEquals("1/1", text(reader, R.id.tvPage));
        click(reader, R.id.tvPrev);
        assertEquals("3/3", text(reader, R.id.tvPage));
        click(reader, R.id.tvPrev);
        click(reader, R.id.tvPrev);
        click(reader, R.id.tvPrev);
        assertEquals("Mở đầu 1", text(reader, R.id.tvContent).trim());
        click(reader, R.id.tvPrev);
        assertEquals("Chương cuối.", text(reader, R.id.tvContent).trim());
    }

    @Test
    public void leavingSavesThePositionOnTheShelfAndMovesTheBookToReadingOnTheServer() throws Exception {
        // Signs in as the admin account, so the shelf row below is looked up under user u3.
        login("fb-admin-token");
        final ArrayList<String> heard = new ArrayList<>();
        // Records the "mess1" extra of every local broadcast on the my-book action, to count the
        // shelf notices the reader sends.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getStringExtra("mess1"));
            }
        }, new IntentFilter("abooks.com.abooks.mybook"));
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup();
        click(controller.get(), R.id.tvNext);
        // The back press comes before the lifecycle teardown, matching how a user leaves the
        // reader.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        BookItemSyn row = db.getRecentFromEbook("b4", "Mùa Hoa Gạo", "u3");
        assertEquals("reading", row.getState());
        // One next from page 2 of 3 is page 3, saved as percent 2/3. There are six chapters over
        // both parts, and chapter index 4 is named "Chương 2".
        assertEquals(4, row.getExt().getReading_chapter_index());
        assertEquals(2 / 3f, row.getExt().getReading_percent_in_chapter(), 0.001);
        assertEquals(6, row.getExt().getTotal_chapters());
        assertEquals("Chương 2", row.getExt().getReading_chapter_name());
        assertTrue(System.currentTimeMillis() - row.getExt().getTimestamp() < 60000);
        // Leaving again must update the existing row, not add a second one for b4.
        assertEquals(1, db.getListbyID("b4").size());
        try {
            // The server update runs asynchronously, so the test waits for both the shelf entry
            // and the single broadcast.
            waitUntil(() -> server.shelves.get("u3").containsKey("b4") && heard.size() == 1);
            assertEquals("reading", heard.get(0));
            assertEquals("reading", server.shelves.get("u3").get("b4").get("state").getAsString());
        } finally {
            // Undoes the shelf entry and the last recorded activity so the shared stub server
            // looks unchanged to later tests.
            server.shelves.get("u3").remove("b4");
            server.activities.remove(server.activities.size() - 1);
        }
    }

    @Test
    public void aChapterChosenInThePanelIsShown() throws Exception {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup().get();
        ContinueActivity panel = panel(reader);
        RecyclerView chapters = tab(panel, ChapterFragment.class);
        // Row 4, the chapter being read, is drawn in colorTab. Row 3 is part 1's first table
        // entry, so tapping it must show "Mở đầu 1".
        assertEquals(6, chapters.getAdapter().getItemCount());
        assertEquals(panel.getResources().getColor(R.color.colorTab), ((TextView) row(chapters, 4)).getCurrentTextColor());
        assertEquals("Chương 1", ((TextView) row(chapters, 3)).getText().toString());
        row(chapters, 3).performClick();
        answer(reader, panel);
        assertEquals("Mở đầu 1", text(reader, R.id.tvContent).trim());
    }

    @Test
    public void aBookmarkedPageIsListedForTheBookAtItsPathAndLeadsBackToIt() throws Exception {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup().get();
        // Bookmarks page 2 of "Chương 2" and then turns to page 3, so returning to 2/3 later
        // proves the bookmark led there.
        click(reader, R.id.imgBookmark);
        click(reader, R.id.tvNext);
        ContinueActivity panel = panel(reader);
        RecyclerView bookmarks = tab(panel, BookmarkFragment.class);
        assertEquals(1, bookmarks.getAdapter().getItemCount());
        assertEquals("Chương 2", ((TextView) row(bookmarks, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("2", ((TextView) row(bookmarks, 0).findViewById(R.id.tvPage1)).getText().toString());
        // Bookmarks are kept per book name and path, so the same name at another path lists none.
        assertTrue(db.getListBookmark("Mùa Hoa Gạo", "/elsewhere").isEmpty());
        row(bookmarks, 0).performClick();
        answer(reader, panel);
        assertEquals("2/3", text(reader, R.id.tvPage));

        // A second tap on an already bookmarked page removes the bookmark, leaving none for the
        // book's folder.
        click(reader, R.id.imgBookmark);
        assertTrue(db.getListBookmark("Mùa Hoa Gạo", new File(Constants.DIR_DOWNLOAD + "/Download/b4").getPath()).isEmpty());
    }

    @Test
    public void aSelectedPassageIsKeptAsANote() throws Exception {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup().get();
        TextView content = (TextView) reader.findViewById(R.id.tvContent);
        // Selects the first 14 characters of the page. The expected note text is read from the
        // same range.
        Selection.setSelection((Spannable) content.getText(), 0, 14);
        String passage = content.getText().subSequence(0, 14).toString();
        click(reader, R.id.imgNote);
        RecyclerView notes = tab(panel(reader), NoteFragment.class);
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals(passage, ((TextView) row(notes, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void nightModeDarkensThePageAndRestoresTheBackgroundBefore() throws Exception {
        // Background 1 is set before opening. Night mode switches to 3, and switching back must
        // restore 1 rather than a default.
        Config.getConfig().setBackground(1);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup().get();
        View page = reader.findViewById(R.id.page);
        click(reader, R.id.nightMode);
        assertEquals(3, Config.getConfig().getBackground());
        assertEquals(reader.getResources().getColor(R.color.background_reader_four), ((ColorDrawable) page.getBackground()).getColor());
        click(reader, R.id.nightMode);
        assertEquals(1, Config.getConfig().getBackground());
        assertEquals(reader.getResources().getColor(R.color.background_reader_two), ((ColorDrawable) page.getBackground()).getColor());
    }

    @Test
    public void anUpdatedBookIsOfferedForDownloadAndReloaded() throws Exception {
        // The intent an "update_book" notification opens the downloaded book with.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded().putExtra("from_update", true))
                .setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The offered download replaces part 0 with the server's version, whose chapter file name
        // differs from the test-built book's. Waiting for that file and for the dialog to close
        // marks the reload as done.
        final File first = new File(Constants.DIR_DOWNLOAD + "/Download/b4/0/OEBPS/chapter1.xhtml");
        waitUntil(() -> first.exists() && !ShadowDialog.getLatestDialog().isShowing());
        // The database's chapter rows are rewritten to point at the new files.
        assertEquals(first.getPath(), db.getListChapter("b4").get(1).getPath());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void aLocalEpubIsUnpackedBesideItselfReadAndShelvedThenReopenedWithoutUnpacking() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        File file = epub(new File(dir, "tuyen-tap.epub"), "Lời nói đầu");
        // Another app hands the file to the launcher activity, which opens it in the reader.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(context, MainActivity.class)).setup().get();
        // The launcher activity forwards the viewed file to the reader, so the test takes that
        // intent and builds the reader from it.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, open).setup();
        final ReaderActivity reader = controller.get();
        waitUntil(() -> text(reader, R.id.tvContent).contains("Lời nói đầu"));
        assertEquals("tuyen-tap", text(reader, R.id.tvTitle));
        // The book is unpacked into a folder named after the file without its extension, beside
        // the file.
        assertTrue(new File(dir, "tuyen-tap/OEBPS/b.xhtml").exists());
        TocPreferences2 second = db.getListChapterLocal2("tuyen-tap.epub").get(1);
        assertEquals("Chương 2", second.getName());
        // The table entry keeps the anchor from the NCX src "b.xhtml#p1" as its own id.
        assertEquals("#p1", second.getToc_id());
        click(reader, R.id.tvNext);
        reader.onBackPressed();
        controller.pause().stop().destroy();

        BookItemSyn row = db.getListRecent("").get(0);
        // A local book is shelved with id "-1" and its file name as the book name.
        assertEquals("-1", row.getBook_id());
        assertEquals("tuyen-tap.epub", row.getBook_name());
        assertEquals(file.getPath(), row.getExt().getPath());
        assertTrue(db.checkListChapterLocal(row.getBook_name()));

        // Rewrites the file with a different first chapter. Still seeing "Lời nói đầu" after
        // reopening proves the reader reused the existing unpacked folder instead of unpacking
        // again.
        epub(file, "Bản khác");
        ReaderActivity again = Robolectric.buildActivity(ReaderActivity.class, new Intent(context, ReaderActivity.class)
                .putExtra("com.folioreader.epub_asset_path", row.getExt().getPath()).putExtra("from", "recent")
                .putExtra("com.folioreader.epub_cover_path", "").putExtra("com.folioreader.epub_author", "")
                .putExtra("com.folioreader.epub_name", "")).setup().get();
        // One next from the one-page intro saved page 1 of b.xhtml, so the reopened book starts at
        // 1/3.
        assertEquals("1/3", text(again, R.id.tvPage));
        click(again, R.id.tvPrev);
        assertEquals("Lời nói đầu", text(again, R.id.tvContent).trim());
    }

    @Test
    public void aLocalEpubCutShortSaysItCannotBeOpened() throws Exception {
        File file = epub(new File(Environment.getExternalStorageDirectory(), "Download/cut.epub"), "Lời nói đầu");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // the copy ends a few bytes into the last chapter's data
        Files.write(file.toPath(), Arrays.copyOf(bytes, new String(bytes, StandardCharsets.ISO_8859_1).indexOf("OEBPS/a.xhtml") + 20));
        // ISO-8859-1 maps each byte to one character, so indexOf gives a byte offset within the
        // zip. The copy keeps 20 bytes past the start of the last chapter's entry name.
        final ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent(context, ReaderActivity.class)
                .putExtra("com.folioreader.epub_asset_path", file.getPath()).putExtra("from", "opendin")
                .putExtra("com.folioreader.epub_cover_path", "")).setup().get();
        waitUntil(() -> "Không mở được sách".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(text(reader, R.id.tvContent).contains("Lời nói đầu"));
        // Besides the toast, the reader must close itself without ever showing the intro.
        assertTrue(reader.isFinishing());
    }

    /** The colour at the top left of what the view draws. */
    private static int corner(View view) {
        // Draws the view into an offscreen bitmap. The NATIVE graphics mode on the tests that use
        // this is what makes the pixels real.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Reads (2, 2) rather than the very corner pixel, keeping clear of the outermost edge.
        return bitmap.getPixel(2, 2);
    }

    private static File png(String path, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40 by 40 bitmap of one solid colour, so any pixel the screen shows can be compared
        // with it.
        bitmap.eraseColor(colour);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSelectedQuoteIsSavedAsAPicture() throws Exception {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, downloaded()).setup().get();
        TextView content = (TextView) reader.findViewById(R.id.tvContent);
        Selection.setSelection((Spannable) content.getText(), 0, 14);
        String passage = content.getText().subSequence(0, 14).toString();
        click(reader, R.id.imgQuote);
        Intent quote = shadowOf(reader).getNextStartedActivity();
        assertEquals(passage, quote.getStringExtra("quote_text"));
        assertEquals("Mùa Hoa Gạo", quote.getStringExtra("quote_book_name"));
        assertEquals("Lê Thu Hà", quote.getStringExtra("quote_author"));

        QuoteShareActivity share = Robolectric.buildActivity(QuoteShareActivity.class, quote).setup().get();
        assertEquals("\"" + passage + "\"", text(share, R.id.quote_text));
        // a picture from the list is drawn behind the quote, and saved with it
        final View picture = share.findViewById(R.id.picture);
        // The expected colour is sampled from the same drawable that the list's third picture
        // shows.
        final int colour = BitmapFactory.decodeResource(share.getResources(), R.drawable.anh3).getPixel(0, 0);
        RecyclerView pictures = (RecyclerView) share.findViewById(R.id.picture_list);
        // More than two children means row 2 is laid out and can be tapped.
        waitUntil(() -> pictures.getChildCount() > 2);
        row(pictures, 2).findViewById(R.id.picture).performClick();
        waitUntil(() -> corner(picture) == colour);
        // Constants keeps the storage folder of the first test that read it; each test has its own.
        new File(Constants.DIR_QUOTE).mkdirs();
        // Saving writes the quote picture into the quote folder created just before.
        click(share, R.id.imgSave);
        File[] saved = new File(Constants.DIR_QUOTE).listFiles();
        assertEquals(1, saved.length);
        // Exactly one file, named Abook_quote_ followed by digits and .png, and its pixel shows
        // the chosen picture was drawn into it.
        assertTrue(saved[0].getName().matches("Abook_quote_\\d+\\.png"));
        assertEquals(colour, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(2, 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraOrGalleryPictureIsTheQuoteBackground() throws Exception {
        // Granting the camera permission lets the dialog's camera choice start the capture
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        QuoteShareActivity share = Robolectric.buildActivity(QuoteShareActivity.class,
                new Intent(context, QuoteShareActivity.class).putExtra("quote_text", "Mưa")).setup().get();
        final View picture = share.findViewById(R.id.picture);
        click(share, R.id.imgSearch);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(share).getNextStartedActivityForResult();
        // The capture writes to the EXTRA_OUTPUT uri, so the test writes the PNG there itself. The
        // result then carries no data, since the picture travels by file.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(output.getPath(), Color.rgb(20, 110, 60));
        shadowOf(share).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> corner(picture) == Color.rgb(20, 110, 60));

        click(share, R.id.imgSearch);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(share).getNextStartedActivityForResult();
        File photo = png(context.getCacheDir() + "/photo.png", Color.rgb(150, 40, 30));
        // A gallery pick returns the chosen picture's uri as the result data.
        shadowOf(share).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> corner(picture) == Color.rgb(150, 40, 30));

        // a picture from the list replaces it, and stays when the next pick is cancelled
        final int listed = BitmapFactory.decodeResource(share.getResources(), R.drawable.anh3).getPixel(0, 0);
        RecyclerView pictures = (RecyclerView) share.findViewById(R.id.picture_list);
        row(pictures, 2).findViewById(R.id.picture).performClick();
        waitUntil(() -> corner(picture) == listed);
        click(share, R.id.imgSearch);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // A cancelled pick must leave the current picture alone. One second is allowed for any
        // stray update before the colour is checked.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        long later = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertEquals(listed, corner(picture));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotShared() throws Exception {
        // Deleting the app's folder makes writing the picture fail, so sharing must toast and
        // start nothing.
        Utils.deleteDirectory(new File(Constants.DIR_DOWNLOAD)); // the app's folder is missing
        QuoteShareActivity share = Robolectric.buildActivity(QuoteShareActivity.class,
                new Intent(context, QuoteShareActivity.class).putExtra("quote_text", "Mây")).setup().get();
        click(share, R.id.more_share);
        assertEquals("Đã có lỗi xảy ra.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void anUnsplashPhotoCanBeTheQuoteBackground() throws Exception {
        QuoteShareActivity share = Robolectric.buildActivity(QuoteShareActivity.class,
                new Intent(context, QuoteShareActivity.class).putExtra("quote_text", "Gió")).setup().get();
        click(share, R.id.imgSearch);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // The neutral button opens the photo search with request code 65, which the reader of the
        // result depends on.
        ShadowActivity.IntentForResult started = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(65, started.requestCode);

        UnsplashActivity unsplash = Robolectric.buildActivity(UnsplashActivity.class, started.intent).setup().get();
        final RecyclerView photos = (RecyclerView) unsplash.findViewById(R.id.picture_list);
        // Eight photos come from the stub server, and a laid-out child is needed before row 0 can
        // be tapped.
        waitUntil(() -> photos.getAdapter().getItemCount() == 8 && photos.getChildCount() > 0);
        row(photos, 0).performClick();
        // The tapped photo's address comes back in "picUrl", built on the stub server's url.
        assertEquals(server.url + "/img/unsplash/ph1.png", shadowOf(unsplash).getResultIntent().getStringExtra("picUrl"));
    }
}
