/*
 * Search screen that shows results for a keyword in two tabs and, while the user types, an overlay
 * listing suggestions read from the local database. The keyword comes from the launching intent
 * and lives in key, which the inner pager adapter reads each time it creates a fragment.
 * Submitting with the keyboard's search action saves the text as a keyword and installs a fresh
 * pager adapter, so both tabs are rebuilt for the new key. The overlay's three views are always
 * shown and hidden together, driven by text length and the click handlers. onCreate must bind
 * views before anything touches them.
 */
package vn.belvivo.com;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.adapter.ListSearchSuggestAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.fragment.search.AuthorFragment;
import vn.belvivo.com.fragment.search.BookFragment;
import vn.belvivo.com.widget.EditTextNotifyKeyboard;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.rcSuggest)
    RecyclerView rcSuggest;
    @Bind(R.id.tvTitle)
    AnyTextView tvTitle;
    @Bind(R.id.pager)
    ViewPager vPager;
    @Bind(R.id.tablayout)
    TabLayout tab;
    @Bind(R.id.viewSearchShow)
    View searchCanShow;
    @Bind(R.id.backgroundBlur)
    View backgroundBlur;
    @Bind(R.id.vSuggest)
    View vSuggest;
    @Bind(R.id.edtSearch)
    EditTextNotifyKeyboard mInputSearch;

    /**
     * Database used both to save submitted keywords and to look up suggestions for the current
     * text.
     */
    private DatabaseHelper db;
    /**
     * Starts as "" but is overwritten from the intent, and becomes null when the "keySearch" extra
     * is absent.
     */
    private String key = "";
    private ListSearchSuggestAdapter searchSuggestAdapter;
    private PagerSearchAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before getExtrarData and createAdapter, which write to tvTitle, rcSuggest,
        // vPager and tab.
        ButterKnife.bind(this);
        db = new DatabaseHelper(this);
        // Runs before createAdapter so key already holds the intent's keyword when the pager first
        // asks for fragments.
        getExtrarData();
        createAdapter();
        setSearchChangeText();
        setEditorListener();
        addHideKeyBoard();
    }

    @OnClick(R.id.ic_back)
    void back() {
        finish();
    }

    @OnClick(R.id.ic_search)
    void search() {
        showSearch();
    }

    @OnClick(R.id.backgroundBlur)
    void hideSearch() {
        hideKeyboard();
        mInputSearch.setText("");
    }

    @OnClick(R.id.clearTextSearch)
    void clearSearch() {
        // Also hides the overlay indirectly, through the text watcher's empty-text branch.
        mInputSearch.setText("");
    }

    /**
     * Opens the overlay without touching the text, and only when it is currently hidden.
     */
    public void showSearch(){
        if (searchCanShow.getVisibility() == View.GONE) {
            backgroundBlur.setVisibility(View.VISIBLE);
            searchCanShow.setVisibility(View.VISIBLE);
            vSuggest.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.imgBackSearch)
    void backSearch() {
        if (searchCanShow.getVisibility() == View.VISIBLE) {
            backgroundBlur.setVisibility(View.GONE);
            searchCanShow.setVisibility(View.GONE);
            vSuggest.setVisibility(View.GONE);
        }
    }

    /**
     * Whenever the custom edit text calls onHideKeyboard, the soft keyboard is dismissed with the
     * same call that hideKeyboard makes.
     */
    private void addHideKeyBoard() {
        mInputSearch.addHideKeyboardListener(new EditTextNotifyKeyboard.
                HideKeyboardListener() {
            @Override
            public void onHideKeyboard() {
                InputMethodManager lManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.hideSoftInputFromWindow(mInputSearch.getWindowToken(), 0);
            }
        });
    }

    private void hideKeyboard(){
        InputMethodManager lManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.hideSoftInputFromWindow(mInputSearch.getWindowToken(), 0);
    }

    private void setEditorListener() {
        mInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. The blank check strips only the space
                // character, so "   " is refused while "a b" is saved as typed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // Empty or blank text is refused, as the main screen's tray does.
                    if (mInputSearch.getText().toString().replace(" ", "").isEmpty()) {
                        Toast.makeText(SearchActivity.this, "Rỗng!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // The raw text is saved before key changes, so the stored keyword keeps any
                    // spaces.
                    db.insertKeyword(mInputSearch.getText().toString());
                    key = mInputSearch.getText().toString();
                    // Setting a fresh adapter makes the pager call getItem again, so both tabs are
                    // created from the updated key.
                    adapter = new PagerSearchAdapter(getSupportFragmentManager());
                    vPager.setAdapter(adapter);
                    tvTitle.setText(key);
                    // Clearing the input also fires the watcher, which hides the suggestion
                    // overlay.
                    mInputSearch.setText("");
                }
                // Returning false leaves the event to the default editor handling.
                return false;
            }
        });
    }

    private void setSearchChangeText() {
        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change with non-empty text shows the overlay and rebuilds the suggestion
                // adapter from a new database query. For example, typing "ab" runs two queries,
                // for "a" and then "ab".
                if (mInputSearch.getText().length() > 0) {
                    backgroundBlur.setVisibility(View.VISIBLE);
                    searchCanShow.setVisibility(View.VISIBLE);
                    vSuggest.setVisibility(View.VISIBLE);
                    searchSuggestAdapter = new ListSearchSuggestAdapter(db.getSuggestList(mInputSearch.getText().toString()),
                            SearchActivity.this);
                    rcSuggest.setAdapter(searchSuggestAdapter);
                } else {
                    searchCanShow.setVisibility(View.GONE);
                    backgroundBlur.setVisibility(View.GONE);
                    vSuggest.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if(searchCanShow.getVisibility() == View.VISIBLE) {
            mInputSearch.setText("");
            hideKeyboard();
        }
        else super.onBackPressed();
    }

    @Override
    public void getExtrarData() {
        // A null key is treated as empty by loadData's TextUtils.isEmpty check.
        if (getIntent() != null) {
            key = getIntent().getStringExtra("keySearch");
            tvTitle.setText(key);
        }
    }

    @Override
    public void configToolbar() {

    }

    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(key)) {
            db.insertKeyword(mInputSearch.getText().toString());
            adapter.notifyDataSetChanged();
            mInputSearch.setText("");
        } else Toast.makeText(this, "please input key search", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {
        // Suggestions are shown as a vertical list whose size may change with each query.
        rcSuggest.setLayoutManager(new LinearLayoutManager(this));
        rcSuggest.setHasFixedSize(false);
        adapter = new PagerSearchAdapter(getSupportFragmentManager());
        vPager.setAdapter(adapter);
        // The tab labels come from PagerSearchAdapter.getPageTitle.
        tab.setupWithViewPager(vPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the VM for a collection, which the VM may ignore.
        Runtime.getRuntime().gc();
    }

    /**
     * Two-page adapter. Each fragment captures key at the moment it is created, so existing pages
     * keep their old keyword until a new adapter replaces this one.
     */
    public class PagerSearchAdapter extends FragmentStatePagerAdapter {
        public PagerSearchAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (position == 0) ?
                    BookFragment.newInstance(key) :
                    AuthorFragment.newInstance(key);
        }

        @Override
        public int getCount() {
            // A count of 2 limits positions to 0 and 1, so the non-zero branch of getItem always
            // means the author tab.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position == 0) ? "Sách" : "Tác giả";
        }
    }
}
