/*
 * Builds MainActivity from the launch intent that the package manager resolves, as a device would
 * start it. The first test checks the tab titles, the search tray with its saved-keyword
 * suggestions, and the order of back presses. The second removes the network before launch to
 * check which tab opens first.
 */
package vn.belvivo.com;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.belvivo.com.database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the main screen as the launcher starts it. */
public class MainActivityTest extends AppTest {

    private static MainActivity launch() {
        // getLaunchIntentForPackage returns the manifest's launcher intent, so the activity
        // receives the same action and categories a launcher tap delivers.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void tabsTitlesTrayAndExit() throws Exception {
        // One keyword is saved first, so typing "tiên" has exactly one suggestion to show.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertKeyword("tiên hiệp");
        MainActivity main = launch();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        int[] titles = {R.string.home, R.string.source, R.string.my_book, R.string.activities, R.string.account};
        // Walking from the last tab down to 0 makes every setCurrentTab a real change from the tab
        // before, so each title update is actually triggered.
        for (int i = titles.length - 1; i >= 0; i--) {
            tabs.setCurrentTab(i); // Robolectric's TabHost draws no tab views to tap
            waitUntil(() -> true);
            assertEquals(main.getString(titles[i]), main.getSupportActionBar().getTitle());
        }

        View tray = main.findViewById(R.id.viewSearchShow);
        main.findViewById(R.id.imgSearch).performClick();
        waitUntil(() -> true); // ButterKnife takes the next tap once the looper has run
        assertEquals(View.VISIBLE, tray.getVisibility());
        main.mInputSearch.setText("tiên");
        // Suggestions come from saved keywords matching the typed text: "tiên" matches "tiên
        // hiệp", giving one row.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rcSuggest)).getAdapter().getItemCount());

        // A whitespace-only query counts as empty. It must toast and start no search screen.
        main.mInputSearch.setText("  ");
        main.imgSearchTwo.performClick();
        assertEquals("Rỗng!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The first back only closes the tray, with no dialog. The second shows the exit dialog
        // instead of finishing.
        main.onBackPressed();
        assertEquals(View.GONE, tray.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineItOpensOnMyBook() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the screen opens on tab index 2, the my-book entry in the titles order above.
        assertEquals(2, ((TabHost) launch().findViewById(android.R.id.tabhost)).getCurrentTab());
    }
}
