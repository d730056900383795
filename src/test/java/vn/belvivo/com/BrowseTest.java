/*
 * Walks the browsing screens against the stub server: the home tab's banners, newest books and
 * collection rows, home categories, search grouped by source, see-all paging with ad rows, the
 * source tab, related books, cursor paging and pull to refresh. Tab container fragments are hosted
 * in a bare FragmentActivity, and list searches the nested fragments for a RecyclerView. row
 * scrolls a position into view before reading it, and text takes the first visible non-empty
 * TextView of a row. tap never launches anything: it pops Robolectric's record of the started
 * intent and checks its target and one extra. The expected titles, counts and ids are those the
 * stub server returns.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import vn.belvivo.com.adapter.AbookFeatureAdapter;
import vn.belvivo.com.adapter.CollectionFeatureAdapter;
import vn.belvivo.com.adapter.PopularAdapter;
import vn.belvivo.com.adapter.RecommentAdapter;
import vn.belvivo.com.adapter.SeemoreAdapter;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.fragment.DetailAllFragment;
import vn.belvivo.com.fragment.DetailNewFragment;
import vn.belvivo.com.fragment.DetailTypePogularFragment;
import vn.belvivo.com.fragment.search.AuthorFragment;
import vn.belvivo.com.fragment.search.BookFragment;
import vn.belvivo.com.fragment.sourcetab.CategoryFragment;
import vn.belvivo.com.fragment.sourcetab.GridFragment;
import vn.belvivo.com.tabhots.TabContainer1;
import vn.belvivo.com.tabhots.TabContainer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2–7 (home, home categories, search, see all, sources, related books) through their screens. */
public class BrowseTest extends AppTest {

    /** A bottom tab as MainActivity's tab host shows it: its container fragment in an activity. */
    private static FragmentActivity tab(Fragment container) {
        // A plain FragmentActivity hosts the container. commitNow attaches it synchronously, and
        // idling then runs the work the fragment posted while starting, such as its first loads.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent's component is set to type. This lets an intent returned by tap be passed
        // straight in to open the screen it names, as homeCategoriesOpenTheirBooks does.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The list with that id of the first fragment of that type, searched through the child fragments. */
    private static RecyclerView list(FragmentActivity a, Class<?> fragment, int id) {
        // Idled first, so pending fragment transactions, such as pager pages, are attached before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        // A copy is made because the loop appends to it. Each fragment's children are added behind
        // it, which makes this a breadth-first walk; the bound re-reads the size, so newly added
        // children are visited too.
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (fragment.isInstance(all.get(i))) return (RecyclerView) all.get(i).getView().findViewById(id);
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Reached only when no attached fragment, at any depth, is of the given type.
        throw new AssertionError(fragment + " not shown");
    }

    private static int size(RecyclerView r) {
        return r.getAdapter().getItemCount();
    }

    /** Scrolls row i into view and returns it. */
    private static View row(RecyclerView r, int i) {
        // Scrolling and then idling lets the RecyclerView create and bind a holder for i. Without
        // it, rows off screen would have no holder and the lookup would give null.
        r.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Each row's first shown text. */
    private static List<String> texts(RecyclerView r) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < size(r); i++) out.add(text(row(r, i)));
        return out;
    }

