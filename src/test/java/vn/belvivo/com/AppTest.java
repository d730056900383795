/*
 * Shared base for tests that reach the network through a single stub server, started once into a
 * static field and reused by every subclass. waitUntil pumps the main looper until a condition
 * holds, which is how tests see answers that background threads post back. pull triggers a refresh
 * the way a finished swipe would. login signs in the way the login screen does. Tests call login
 * before opening screens that need a user, then waitUntil after each action whose result arrives
 * later.
 */
package vn.belvivo.com;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StubServer;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.network.AbookApi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that reach the network: one stub server for the whole run, every client pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public abstract class AppTest {
    // Static and never reset here, so comments, likes and shelves written by one test are still
    // there in later tests. That is why tests compare against counts they read at run time.
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs once for each test class, so the null check starts the server only for
        // the first class of the run.
        if (server == null) {
            server = StubServer.start();
        }
    }

    /** Runs what a test left on the main looper, such as ButterKnife enabling clicks again after a tap:
     *  its flag is static, so a re-enable left unrun would swallow the next test's taps. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers come back on it from background threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so callbacks posted from background threads
            // run before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true just
            // at the deadline still passes. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // The 20 ms sleep gives the background threads time to progress between rounds.
            Thread.sleep(20);
        }
    }

    /** Pulls a list down to refresh it. Robolectric runs no view animation, so the spinner never ends
     *  the pull by itself: the listener it would then call is called. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is read by reflection from a private field of SwipeRefreshLayout.
        // getDeclaredField throws NoSuchFieldException if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set to refreshing before onRefresh runs, so the screen sees the same
        // state as after a real pull.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Signs in as the login screen does: the Facebook token is sent to the server, its answer stored. */
    protected static String login(String fbToken) {
        // toBlocking().first() waits for the server's answer on the test thread, so login returns
        // only after the user is known.
        JsonObject answer = AbookApi.getUserInfo(fbToken).toBlocking().first().getAsJsonObject();
        JsonObject user = answer.getAsJsonObject("user");
        // The token, user id and account type go into AbookPreferences, where the screens read the
        // signed-in user.
        AbookPreferences.getInstance().saveTokenUser(answer.get("access_token").getAsString());
        AbookPreferences.getInstance().saveUserID(user.get("user_id").getAsString());
        AbookPreferences.getInstance().saveUserType(user.get("account_type").getAsString());
        return user.get("user_id").getAsString();
    }
}
