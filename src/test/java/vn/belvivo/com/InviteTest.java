/*
 * Exercises the invite screens against the stub server, signed in with a fixed Facebook token
 * before each test. Progress is read on the server side. invitesToRead counts recorded
 * invite_to_read activities by user u1, and server.invites holds invites to the app. Each test
 * therefore snapshots a count before a tap and waits for it to grow. row() reaches a view inside a
 * bound RecyclerView row, which exists only once the row is laid out; that is why the waits also
 * check getChildCount.
 */
package vn.belvivo.com;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: inviting Facebook friends to read a book, and to the app through the dialog pages. */
public class InviteTest extends AppTest {

    @Before
    public void signInWithFacebook() {
        // Both the app session and the Facebook SDK's current token are set, so the two agree on
        // the same account.
        login("fb-test-token");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-test-token"));
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // wait for the child count before using this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int invitesToRead() {
        int n = 0;
        for (JsonObject a : server.activities) {
            // Only invite_to_read entries by u1 count, so other activity types and other users'
            // entries never move the total.
            if (a.get("type").getAsString().equals("invite_to_read") && a.get("user").getAsString().equals("u1")) n++;
        }
        return n;
    }

    @Test
    public void friendsWhoReadAreInvitedOneOrAllToTheBook() throws Exception {
        InviteReadBookActivity activity = Robolectric.buildActivity(InviteReadBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteReadBookActivity.class)
                        .putExtra("book_id", "b3").putExtra("image_thumb", "").putExtra("book_name", "Đêm Sài Gòn"))
                .setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits on both the adapter count and the laid-out children, because row() needs bound
        // view holders and not just data.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Trần Thu Trang", ((TextView) row(list, 0, R.id.name_text)).getText().toString());

        // Counting from a snapshot keeps the test independent of activities that are already on
        // the server.
        final int before = invitesToRead();
        row(list, 0, R.id.invite_btn).performClick();
        waitUntil(() -> invitesToRead() == before + 1);
        // The row swaps to its invited button once the invite is recorded.
        assertEquals(View.VISIBLE, row(list, 0, R.id.invited_btn).getVisibility());

        // The search icon opens a confirm dialog whose positive button invites every listed
        // friend. That includes the one already invited, so the total reaches before + 3: one
        // single invite plus two.
        activity.findViewById(R.id.ic_search).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> invitesToRead() == before + 3);

        activity.findViewById(R.id.invite_fb).performClick();
        // Idling the main looper runs whatever the click posted before the started activity is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FBInviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithNoFacebookFriendsGetsEmptyLists() throws Exception {
        // Overrides the @Before sign-in with another token for this test only.
        login("fb-token-u6");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-u6"));
        InviteReadBookActivity toRead = Robolectric.buildActivity(InviteReadBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteReadBookActivity.class)
                        .putExtra("book_id", "b3").putExtra("image_thumb", "").putExtra("book_name", "Đêm Sài Gòn"))
                .setup().get();
        FBInviteActivity toApp = Robolectric.setupActivity(FBInviteActivity.class);
        // The loading views turning GONE mark both requests as finished, so the zero counts are
        // final and not just lists that have not loaded yet.
        waitUntil(() -> toRead.findViewById(R.id.loading).getVisibility() == View.GONE
                && toApp.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) toRead.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) toApp.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void invitableFriendsFilterWithoutAccentsAndStayMarkedInvited() throws Exception {
        FBInviteActivity activity = Robolectric.setupActivity(FBInviteActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Four invitable friends is the unfiltered list that the back button must later restore.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);

        activity.findViewById(R.id.ic_search).performClick();
        ((TextView) activity.findViewById(R.id.search_text)).setText("duc");
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Phạm Đức Huy", ((TextView) row(list, 0, R.id.name_text)).getText().toString());

        final int before = server.invites.size();
        row(list, 0, R.id.invite_btn).performClick();
        waitUntil(() -> server.invites.size() == before + 1);
        // The recorded invite carries the friend id in "to". This shows that the tapped row of the
        // filtered list was sent, not the first row of the full list.
        assertEquals("200001", server.invites.get(before).get("to").getAsString());

        // Back clears the search. Row 0 must keep its invited mark and row 1 must not, so the
        // invited state survives refiltering.
        activity.findViewById(R.id.ic_back).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals(View.VISIBLE, row(list, 0, R.id.invited_btn).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.invited_btn).getVisibility());
    }
}
