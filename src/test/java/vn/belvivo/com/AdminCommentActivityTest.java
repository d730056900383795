/*
 * Drives the admin comment screen end to end against the stub server. It signs in with an admin
 * token, posts a comment and opens AdminCommentActivity. It then checks that the promote button
 * flips both its label and the server's "promoted" flag, and that a confirmed delete removes the
 * row and the stored comment. The helper stored reads the server's side, while row and text read
 * the screen's side.
 */
package vn.belvivo.com;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import vn.belvivo.com.network.AbookApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 19: an admin promotes, unpromotes and deletes comments. */
public class AdminCommentActivityTest extends AppTest {

    /**
     * Linear search of the stub server's comment list by comment_id. It returns null when nothing
     * matches, and the final assertion relies on that null to prove the deletion reached the
     * server.
     */
    private static JsonElement stored(String id) {
        for (JsonElement c : server.comments) if (c.getAsJsonObject().get("comment_id").getAsString().equals(id)) return c;
        return null;
    }

    private static View row(AdminCommentActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_viewlist);
        // Robolectric gives the list no real size, so it is measured and laid out at 1080 by 8000
        // pixels first. A position without a bound holder would give null here, and the .itemView
        // below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(AdminCommentActivity activity, int id) {
        // Always reads row 0, the newest comment, which is the one this test just posted.
        return ((TextView) row(activity, 0).findViewById(id)).getText().toString();
    }

    @Test
    public void promoteFlipsTheRowAndDeleteAsksThenRemovesIt() throws Exception {
        login("fb-admin-token");
        // The comment is posted before the screen opens, so the first load already holds it. Its
        // id is kept to look up the server copy later.
        final String id = AbookApi.addComment(null, "Bình luận cần kiểm duyệt", "b20").toBlocking().first()
                .getAsJsonObject().get("comment_id").getAsString();
        final AdminCommentActivity activity = Robolectric.buildActivity(AdminCommentActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_viewlist);
        // Waits until the adapter holds as many rows as the server has comments, including any
        // left by earlier tests.
        waitUntil(() -> list.getAdapter().getItemCount() == server.comments.size());
        // The newest comment comes first.
        assertEquals("Bình luận cần kiểm duyệt", text(activity, R.id.comment_text));

        // The first click promotes and the second reverts it. Each time the label change on screen
        // is awaited before the server flag is checked.
        row(activity, 0).findViewById(R.id.promote_btn).performClick();
        waitUntil(() -> text(activity, R.id.promote_btn).equals("Bỏ ghim"));
        assertEquals(true, stored(id).getAsJsonObject().get("promoted").getAsBoolean());
        row(activity, 0).findViewById(R.id.promote_btn).performClick();
        waitUntil(() -> text(activity, R.id.promote_btn).equals("Ghim"));
        assertFalse(stored(id).getAsJsonObject().get("promoted").getAsBoolean());

        // The count is read before deleting, so the wait below can see exactly one row go.
        final int count = list.getAdapter().getItemCount();
        // The delete button only opens an AlertDialog. The server is asked to delete once its
        // positive button is clicked, so that button is taken from ShadowDialog and clicked.
        row(activity, 0).findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == count - 1);
        assertEquals(null, stored(id));
    }
}
