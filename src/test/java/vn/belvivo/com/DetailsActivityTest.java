/*
 * Drives DetailsActivity against the stub server. It covers the book's fields and related books,
 * the author and report links, liking with and without a login, the to-read shelf and sharing, and
 * the comment thread. It also covers reading: the book's parts are downloaded, chapters and the
 * reading state are written to DatabaseHelper, and the reader is started. open waits for the big
 * title, so each test starts once the details have arrived. Server-side effects are read from the
 * stub's liked, shelves and comments data; local ones from DatabaseHelper and files under
 * Constants.DIR_DOWNLOAD.
 */
package vn.belvivo.com;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.BookDownloadLink;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.TocPreferences;
import vn.belvivo.com.model.TocPreferences2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: a book's details, like, "to read", share, report, comments; download and open. */
public class DetailsActivityTest extends AppTest {

    /** As on a phone, the shared storage holds Android/data, where the app keeps its books. */
    @Before
    public void storage() {
        // The parent of DIR_DOWNLOAD is created before each test so downloads have a place to
        // write. mkdirs leaves existing directories alone.
        new File(Constants.DIR_DOWNLOAD).getParentFile().mkdirs();
    }

    private static DetailsActivity open(String bookId, boolean fromComment) throws Exception {
        // The book id travels in bookItems. from_comment is true only in the comment test.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("bookItems", bookId).putExtra("from_comment", fromComment);
        final DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // tvBigname is filled once the details answer is back, so tests never read empty fields.
        waitUntil(() -> activity.tvBigname.getText().length() > 0);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at position, laid out as the screen shows it. */
    private static View row(Context context, int position) {
        // The same forced 1080 by 8000 layout as elsewhere, so the asked position has a bound
        // holder.
        RecyclerView list = (RecyclerView) ((DetailsActivity) context).findViewById(R.id.comment_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void send(DetailsActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.comment_input)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
    }

    private static int comments(String bookId) {
        int n = 0;
        // Counts every stored comment on the book, including ones left by earlier tests.
        for (JsonElement c : server.comments) n += c.getAsJsonObject().get("book_id").getAsString().equals(bookId) ? 1 : 0;
        return n;
    }

    @Test
    public void detailsShowTheBookItsRelatedBooksAndOpenTheAuthorAndTheReport() throws Exception {
        // Logging out makes the screen appear to a signed-out user.
        AbookPreferences.getInstance().logout();
        DetailsActivity activity = open("b11", false);

        assertEquals("Bến Đò Xưa", activity.namebook.getText().toString());
        // Two authors are shown joined by a comma. Tapping them opens only the first one, Lê Thu
        // Hà.
        assertEquals("Lê Thu Hà,Vũ Quang", activity.tvAuthor.getText().toString());
        assertEquals("2", activity.tvSochuong.getText().toString());
        assertEquals("Hoàn thành", activity.content_complete.getText().toString());
        assertTrue(activity.description.getText().length() > 0);
        // Related: the other books of both authors (b1, b4, b16, b20) and of its category (five more).
        RecyclerView related = activity.sussgestion;
        // The related list is given an 8000-pixel width, so all nine items can get bound holders.
        related.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 8000, 800);
        // Nine related books: four from the two authors and five from the category, with b1 first.
        assertEquals(9, related.getAdapter().getItemCount());
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("bookItems"));

        activity.tvAuthor.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("author", next.getStringExtra("from"));
        assertEquals("Lê Thu Hà", next.getStringExtra("author"));

        activity.findViewById(R.id.imgReport).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT. The mail text names the book
        // with its id.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Bến Đò Xưa (b11)"));
    }

