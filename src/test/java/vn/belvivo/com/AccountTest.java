/*
 * Robolectric tests that open the app's screens as a user would and check them against the same
 * backend the app talks to. Expected counts and ids are fetched directly through AbookApi, blocked
 * on, and then compared with what the screens show. The helpers here start MainActivity on a
 * chosen tab, tap views, find child pages and lists, and log in through LoginActivity; waitUntil,
 * pull, login and server come from AppTest. State carries over through the shared AbookPreferences
 * instance and the field main, so each test first logs out or logs in to set it.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.fragment.accounttab.AccountBookReadingFragment;
import vn.belvivo.com.fragment.accounttab.AccountFollowingFragment;
import vn.belvivo.com.fragment.accounttab.AccountFragment;
import vn.belvivo.com.fragment.activitiestab.ActivitiesBaseFragment;
import vn.belvivo.com.fragment.activitiestab.ActivitiesFragment;
import vn.belvivo.com.fragment.activitiestab.MeFragment;
import vn.belvivo.com.fragment.activitiestab.ReviewsFragment;
import vn.belvivo.com.network.AbookApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13, 15 and 16: the activities tab, the own account and another user's profile. */
@Config(qualifiers = "h900dp")
public class AccountTest extends AppTest {
    /**
     * The app's own preferences instance, so logging out here changes what the screens under test
     * see.
     */
    private final AbookPreferences prefs = AbookPreferences.getInstance();
    /**
     * Set by tab(); accountAfterLogin stops, restarts and resumes it around the login activity.
     */
    private ActivityController<MainActivity> main;

    /** Starts the app from its launcher and picks a bottom tab (Robolectric's TabHost draws no tab views to tap). */
    private Fragment tab(int index) {
        // setup() takes the activity through create, start and resume before the tab is switched.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Runs the main looper's pending work so the tab's fragment is in place before it is
        // looked up; indexes start at 0 and tags at 1, so tab(4) gives tab5.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().checkFragment("tab" + (index + 1));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps and lets the main looper run: ButterKnife takes one tap at a time until it has. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next intent the view's activity started, or null when the tap started nothing.
     */
    private static Intent tap(View view) {
        click(view);
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    private static RecyclerView list(Fragment page) throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.rcv_viewlist);
        // Waits for both data and laid-out children, since row() needs a view holder at the
        // position.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Works only for positions currently laid out; otherwise the lookup returns null and this
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <F> F page(Fragment parent, Class<F> type) {
        // Searches only the parent's direct child fragments and returns the first one of the type,
        // or null.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Pulls the list of the page offline, once its rows and their pictures are in: nothing comes back, and
     *  the list it emptied shows no row. */
    private static void pullOffline(Fragment page) throws Exception {
        RecyclerView list = list(page);
        // A half-second wall-clock wait after the rows appear, giving the pictures time to arrive
        // before going offline.
        long later = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > later);
        ConnectivityManager cm = (ConnectivityManager) page.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // During the pull, getActiveNetworkInfo returns null, which NetworkStatusUtil reads as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull((SwipeRefreshLayout) list.getParent());
        shadowOf(Looper.getMainLooper()).idle();
        // The network comes back before the assertion, so a failure here does not leave later
        // steps offline.
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(0, list.getChildCount());
    }

    /** Logs in from the logged-out account page through the login activity, as a user does. */
    private AccountFragment accountAfterLogin(String fbToken) throws Exception {
        // Starts from the logged-out account page, whatever an earlier test left.
        prefs.logout();
        AccountFragment account = (AccountFragment) tab(4);
        View v = account.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.view_logout).getVisibility());
        Intent toLogin = tap(v.findViewById(R.id.vLogoutLogin));
        // Stopping main mirrors another activity covering it; the restart and resume below bring
        // it back as after the login screen closes.
        main.pause().stop();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The token is passed through this property for the login that follows, and it is cleared
        // once the activity finishes so it does not outlive this login.
        System.setProperty("abook.fb.token", fbToken);
        ((ViewPager) login.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(login.findViewById(R.id.viewLogin));
        waitUntil(login::isFinishing);
        System.clearProperty("abook.fb.token");
        main.restart();
        // Hands LoginActivity's result code and intent to MainActivity as the answer to the login
        // request, then resumes it so the account page can show the user.
        shadowOf(main.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        main.resume();
        // The same fragment instance found before the login.
        return account;
    }

    @Test
    public void ownAccountShowsTheProfileCountsAndListsAfterLogin() throws Exception {
        AccountFragment account = accountAfterLogin("fb-test-token");
        final View v = account.getView();
        assertEquals("Nguyễn Minh Anh", text(v, R.id.tvName));
        assertEquals("User", text(v, R.id.tvNametwo));
        assertEquals(View.GONE, v.findViewById(R.id.vAdmin).getVisibility());
        // The counts are fetched straight from the backend for the signed-in user, so the checks
        // follow whatever data it holds.
        JsonObject info = AbookApi.getUserInfo().toBlocking().first().getAsJsonObject();
        final String following = info.get("following").getAsString();
        // The counts load after the page opens, so the test waits for them before the other
        // checks.
        waitUntil(() -> text(v, R.id.tvCountFollowing).equals(following));
        assertEquals(info.getAsJsonObject("myBook").get("reading").getAsString(), text(v, R.id.tvCountReading));
        assertEquals(account.getString(R.string.reading), text(v, R.id.title_fragment));
        // the reading list under the counts is the signed-in user's, right after the login
        click(v.findViewById(R.id.btnReading));
        RecyclerView reading = list(page(account, AccountBookReadingFragment.class));
        assertEquals(info.getAsJsonObject("myBook").get("reading").getAsInt(), reading.getAdapter().getItemCount());

        // the following list: unfollowing a row takes one off the count, following again puts it back
        click(v.findViewById(R.id.btnFollowing));
        RecyclerView list = list(page(account, AccountFollowingFragment.class));
        // The following list holds exactly as many rows as the following count.
        assertEquals(Integer.parseInt(following), list.getAdapter().getItemCount());
        // Unfollowing row 0 lowers the count by one and turns the row's label into follow; the
        // second tap restores both the count and the server's state.
        click(row(list, 0).findViewById(R.id.follow_btn));
        waitUntil(() -> text(v, R.id.tvCountFollowing).equals(String.valueOf(Integer.parseInt(following) - 1)));
        assertEquals(account.getString(R.string.follow), text(row(list, 0), R.id.follow_text));
        click(row(list, 0).findViewById(R.id.follow_btn));
        waitUntil(() -> text(v, R.id.tvCountFollowing).equals(following));

        assertEquals(AboutActivity.class.getName(), tap(v.findViewById(R.id.vInfoapp)).getComponent().getClassName());
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Phiên bản 1.0", text(about.getWindow().getDecorView(), R.id.version_text));
    }

    @Test
    public void adminSeesModerationAndLogoutClearsTheUser() throws Exception {
        // This token signs in a user for whom the moderation entry vAdmin is shown, and the user
        // pager appears once the profile has loaded.
        final View v = accountAfterLogin("fb-admin-token").getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.vAdmin).getVisibility());
        waitUntil(() -> v.findViewById(R.id.user_info_pager).getVisibility() == View.VISIBLE);
        assertEquals(AdminCommentActivity.class.getName(), tap(v.findViewById(R.id.vAdmin)).getComponent().getClassName());

