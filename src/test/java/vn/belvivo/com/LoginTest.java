/*
 * Checks the login page of the tutorial pager. Before each test the stored session is cleared, the
 * activity is built from a plain intent, the pager is moved to its third page, and the main looper
 * is idled so the page is ready. A successful login must finish the activity with RESULT_OK and a
 * parcelled user, which returnedUser checks. The preferences and the stub server's token map show
 * what was saved. The offline and interrupted cases check that nothing was stored at all.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the login activity's tutorial pages and login page, started for a result as the account tab starts it. */
public class LoginTest extends AppTest {
    /**
     * A singleton whose state outlives each test, which is why setup logs out first.
     */
    private final AbookPreferences prefs = AbookPreferences.getInstance();
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void openLoginPage() {
        // Logging out first makes getTokenUser start as "", so each test sees only its own login.
        prefs.logout();
        controller = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class))
                .setup();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private User returnedUser() throws Exception {
        // The login completes asynchronously, and the activity finishing is the sign that it has
        // returned.
        waitUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // back to the caller, not a second main screen
        assertNull(shadowOf(activity).getNextStartedActivity());
        return shadowOf(activity).getResultIntent().getParcelableExtra("user");
    }

    @Test
    public void facebookLoginStoresTheTokenAndUserAndReturnsTheUser() throws Exception {
        // Set only around the click, and cleared in finally, so no later test sees the property
        // even if an assertion fails.
        System.setProperty("abook.fb.token", "fb-admin-token");
        try {
            activity.findViewById(R.id.viewLogin).performClick();
            assertEquals("u3", returnedUser().getUser_id());
        } finally {
            System.clearProperty("abook.fb.token");
        }
        // server.tokens maps each issued token to its user, so this proves the stored token is one
        // the server issued for u3.
        assertEquals("u3", server.tokens.get(prefs.getTokenUser()));
        assertEquals("u3", prefs.getUserID());
        assertEquals("Lê Văn Quản", prefs.getUserName());
        assertEquals("admin", prefs.getUserType());
        assertEquals("admin@example.com", prefs.getUserMail());
        assertEquals(server.url + "/img/avatar/u3.png", prefs.getUserAvatar());
    }

    @Test
    public void googleLoginSendsTheAccountTokenOfTheSignIn() throws Exception {
        activity.findViewById(R.id.viewLoginGG).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        // Fakes the Google sign-in screen returning RESULT_OK with an empty intent.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals("Nguyễn Minh Anh", returnedUser().getDisplay_name());
        assertEquals("u1", server.tokens.get(prefs.getTokenUser()));
    }

    @Test
    public void offlineTheLoginButtonsOnlyAlert() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.viewLoginGG).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.alert_network), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.viewLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both taps toast and do nothing else, so exactly two toasts are counted.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // An empty token shows that neither button reached the server.
        assertEquals("", prefs.getTokenUser());
    }

    @Test
    public void leavingThePageWhileTheLoginRunsLogsNobodyIn() throws Exception {
        // The stub server answers one request at a time: holding it keeps the login's answer back until the page is gone.
        synchronized (server) {
            activity.findViewById(R.id.viewLogin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The activity is destroyed while the server is still held. Its answer can only arrive
            // once the synchronized block exits.
            controller.pause().stop().destroy();
        }
        // Gives the held answer one second of wall-clock time to arrive and be ignored before the
        // token is checked.
        long later = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertEquals("", prefs.getTokenUser());
    }
}