    @Test
    public void likeAsksToLogInThenTogglesTheHeartAndTheCount() throws Exception {
        AbookPreferences.getInstance().logout();
        DetailsActivity activity = open("b6", false);
        // A signed-out like opens a MaterialDialog. Its positive button starts LoginActivity for a
        // result.
        activity.findViewById(R.id.like_layout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        login("fb-token-u2");
        final DetailsActivity again = open("b6", false);
        // The starting count is read from the screen, because earlier tests may already have liked
        // b6.
        final int count = Integer.parseInt(again.like_text.getText().toString());
        again.findViewById(R.id.like_layout).performClick();
        waitUntil(() -> again.like_text.getText().toString().equals(String.valueOf(count + 1)));
        // Both the count on screen and the server's liked set for u2 change, and a second click
        // undoes both.
        assertTrue(server.liked.get("u2").contains("b6"));
        again.findViewById(R.id.like_layout).performClick();
        waitUntil(() -> again.like_text.getText().toString().equals(String.valueOf(count)));
        assertFalse(server.liked.get("u2").contains("b6"));
    }

    @Test
    public void toReadSavesTheBookOnTheShelfAndShareInvitesToReadIt() throws Exception {
        login("fb-test-token");
        final List<String> shelves = new ArrayList<>();
        // A local broadcast receiver collects the "mess2" extra of shelf updates. Seeing "to_read"
        // shows the screen announced the change.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shelves.add(intent.getStringExtra("mess2"));
            }
        }, new IntentFilter("abooks.com.abooks.mybook"));
        DetailsActivity activity = open("b12", false);

        activity.tvAddToread.performClick();
        waitUntil(() -> shelves.contains("to_read"));
        // The to-read state is written both to the server's shelf for u1 and to the local
        // database.
        assertEquals("to_read", server.shelves.get("u1").get("b12").get("state").getAsString());
        assertTrue(new DatabaseHelper(activity).checkBookToread("b12", "Cậu Bé Và Con Diều"));

        activity.findViewById(R.id.imgShare).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteReadBookActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("b12", invite.getStringExtra("book_id"));
        assertEquals("Cậu Bé Và Con Diều", invite.getStringExtra("book_name"));
        // The thumbnail is checked only by its ending, because its base is the stub server's
        // address.
        assertTrue(invite.getStringExtra("image_thumb").endsWith("/img/book/b12.png"));
    }

    @Test
    public void commentsAreLikedRepliedToEditedAndDeleted() throws Exception {
        login("fb-token-u2");
        final DetailsActivity activity = open("b8", true);
        final int before = comments("b8");
        // The wait covers both the list appearing and it holding every comment the server has on
        // b8.
        waitUntil(() -> activity.findViewById(R.id.comment_list) != null
                && ((RecyclerView) activity.findViewById(R.id.comment_list)).getAdapter().getItemCount() == before);

        // cm3 is Nguyễn Minh Anh's: it can be liked and answered, not edited.
        View theirs = row(activity, 0);
        // Row 0, cm3, belongs to another user: its edit button is hidden, while like and reply
        // work.
        assertEquals(View.GONE, theirs.findViewById(R.id.edit_btn).getVisibility());
        theirs.findViewById(R.id.like_btn).performClick();
        waitUntil(() -> text(row(activity, 0), R.id.like_count).equals("1"));
        row(activity, 0).findViewById(R.id.reply_btn).performClick();
        send(activity, "Cảm ơn bạn");
        // activity.comment_text is the screen's comment counter, not the row text checked by
        // R.id.comment_text.
        waitUntil(() -> activity.comment_text.getText().toString().equals(String.valueOf(before + 1)));
        // A reply is stored with "@" and the replied user's name in front. The new reply becomes
        // row 0.
        assertEquals("@Nguyễn Minh Anh Cảm ơn bạn", text(row(activity, 0), R.id.comment_text));

        row(activity, 0).findViewById(R.id.edit_btn).performClick();
        // Editing fills the input with the body alone, without the mention, and the mention is
        // kept when the edit is sent.
        assertEquals("Cảm ơn bạn", ((EditText) activity.findViewById(R.id.comment_input)).getText().toString());
        send(activity, "Cảm ơn nhiều");
        waitUntil(() -> text(row(activity, 0), R.id.comment_text).equals("@Nguyễn Minh Anh Cảm ơn nhiều"));

        row(activity, 0).findViewById(R.id.delete_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> activity.comment_text.getText().toString().equals(String.valueOf(before)));
        // After deletion, both the counter and the server's count return to their values from
        // before the reply.
        assertEquals(before, comments("b8"));
    }

    @Test
    public void readNowDownloadsThePartsPutsTheBookOnReadingAndOpensIt() throws Exception {
        login("fb-token-u2");
        final DetailsActivity activity = open("b15", false);
        activity.tvReadNow.performClick();
        // Any started activity means the download finished and the reader was launched.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        String folder = Constants.DIR_DOWNLOAD + "/Download/b15";
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(folder, reader.getStringExtra("com.folioreader.epub_asset_path"));
        assertEquals("b15", reader.getStringExtra("com.folioreader.epub_id"));

        // Three chapters in two parts: the body in spine order, the contents with each anchor.
        DatabaseHelper db = new DatabaseHelper(activity);
        // Chapters are stored twice: the body in spine order, and the contents with each chapter's
        // file and anchor.
        ArrayList<TocPreferences> body = db.getListChapter("b15");
        ArrayList<TocPreferences2> toc = db.getListChapter2("b15");
        assertEquals(3, body.size());
        assertEquals(3, toc.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(Files.readAllLines(new File(body.get(i).getPath()).toPath(), StandardCharsets.UTF_8).toString().contains("id=\"c" + (i + 1) + "\""));
            assertEquals("chapter" + (i + 1) + ".xhtml", toc.get(i).getUrl());
            assertEquals("#c" + (i + 1), toc.get(i).getToc_id());
            // The contents path plus its url must point to a file that exists on disk.
            assertTrue(new File(toc.get(i).getPath() + toc.get(i).getUrl()).exists());
        }
        assertEquals(1, body.get(2).getCurrent_index());

        BookItemSyn reading = db.getRecentFromEbook("b15", "Thần Kiếm Bắc Sơn", "u2");
        assertEquals("reading", reading.getState());
        assertEquals(folder, reading.getExt().getPath());
        // The reading entry points at the book folder and at a cover file that was saved locally.
        assertTrue(new File(reading.getExt().getThumb_path()).exists());
        // The server's shelf is updated asynchronously, so it is waited for.
        waitUntil(() -> server.shelves.get("u2").containsKey("b15"));
        assertEquals("reading", server.shelves.get("u2").get("b15").get("state").getAsString());

        // Downloaded: a new screen opens the reader straight away.
        DetailsActivity again = open("b15", false);
        again.tvReadNow.performClick();
        // The book is already downloaded, so the reader starts synchronously on the click, with no
        // wait needed.
        assertEquals(folder, shadowOf(again).getNextStartedActivity().getStringExtra("com.folioreader.epub_asset_path"));
    }

    @Test
    public void aFailedPartSaysSoAndLeavesNothingBehind() throws Exception {
        AbookPreferences.getInstance().logout();
        final DetailsActivity activity = open("b17", false);
        BookDownloadLink link = new Gson().fromJson("{\"count\":2,\"epubs\":[{\"url\":\"" + server.url + "/epub/b17/5.epub\"},"
                + "{\"url\":\"" + server.url + "/epub/b17/0.epub\"}]}", BookDownloadLink.class);
        // Calling callApiDownloadBookSuccess directly skips the request for the download links, so
        // the test chooses exactly which parts are fetched.
        activity.callApiDownloadBookSuccess(link);
        // The failing part comes first; the second still ends the download.
        waitUntil(() -> DetailsActivity.finishedParts == 2);

        // The failure shows a toast and closes the progress dialog, and the reader is never
        // started.
        assertEquals("Tải sách thất bại", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        DatabaseHelper db = new DatabaseHelper(activity);
        // Nothing stays behind: no chapters, no reading entry, and no book folder.
        assertFalse(db.checkListChapter("b17"));
        assertNull(db.getRecentFromEbook("b17", "Truy Tìm Viên Ngọc", ""));
        assertFalse(new File(Constants.DIR_DOWNLOAD + "/Download/b17").exists());
    }
}