    private static String text(View v) {
        // A depth-first search that skips any view not VISIBLE together with its whole subtree.
        // For a row with a hidden header and a visible title, it returns the title. It returns
        // null when no visible TextView has text.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).length() > 0) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** Taps v and checks the screen it starts and one of its extras. */
    private static Intent tap(Activity a, View v, Class<?> screen, String extra, String value) {
        v.performClick();
        // getNextStartedActivity removes the intent it returns, so each tap consumes exactly one
        // start. A click that started nothing gives null, and the next line throws.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(extra));
        return started;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void homeShowsBannersNewestBooksAndEachCollectionByItsType() throws Exception {
        FragmentActivity a = tab(new TabContainer1());
        LinearLayout rows = a.findViewById(R.id.collection_layout);
        RecyclerView newest = a.findViewById(R.id.rcTopNew);
        // Both the collection rows and the newest list arrive asynchronously, so the wait covers
        // both.
        waitUntil(() -> rows.getChildCount() > 0 && size(newest) > 0);

        // Four banners plus one more page, which
        // bannersTurnOnAfterACancelledTouchAndStopWhenTheTabIsLeft treats as the ad page at index
        // 4.
        assertEquals(4 + 1, ((ViewPager) a.findViewById(R.id.pager_banner)).getAdapter().getCount());
        assertEquals(10, size(newest));
        tap(a, row(newest, 0).findViewById(R.id.imv_recent), DetailsActivity.class, "bookItems", "b19");

        List<String> names = new ArrayList<>();
        List<Class<?>> kinds = new ArrayList<>();
        // Each collection row's first visible text is its title. The adapter class shows which
        // layout the row's type was given.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(text(rows.getChildAt(i)));
            kinds.add(((RecyclerView) rows.getChildAt(i).findViewById(R.id.rcv_collection)).getAdapter().getClass());
        }
        assertEquals(Arrays.asList("Sách mới nổi bật", "Tuyển tập theo chủ đề", "Văn học Việt Nam", "Được đọc nhiều", "Gợi ý cho bạn"), names);
        assertEquals(Arrays.asList(AbookFeatureAdapter.class, CollectionFeatureAdapter.class, AbookFeatureAdapter.class,
                PopularAdapter.class, RecommentAdapter.class), kinds);
        // "See all" on the first row and the first unit of the topic row both open
        // SeemoreActivity, with collection ids c1 and c2.
        tap(a, rows.getChildAt(0).findViewById(R.id.tv_seeall), SeemoreActivity.class, "units_id", "c1");
        RecyclerView units = rows.getChildAt(1).findViewById(R.id.rcv_collection);
        tap(a, row(units, 0), SeemoreActivity.class, "units_id", "c2");
        RecyclerView popular = rows.getChildAt(3).findViewById(R.id.rcv_collection);
        // The popular row holds six books, and its first opens b2.
        assertEquals(6, size(popular));
        tap(a, row(popular, 0), DetailsActivity.class, "bookItems", "b2");
    }

    @Test
    public void aBannerOpensWhatItsTypeNames() throws Exception {
        FragmentActivity a = tab(new TabContainer1());
        ViewPager pager = a.findViewById(R.id.pager_banner);
        waitUntil(() -> pager.getAdapter() != null);
        // Banners 0 to 2 map in order to these screens and extras. Banner 3 is checked separately
        // because it opens a link instead.
        Class<?>[] screens = {DetailsActivity.class, SeemoreActivity.class, RelateActivity.class};
        String[][] extras = {{"bookItems", "b5"}, {"units_id", "c6"}, {"categoryName", "Trinh thám"}};
        for (int i = 0; i < 4; i++) {
            // setCurrentItem without smooth scrolling, then idling, makes sure the page's fragment
            // view exists. instantiateItem then hands back that page's fragment.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View banner = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.imgBanner);
            if (i < 3) {
                tap(a, banner, screens[i], extras[i][0], extras[i][1]);
            } else {
                banner.performClick();
                Intent link = shadowOf(a).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                // The expected link is built from server.url, so it holds whatever address the
                // stub server was given.
                assertEquals(server.url + "/img/banner/4.png", link.getDataString());
            }
        }
    }

    @Test
    public void bannersTurnOnAfterACancelledTouchAndStopWhenTheTabIsLeft() throws Exception {
        TabContainer1 home = new TabContainer1();
        FragmentActivity a = tab(home);
        ViewPager pager = a.findViewById(R.id.pager_banner);
        waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(4, false); // the ad page, whose views take no touch
        // a touch that a parent takes over: the pager sees it go down, then cancelled
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // idleFor advances Robolectric's clock by seven seconds. Landing on page 0 from the last
        // page (4) shows the automatic scrolling resumed after the cancel and wrapped around.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(0, pager.getCurrentItem());

        a.getSupportFragmentManager().beginTransaction().detach(home).commitNow(); // as the tab host leaves a tab
        // After the detach, seven more seconds leave the pager on 0. A timer that was still
        // running would have moved it to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeCategoriesOpenTheirBooks() throws Exception {
        FragmentActivity a = tab(new TabContainer1());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The categories list sits on the second page of the home pager, selected just above.
        RecyclerView categories = a.findViewById(R.id.rcv_viewlist);
        waitUntil(() -> size(categories) > 0);
        assertEquals(Arrays.asList("Tiên hiệp", "Ngôn tình", "Trinh thám", "Kiếm hiệp", "Văn học", "Thiếu nhi"), texts(categories));

        // The intent that tap returns carries categoryId cat3 into RelateActivity. The title then
        // comes from the category's name.
        RelateActivity related = open(RelateActivity.class, tap(a, row(categories, 2), RelateActivity.class, "categoryId", "cat3"));
        assertEquals("Trinh thám", title(related));
        RecyclerView books = list(related, DetailNewFragment.class, R.id.rcv_viewlist);
        waitUntil(() -> size(books) > 0);
        assertEquals(Arrays.asList("Thành Phố Không Ngủ", "Dấu Vân Tay Cuối Cùng", "Bí Mật Căn Nhà Số 7", "Truy Tìm Viên Ngọc",
                "Căn Phòng Khóa Kín", "Ván Cờ Cuối", "Thám Tử Nhí"), texts(books));
    }

    @Test
    public void searchListsBooksAndAuthorsBySourceAndSearchesAgain() throws Exception {
        SearchActivity s = open(SearchActivity.class, new Intent().putExtra("keySearch", "phong van"));
        RecyclerView books = list(s, BookFragment.class, R.id.recyclerview), authors = list(s, AuthorFragment.class, R.id.recyclerview);
        waitUntil(() -> size(books) > 0 && size(authors) > 0);
        // Rows mix source headers written as name(count) with book titles. Here one source has a
        // single match.
        assertEquals(Arrays.asList("Thư Viện Mở(1)", "Tiên Giới Phong Vân"), texts(books));
        List<String> byAuthor = texts(authors);
        assertEquals(Arrays.asList("Thư Viện Mở(8)", "Tiên Lộ Vạn Dặm"), byAuthor.subList(0, 2));
        // One header, six books and a final see-more row make eight rows. The author's source has
        // eight matches, but only six books are listed.
        assertEquals(1 + 6 + 1, byAuthor.size());
        tap(s, row(authors, 1), DetailsActivity.class, "bookItems", "b5");
        // Row 7 is the see-more row. It opens SeemoreActivity for source s3 with type "author".
        Intent more = tap(s, row(authors, 7), SeemoreActivity.class, "source_id", "s3");
        assertEquals("author", more.getStringExtra("type"));

        TextView input = s.findViewById(R.id.edtSearch);
        input.setText("tiên");
        // The IME search action starts the new search and sets the title to the keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("tiên", title(s));
        // The book list is looked up again instead of reusing books from the first search.
        RecyclerView again = list(s, BookFragment.class, R.id.recyclerview);
        waitUntil(() -> size(again) > 0);
        List<String> rows = texts(again);
        assertEquals(Arrays.asList("Truyện Việt(2)", "Tiên Ông Làng Chài", "Chuyện Làng Tiên", "Sách Dịch(1)", "Tiên Cảnh Phương Tây",
                "Thư Viện Mở(8)"), rows.subList(0, 6));
        assertEquals("Xem thêm", rows.get(rows.size() - 1));
        // Thirteen rows: three headers, then 2 + 1 + 6 books and one see-more row. The source with
        // eight matches is cut to six.
        assertEquals(6 + 6 + 1, rows.size());
    }

    @Test
    public void seeMoreComesOnlyPastSixBooksOfASource() throws Exception {
        SearchActivity s = open(SearchActivity.class, new Intent().putExtra("keySearch", "ong"));
        RecyclerView books = list(s, BookFragment.class, R.id.recyclerview);
        waitUntil(() -> size(books) > 0);
        List<String> rows = texts(books);
        // Each source has six matches, so it takes seven rows, with headers at 0, 7 and 14.
        // Reaching exactly six does not add a see-more row.
        assertEquals(Arrays.asList("Truyện Việt(6)", "Sách Dịch(6)", "Thư Viện Mở(1)"),
                Arrays.asList(rows.get(0), rows.get(7), rows.get(14)));
        assertFalse(rows.contains("Xem thêm"));
    }

    @Test
    public void theTraySuggestsThreeNewestKeywordsAndRefusesABlankOne() throws Exception {
        SearchActivity s = open(SearchActivity.class, new Intent().putExtra("keySearch", "tiên"));
        TextView input = s.findViewById(R.id.edtSearch);
        for (String key : new String[]{"tiên a", "tiên b", "tiên c", "tiên d"}) {
            if (key.equals("tiên d")) Thread.sleep(1100); // keywords are timed in whole seconds
            input.setText(key);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // Setting the text without the search action only fills the suggestion tray for the
        // prefix.
        input.setText("tiên");
        List<String> suggested = texts((RecyclerView) s.findViewById(R.id.rcSuggest));
        // Four keywords were searched, but the tray shows three, the newest first.
        assertEquals(3, suggested.size());
        assertEquals("tiên d", suggested.get(0));

        // A whitespace-only keyword is refused with a toast, and the title keeps the last real
        // search.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Rỗng!", ShadowToast.getTextOfLatestToast());
        assertEquals("tiên d", title(s));
    }

    @Test
    public void seeAllPagesThroughACollectionWithAdRowsToItsLastBook() throws Exception {
        SeemoreActivity s = open(SeemoreActivity.class, new Intent().putExtra("units_id", "c5").putExtra("units_name", "Tuyển tập theo chủ đề"));
        RecyclerView grid = s.findViewById(R.id.rcv_seemore);
        waitUntil(() -> size(grid) > 0);
        assertEquals("Tuyển tập theo chủ đề", title(s));
        // The first page gives 30 books plus 3 ad rows, so 33 rows.
        assertEquals(30 + 3, size(grid));
        // Scrolling to the last row, 32, asks for the next page.
        row(grid, 32);
        waitUntil(() -> size(grid) > 33);
        // After the second page there are 43 books and 5 ad rows, 48 in all. Position 6 is one of
        // the ad rows.
        assertEquals(43 + 5, size(grid));
        assertEquals(SeemoreAdapter.TYPE_AD, grid.getAdapter().getItemViewType(6));
        // Row 47, the last one, is the collection's final book, and it opens b10.
        assertEquals("Hiệp Khách Hành Phương Nam", text(row(grid, 47)));
        tap(s, row(grid, 47), DetailsActivity.class, "bookItems", "b10");
    }

    @Test
    public void theSourceTabTakesTheFirstSourceSwitchesAndKeepsTheChoice() throws Exception {
        FragmentActivity a = tab(new TabContainer2());
        // With no saved choice, the tab stores the first source, s1, in AbookPreferences.
        waitUntil(() -> AbookPreferences.getInstance().getCurrentSourceID().equals("s1"));
        assertEquals("Truyện Việt", text(a.findViewById(R.id.tv_type)));
        RecyclerView newest = list(a, GridFragment.class, R.id.rcv_viewlist);
        waitUntil(() -> size(newest) > 0);
        assertEquals("Chuyện Tình Phố Cổ", text(row(newest, 0)));

        a.findViewById(R.id.switch_layout).performClick();
        // The source picker is a PopupWindow, reached through Robolectric's record of the latest
        // popup on the application.
        RecyclerView sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.source_list);
        assertEquals(Arrays.asList("Truyện Việt", "Sách Dịch", "Thư Viện Mở"), texts(sources));
        // Picking the third source updates the header and saves s3 straight away.
        row(sources, 2).findViewById(R.id.source_btn).performClick();
        assertEquals("Thư Viện Mở", text(a.findViewById(R.id.tv_type)));
        assertEquals("s3", AbookPreferences.getInstance().getCurrentSourceID());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(3, false);
        RecyclerView categories = list(a, CategoryFragment.class, R.id.rcv_viewlist);
        waitUntil(() -> size(categories) > 0);
        // The category page, index 3 of the pager, lists the categories of the newly chosen source
        // s3.
        assertEquals(Arrays.asList("Tiên hiệp", "Ngôn tình", "Kiếm hiệp", "Thiếu nhi"), texts(categories));

        // A fresh container reads the saved source, so it starts on s3 and that source's newest
        // book.
        FragmentActivity again = tab(new TabContainer2());
        assertEquals("Thư Viện Mở", text(again.findViewById(R.id.tv_type)));
        RecyclerView kept = list(again, GridFragment.class, R.id.rcv_viewlist);
        waitUntil(() -> size(kept) > 0);
        assertEquals("Tu Tiên Ký", text(row(kept, 0)));
    }

    @Test
    public void relatedBooksOfAnAuthorComeNewPopularAndFavourite() throws Exception {
        RelateActivity r = open(RelateActivity.class, new Intent().putExtra("from", "author").putExtra("author", "Phong Vân"));
        assertEquals("Phong Vân", title(r));
        RecyclerView newest = list(r, DetailNewFragment.class, R.id.rcv_viewlist);
        RecyclerView popular = list(r, DetailTypePogularFragment.class, R.id.rcv_viewlist);
        // The newest and popular lists each wait for all eight of the author's books.
        waitUntil(() -> size(newest) == 8 && size(popular) == 8);
        assertEquals("Tu Tiên Ký", text(row(newest, 0)));
        assertEquals("Tiên Lộ Vạn Dặm", text(row(popular, 0)));
        ((ViewPager) r.findViewById(R.id.pager)).setCurrentItem(2, false);
        RecyclerView favourite = list(r, DetailAllFragment.class, R.id.rcv_viewlist);
        waitUntil(() -> size(favourite) == 8);
        tap(r, row(newest, 0), DetailsActivity.class, "bookItems", "b19");
    }

    @Test
    public void pagesFollowTheCursorAndStopWhenTheServerHasNoMore() throws Exception {
        RelateActivity r = open(RelateActivity.class, new Intent().putExtra("categoryId", "cat1").putExtra("from", "type"));
        RecyclerView newest = list(r, DetailNewFragment.class, R.id.rcv_viewlist);
        waitUntil(() -> size(newest) > 0);
        // Scrolling to the last row asks for the next page from the cursor the server returned.
        row(newest, size(newest) - 1);
        waitUntil(() -> size(newest) > 12);
        // The second scroll reaches the end after the last page. The half-second wall-clock wait
        // gives a wrongly requested page time to arrive.
        row(newest, size(newest) - 1);
        long later = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > later);
        // Fifteen distinct titles in fifteen rows shows that no page was loaded twice.
        assertEquals(15, new HashSet<>(texts(newest)).size());
        assertEquals(15, size(newest));
    }

    @Test
    public void aPulledGridEmptiesAtOnceAndGetsItsFirstPageAgain() throws Exception {
        RelateActivity r = open(RelateActivity.class, new Intent().putExtra("categoryId", "cat1").putExtra("from", "type"));
        RecyclerView newest = list(r, DetailNewFragment.class, R.id.rcv_viewlist);
        waitUntil(() -> size(newest) > 0);
        String first = text(row(newest, 0));
        // The SwipeRefreshLayout is the list's direct parent.
        pull((SwipeRefreshLayout) newest.getParent());
        // The scroll happens while the list is empty and reloading. It must not lead to a second
        // page being appended.
        newest.scrollBy(0, 300); // before the first page is back
        waitUntil(() -> size(newest) > 0);
        // Exactly one page of twelve comes back, starting with the same first book.
        assertEquals(12, size(newest));
        assertEquals(first, text(row(newest, 0)));
    }
}