        // While logged in, vLogoutLogin logs out; afterwards the same view opens LoginActivity.
        click(v.findViewById(R.id.vLogoutLogin));
        // Logout leaves the token, id and name as empty strings, not null.
        assertEquals("", prefs.getTokenUser());
        assertEquals("", prefs.getUserID());
        assertEquals("", prefs.getUserName());
        assertEquals(View.VISIBLE, v.findViewById(R.id.view_logout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.vAdmin).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.user_info_pager).getVisibility());
        assertEquals(LoginActivity.class.getName(), tap(v.findViewById(R.id.vLogoutLogin)).getComponent().getClassName());
    }

    @Test
    public void activitiesTabShowsReviewsMyActivityAndNotifications() throws Exception {
        // Logged out, the me page offers a login button and the notifications still load.
        prefs.logout();
        ActivitiesBaseFragment tab = (ActivitiesBaseFragment) tab(3);
        View me = page(tab, MeFragment.class).getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_layout).getVisibility());
        Intent toLogin = tap(me.findViewById(R.id.viewLogin));
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // loaded logged out, newest first: new book b19, the update of b5 (not downloaded here), a general message
        RecyclerView notes = list(page(tab, ActivitiesFragment.class));
        assertEquals(3, notes.getAdapter().getItemCount());
        // Notification rows pass their book id as bookItems; the third row starts nothing, so
        // tap() returns null.
        assertEquals("b19", tap(row(notes, 0)).getStringExtra("bookItems"));
        assertEquals("b5", tap(row(notes, 1)).getStringExtra("bookItems"));
        assertEquals(null, tap(row(notes, 2)));

        login("fb-test-token");
        // After login() signs the user in, the result for the login intent the me page started is
        // delivered with RESULT_OK, as after a real login.
        shadowOf(main.get()).receiveResult(toLogin, Activity.RESULT_OK, new Intent());

        JsonArray mine = AbookApi.getUserActivities(0, 30).toBlocking().first().getAsJsonObject().getAsJsonArray("activities");
        JsonObject book = mine.get(0).getAsJsonObject().getAsJsonObject("book");
        RecyclerView feed = list(page(tab, MeFragment.class));
        assertEquals(mine.size(), feed.getAdapter().getItemCount());
        assertTrue(text(row(feed, 0), R.id.description_text).contains(book.get("name").getAsString()));
        assertEquals(book.get("book_id").getAsString(), tap(row(feed, 0)).getStringExtra("bookItems"));

        JsonObject review = AbookApi.getPromotedComment(30, 1, 0).toBlocking().first().getAsJsonObject().getAsJsonArray("comments")
                .get(0).getAsJsonObject();
        int reviews = review.get("total").getAsInt();
        RecyclerView list = list(page(tab, ReviewsFragment.class));
        // One ad row for every nine reviews or part of nine: 10 reviews give 10 + 18/9 = 12 rows,
        // 9 give 10, none give 0. Row 0 is the ad and row 1 the first review.
        assertEquals(reviews + (reviews + 8) / 9, list.getAdapter().getItemCount());
        assertEquals("Abook", text(row(list, 0), R.id.native_ad_title));
        assertEquals(review.getAsJsonObject("book_info").get("book_name").getAsString(), text(row(list, 1), R.id.book_name_text));
        // Tapping the review opens its book in DetailsActivity, and tapping the avatar opens the
        // author's profile with UserInfoActivity.USER_ID.
        Intent details = tap(row(list, 1).findViewById(R.id.reviews_layout));
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(review.getAsJsonObject("book_info").get("book_id").getAsString(), details.getStringExtra("bookItems"));
        assertEquals(review.getAsJsonObject("user_info").get("user_id").getAsString(),
                tap(row(list, 1).findViewById(R.id.avatar)).getStringExtra(UserInfoActivity.USER_ID));
    }

    @Test
    public void anotherUsersProfileShowsItsListsAndFollowChangesBothProfiles() throws Exception {
        login("fb-test-token");
        // Opens u2's profile directly, without going through another screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra(UserInfoActivity.USER_ID, "u2");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        final View v = profile.getWindow().getDecorView();
        final JsonObject u2 = AbookApi.getUserProfile("u2").toBlocking().first().getAsJsonObject();
        // The signed-in user's following count, kept to check that following u2 changes it too.
        int following = AbookApi.getUserInfo().toBlocking().first().getAsJsonObject().get("following").getAsInt();
        // The follower count arrives after the page opens, so waiting for it means the profile has
        // loaded.
        waitUntil(() -> text(v, R.id.tvCountFollower).equals(u2.get("follower").getAsString()));
        assertEquals("Trần Thu Trang", text(v, R.id.tvName));
        assertEquals("User", text(v, R.id.tvNametwo));
        RecyclerView reading = list(profile.getSupportFragmentManager().findFragmentById(R.id.user_layout));
        assertEquals(u2.getAsJsonObject("myBook").get("reading").getAsInt(), reading.getAdapter().getItemCount());
        assertEquals(DetailsActivity.class.getName(), tap(row(reading, 0)).getComponent().getClassName());
        // The likes count puts the liked books into user_layout in place of the reading list.
        click(v.findViewById(R.id.likeCountLayout));
        RecyclerView liked = list(profile.getSupportFragmentManager().findFragmentById(R.id.user_layout));
        assertEquals(u2.get("book_liked").getAsInt(), liked.getAdapter().getItemCount());
        assertEquals(profile.getString(R.string.book_like_title), text(v, R.id.title_fragment));

        boolean followed = u2.get("followed").getAsBoolean();
        assertEquals(profile.getString(followed ? R.string.unfollow : R.string.follow), text(v, R.id.follow_text));
        click(v.findViewById(R.id.follow_btn));
        // u2 is the snapshot taken before the tap, so the label is expected to flip: if u2 was
        // followed it shows follow afterwards, otherwise unfollow.
        waitUntil(() -> text(v, R.id.follow_text).equals(profile.getString(u2.get("followed").getAsBoolean() ? R.string.follow : R.string.unfollow)));
        // Following adds one to u2's followers and to the user's following; unfollowing takes one
        // from each.
        int step = followed ? -1 : 1;
        assertEquals(u2.get("follower").getAsInt() + step, AbookApi.getUserProfile("u2").toBlocking().first().getAsJsonObject().get("follower").getAsInt());
        assertEquals(following + step, AbookApi.getUserInfo().toBlocking().first().getAsJsonObject().get("following").getAsInt());
        click(v.findViewById(R.id.follow_btn));
        // The second tap undoes the first, leaving server.follows as it was before the test.
        waitUntil(() -> server.follows.contains("u1>u2") == followed);

        // logged out, the profile offers no follow
        prefs.logout();
        // A new profile activity for the same intent, now with no stored user.
        final View out = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get().getWindow().getDecorView();
        waitUntil(() -> text(out, R.id.tvName).equals("Trần Thu Trang"));
        assertEquals(View.GONE, out.findViewById(R.id.follow_btn).getVisibility());
    }

    @Test
    public void profileListsPulledOfflineShowNoRowsTheyNoLongerHold() throws Exception {
        login("fb-test-token");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra(UserInfoActivity.USER_ID, "u1");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        // Checks the reading list first, then the follower list that followerCountLayout puts into
        // user_layout, each pulled offline.
        pullOffline(profile.getSupportFragmentManager().findFragmentById(R.id.user_layout));
        click(profile.findViewById(R.id.followerCountLayout));
        pullOffline(profile.getSupportFragmentManager().findFragmentById(R.id.user_layout));
    }
}
