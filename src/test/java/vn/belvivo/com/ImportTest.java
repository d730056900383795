/*
 * Drives the cloud import screens end to end under Robolectric. Each test builds a file-list
 * screen from an intent, reads its rows, and taps a folder to get the next started activity, which
 * it builds in turn. A tap on a book leads to the reader. The helpers all work on a ListView:
 * list() builds the screen and waits for its adapter, names() reads the rows as strings, and
 * click() taps a row by its text. assertImports checks the reader intent, then opens the
 * downloaded file as a zip and reads its package document to prove the right book arrived.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;

import vn.belvivo.com.commons.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: books imported from Dropbox and Box, through their screens against the stub server. */
public class ImportTest extends AppTest {

    @Test
    public void dropboxSignsInShowsTheAccountAndImportsAnEpub() throws Exception {
        // setup() runs create, start and resume, so the button already shows its signed-out label
        // before any click.
        ActivityController<DropboxLoginActivity> controller = Robolectric.buildActivity(DropboxLoginActivity.class).setup();
        DropboxLoginActivity login = controller.get();
        Button files = login.findViewById(R.id.files_button);
        assertEquals("Login", files.getText().toString());
        // The first click starts the sign-in. The pause and resume that follow stand in for coming
        // back from it, and the account fields are filled after that return.
        files.performClick();
        controller.pause().resume(); // back from the sign-in
        TextView email = login.findViewById(R.id.email_text);
        // The account is fetched from the stub server after the resume, so the email text is
        // polled until it is non-empty rather than read at once.
        waitUntil(() -> email.getText().length() > 0);
        assertEquals("minhanh@example.com", email.getText().toString());
        assertEquals("Nguyễn Minh Anh", ((TextView) login.findViewById(R.id.name_text)).getText().toString());
        assertEquals("BASIC", ((TextView) login.findViewById(R.id.type_text)).getText().toString());

        // Once signed in, the same button opens the file list instead of the sign-in, so the next
        // started activity must be FilesActivity.
        files.performClick();
        ListView top = list(FilesActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(Arrays.asList("Mùa Hoa Gạo.epub", "Sách/"), names(top));
        click(top, "Sách/");
        // A folder tap starts a new list screen for that folder rather than refilling the current
        // one. The list's context is the activity that owns it, which is where the started intent
        // is recorded.
        ListView folder = list(FilesActivity.class, shadowOf((Activity) top.getContext()).getNextStartedActivity());
        assertEquals(Arrays.asList("Bến Đò Xưa.epub", "Ghi chú.txt"), names(folder));
        assertImports(folder, "Bến Đò Xưa.epub");
    }

    @Test
    public void boxSignsInAndImportsAnEpubThroughTheSameList() throws Exception {
        // Box has no separate sign-in screen here: its list activity is built straight from an
        // intent, and the same folder flow follows.
        ListView top = list(BoxActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoxActivity.class));
        assertEquals(Arrays.asList("Danh sách đọc.txt", "Tiên Lộ Vạn Dặm.epub", "Truyện/"), names(top));
        click(top, "Truyện/");
        ListView folder = list(BoxActivity.class, shadowOf((Activity) top.getContext()).getNextStartedActivity());
        assertEquals(Arrays.asList("Tu Tiên Ký.epub"), names(folder));
        assertImports(folder, "Tu Tiên Ký.epub");
    }

    @Test
    public void onlyEpubFilesImport() throws Exception {
        ListView top = list(BoxActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoxActivity.class));
        // A non-epub tap may only toast. The checks that follow require that no activity is
        // started and no file is written under the download folder.
        click(top, "Danh sách đọc.txt");
        assertEquals("Chỉ nhập được sách .epub", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Activity) top.getContext()).getNextStartedActivity());
        assertFalse(new File(Constants.DIR_DOWNLOAD + "/Download", "Danh sách đọc.txt").exists());
    }

    /** Starts the file list the intent names and waits for its entries. */
    private static ListView list(Class<? extends Activity> screen, Intent intent) throws Exception {
        // Fails at once if the intent targets another screen, so a wrong navigation shows up as a
        // class-name mismatch rather than a missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.lvFiles);
        // The adapter is set only once the listing has come back, so its presence marks the load
        // as finished.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each item's toString is the name as shown. Folders keep their trailing slash, as the
        // expected lists show.
        for (int i = 0; i < list.getCount(); i++) names.add(list.getItemAtPosition(i).toString());
        return names;
    }

    private static void click(ListView list, String name) {
        int i = names(list).indexOf(name);
        // The position doubles as the row id, and no row view is passed because only the
        // item-click listener is exercised.
        list.performItemClick(null, i, i);
    }

    /** A tap on the .epub downloads the book into the download folder and opens it in the reader as a local file. */
    private static void assertImports(ListView list, String name) throws Exception {
        File file = new File(Constants.DIR_DOWNLOAD + "/Download", name);
        click(list, name);
        Activity screen = (Activity) list.getContext();
        // The download finishes off the main thread, so the reader start is first polled with
        // peek, which leaves it queued, and then taken with get.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(file.getPath(), reader.getStringExtra("com.folioreader.epub_asset_path"));
        // Imported files carry no cover, so the reader is given an empty cover path.
        assertEquals("", reader.getStringExtra("com.folioreader.epub_cover_path"));
        assertEquals("opendin", reader.getStringExtra("from"));
        try (ZipFile epub = new ZipFile(file)) {
            // The "\A" delimiter makes the Scanner return the whole stream as one token, so next()
            // yields the entire OPF document.
            String opf = new Scanner(epub.getInputStream(epub.getEntry("OEBPS/content.opf")), "UTF-8").useDelimiter("\\A").next();
            // The title is the file name without ".epub": "Tu Tiên Ký.epub" must give <dc:title>Tu
            // Tiên Ký</dc:title>. This proves the bytes on disk are the requested book and not
            // another entry from the listing.
            assertTrue(opf.contains("<dc:title>" + name.replace(".epub", "") + "</dc:title>"));
        }
    }
}
