/*
 * Hosts the app's five bottom tabs and a search tray on the toolbar. onCreate binds the views,
 * builds the tab host, attaches listeners to the search field, and then picks the starting tab
 * from network state and the from_noti extra. A text watcher uses checkFragment("tab3") to choose
 * a mode: while the MyBook child fragment is visible, typing filters that fragment's list;
 * otherwise it opens the tray and fills it with suggestions from DatabaseHelper. Submitting a
 * non-blank query, from the toolbar button or the keyboard search key, stores the keyword and
 * starts SearchActivity. The tray's visibility is shared state, and hideSearch, backSearch,
 * onBackPressed and onStop can each collapse it.
 */
package vn.belvivo.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import vn.belvivo.com.adapter.ListSearchSuggestAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.fragment.mybooktab.MyBookFragment;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.tabhots.TabContainer1;
import vn.belvivo.com.tabhots.TabContainer2;
import vn.belvivo.com.tabhots.TabContainer3;
import vn.belvivo.com.tabhots.TabContainer4;
import vn.belvivo.com.tabhots.TabContainer5;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.utils.ScreenUtils;
import vn.belvivo.com.widget.EditTextNotifyKeyboard;

public class MainActivity extends BaseActivity {
    /**
     * Set width màn hình ra MainActivity
     * Register dialog exit app khi click nút back
     * Add khay tìm kiếm
     */
    public static int widthScreen;
    @Bind(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.viewSearchShow) // khay tim kiem
            View searchCanShow;
    @Bind(R.id.backgroundBlur) // nen ngoai thanh search
            View backgroundBlur;
    @Bind(R.id.backgroundBlur2)
    View backgroundBlur2; //nen ngoai thanh search tren tab Mybook
    @Bind(R.id.rcSuggest)
    RecyclerView rcSuggest; // recycler search
    @Bind(R.id.vSuggest) // view hien tren search Recyclerview
            View vSuggest;
    @Bind(R.id.imgBackSearch)
    ImageView imgBackSearch; //nut back khay search
    @Bind(R.id.imgSearchTwo) //nut search tren toolbar
    public ImageView imgSearchTwo;
    @Bind(R.id.edtSearch)
    public EditTextNotifyKeyboard mInputSearch;
    @Bind(R.id.clearTextSearch)
    ImageView clearTextSearch; // xoa search trong o search
    /**
     * Created in onCreate before binding. It stores submitted keywords and supplies the suggestion
     * lists read by the text watcher.
     */
    private DatabaseHelper db;
    private ListSearchSuggestAdapter searchSuggestAdapter;
    /**
     * Holds the result of the latest checkFragment("tab3") call and is shared by the text watcher,
     * the editor listener and onStop. The inner click listeners read it when they are clicked, not
     * when they are created.
     */
    private Fragment curreFragment;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Set by getExtrarData from the intent's from_noti extra. When it is true and the network is
     * connected, onCreate selects tab index 3.
     */
    private boolean from_noti = false;

    /*-------------------------EVENT CLICK VIEW-----------------------*/
    @OnClick(R.id.backgroundBlur) //an thanh search
    void hideSearch() {
        // Clearing the text fires the text watcher synchronously, so the watcher's visibility
        // changes happen before the tray check below.
        hideKeyboard();
        mInputSearch.setText("");
        // The collapse runs only when the tray is open. It also makes the toolbar search button
        // visible again.
        if (searchCanShow.getVisibility() == View.VISIBLE) {
            backgroundBlur.setVisibility(View.GONE);
            searchCanShow.setVisibility(View.GONE);
            vSuggest.setVisibility(View.GONE);
            imgSearchTwo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.backgroundBlur2) //an thanh search tren tab Mybook
    void hideSearchMybook() {
        // Unlike hideSearch, this keeps the typed text and hides only the MyBook overlay.
        // searchCanShow is left as it is.
        hideKeyboard();
        backgroundBlur2.setVisibility(View.GONE);
    }

    @OnClick(R.id.clearTextSearch)
    void clearSearch() {
        mInputSearch.setText(""); // xóa nội dung textsearch
    }

    public void showSearch() {
        // The tray opens only from the GONE state; a tray that is INVISIBLE stays unchanged.
        if (searchCanShow.getVisibility() == View.GONE) {
            backgroundBlur.setVisibility(View.VISIBLE);
            searchCanShow.setVisibility(View.VISIBLE);
            vSuggest.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.imgBackSearch)
    void backSearch() {
        // The same collapse as hideSearch, except that the typed text is kept.
        if (searchCanShow.getVisibility() == View.VISIBLE) {
            backgroundBlur.setVisibility(View.GONE);
            searchCanShow.setVisibility(View.GONE);
            vSuggest.setVisibility(View.GONE);
            imgSearchTwo.setVisibility(View.VISIBLE);
            hideKeyboard();
        }
    }

    @OnClick(R.id.imgSearchTwo) // click nut tim kiem tren toolbar
    void search() {
        hideKeyboard();
        // A query counts as blank when it is empty or made only of spaces; for example, "  "
        // becomes "" after replace and shows the toast. Other whitespace, such as a tab character,
        // passes the check.
        if (TextUtils.isEmpty(mInputSearch.getText().toString()) || mInputSearch.getText().toString().replace(" ", "").equals("")) {
            Toast.makeText(this, "Rỗng!", Toast.LENGTH_SHORT).show();
        } else {
            // The keyword is stored in the database and then passed to SearchActivity as the
            // keySearch extra.
            db.insertKeyword(mInputSearch.getText().toString());
            intentSearchActivity(mInputSearch.getText().toString());
            // Clearing the field afterwards fires the text watcher with empty text.
            mInputSearch.setText("");
        }
    }

    /*----------------------------KEYBOARD LISTENER-----------------------------*/
    private void addHideKeyBoard() { // theo doi su kien click ben ngoai cho an search khi hideKeyboard

        // When EditTextNotifyKeyboard reports its keyboard-hide event, the soft input is dismissed
        // for the field's window. The tray's visibility is not changed here.
        mInputSearch.addHideKeyboardListener(new EditTextNotifyKeyboard.HideKeyboardListener() {
            @Override
            public void onHideKeyboard() {
                InputMethodManager lManager = (InputMethodManager) MainActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.hideSoftInputFromWindow(mInputSearch.getWindowToken(), 0);
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager lManager = (InputMethodManager) MainActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.hideSoftInputFromWindow(mInputSearch.getWindowToken(), 0);
    }

    private void setEditorListener() {
        mInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideKeyboard();
                    // While the MyBook child fragment is visible, the search key only logs and
                    // submits nothing. On that tab the text watcher already filters the book list
                    // as the user types.
                    curreFragment = checkFragment("tab3");
                    if (curreFragment != null && curreFragment.isVisible()) {
                        Log.e("wtf", "Sai cmnr");
                    } else {
                        // The same blank check and submit steps as in search().
                        if (TextUtils.isEmpty(mInputSearch.getText().toString()) || mInputSearch.getText().toString().replace(" ", "").equals("")) {
                            Toast.makeText(MainActivity.this, "Rỗng!", Toast.LENGTH_SHORT).show();
                        } else {
                            db.insertKeyword(mInputSearch.getText().toString());
                            intentSearchActivity(mInputSearch.getText().toString());
                            mInputSearch.setText("");
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
    }

    /**
     * Called from search() and from the editor listener; the key is passed to SearchActivity in
     * the keySearch extra.
     */
    public void intentSearchActivity(String key) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("keySearch", key);
        startActivity(intent);
    }

    /**
     * Event click back
     */
    @Override
    public void onBackPressed() {
        // When the tray is open, back collapses it and clears the query instead of leaving the
        // activity.
        if (searchCanShow.getVisibility() == View.VISIBLE) {
            mInputSearch.setText("");
            hideKeyboard();
            backgroundBlur.setVisibility(View.GONE);
            // Also hides backgroundBlur2, the overlay that typing on the MyBook tab shows.
            backgroundBlur2.setVisibility(View.GONE);
            searchCanShow.setVisibility(View.GONE);
            vSuggest.setVisibility(View.GONE);
            imgSearchTwo.setVisibility(View.VISIBLE);
        } else {
            // When the tray is closed, back asks for confirmation. The positive button dismisses
            // the dialog and finishes the activity; the negative button only dismisses it.
            DialogUtils.showDialogExitApp(this, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    dialog.dismiss();
                }
            });
        }

    }

    /*----------------------------------ON CREATE-----------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind must come before
        // configToolbar, createAdapter and the listener setup, because all of them use bound
        // fields. db is created before the listeners that query it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        widthScreen = ScreenUtils.getWidthScreen(this); //lay kich thuoc man hinh

        db = new DatabaseHelper(this);

        ButterKnife.bind(this);
        configToolbar();
        initTabHost();
        createAdapter();
        // getExtrarData must run before the tab choice below because it sets from_noti. For a file
        // VIEW intent it also starts ReaderActivity.
        getExtrarData();
        setSearchChangeText();
        setEditorListener();
        addHideKeyBoard();
        // With no network, index 2 is selected; that is the third tab added, titled my_book. With
        // a network, index 3 is selected only when from_noti is true; otherwise the current tab is
        // left unchanged.
        if (!NetworkStatusUtil.isNetworkConnect(this)){
            mTabHost.setCurrentTab(2);
        }else
        if (from_noti) {
            mTabHost.setCurrentTab(3);
        }
    }

    private void setSearchChangeText() {
        // The watcher has two modes, chosen on every change by checkFragment("tab3"): filtering
        // the MyBook list in place, or showing the suggestion tray.
        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                curreFragment = checkFragment("tab3");
                if (curreFragment != null && curreFragment.isVisible()) {

                    // filterAbook receives the live CharSequence s. onTextChanged runs on the UI
                    // thread, so runOnUiThread runs the Runnable immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MyBookFragment) curreFragment).filterAbook(s);
                        }
                    });
                    // Each text change on this tab replaces the binder's backSearch listener on
                    // imgBackSearch. A click on the new listener clears the text, hides the tray
                    // and overlay, and shows the fragment's own imgSearch icon.
                    imgBackSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mInputSearch.setText("");
                            backgroundBlur2.setVisibility(View.GONE);
                            searchCanShow.setVisibility(View.GONE);
                            vSuggest.setVisibility(View.GONE);
                            ((MyBookFragment) curreFragment).imgSearch.setVisibility(View.VISIBLE);
                            hideKeyboard();
                            // After one click, this listener replaces itself with one that only
                            // collapses an open tray. That listener neither restores imgSearchTwo
                            // nor calls backSearch.
                            imgBackSearch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // click nut back khay Search
                                    if (searchCanShow.getVisibility() == View.VISIBLE) {
                                        backgroundBlur.setVisibility(View.GONE);
                                        searchCanShow.setVisibility(View.GONE);
                                        vSuggest.setVisibility(View.GONE);
                                        hideKeyboard();
                                    }
                                }
                            });
                        }
                    });
                    // On this tab the overlay shown is backgroundBlur2 rather than backgroundBlur,
                    // so a tap outside the field goes to hideSearchMybook.
                    backgroundBlur.setVisibility(View.GONE);
                    backgroundBlur2.setVisibility(View.VISIBLE);

                } else {
                    // Any non-empty text, including text made only of spaces, opens the tray and
                    // rebuilds the suggestion list.
                    if (mInputSearch.getText().length() > 0) { // show popup
                        imgSearchTwo.setVisibility(View.VISIBLE);
                        backgroundBlur.setVisibility(View.VISIBLE);
                        searchCanShow.setVisibility(View.VISIBLE);
                        vSuggest.setVisibility(View.VISIBLE);
                        // A new adapter is built on every change from getSuggestList with the full
                        // current text. For example, typing "ab" builds one adapter for "a" and
                        // then another for "ab".
                        searchSuggestAdapter = new ListSearchSuggestAdapter(db.getSuggestList(mInputSearch.getText().toString()), MainActivity.this);
                        rcSuggest.setAdapter(searchSuggestAdapter);
                        clearTextSearch.setVisibility(View.VISIBLE);
                    } else {
                        // Emptying the field hides only the suggestion view and the clear button;
                        // the tray and backgroundBlur keep their current visibility.
                        vSuggest.setVisibility(View.GONE);
                        clearTextSearch.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Starts ReaderActivity with the given path as the epub asset path, an empty cover path and a
     * from extra. It is reached from getExtrarData for file URIs.
     */
    private void openIn(String filePath) {
        Intent intent = new Intent(this, ReaderActivity.class);
        intent.putExtra("com.folioreader.epub_cover_path", "");
        intent.putExtra("com.folioreader.epub_asset_path", filePath);
        intent.putExtra("from", "opendin");
        startActivity(intent);
    }

    /**
     * Khi set hiden fragment thì hiện lên thì thanh tìm kiếm sẽ bị hiện lên
     */
    @Override
    protected void onStop() {
        super.onStop();
        // instanceof is false for null, so the else branch runs when the tab3 fragment or its
        // child is absent.
        curreFragment = checkFragment("tab3");
        // When the MyBook child is the current fragment, an open tray is collapsed and the
        // keyboard is hidden while the activity is stopped.
        if (curreFragment instanceof MyBookFragment) {
            if (searchCanShow.getVisibility() == View.VISIBLE) {
                backgroundBlur.setVisibility(View.GONE);
                searchCanShow.setVisibility(View.GONE);
                vSuggest.setVisibility(View.GONE);
                imgSearchTwo.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        } else {
            imgSearchTwo.setVisibility(View.VISIBLE);
        }

    }

    private void initTabHost() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab. R.id.content is the container that holds the selected
        // tab's fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.content);

        // Tabs are indexed in the order they are added, 0 to 4; the setCurrentTab calls in
        // onCreate use these indexes.
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(Constants.TAB1),
                        R.drawable.tab_indicator_gen,
                        getResources().getString(R.string.home),
                        R.drawable.tab_home),
                TabContainer1.class, null);

        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(Constants.TAB2),
                        R.drawable.tab_indicator_gen1,
                        getResources().getString(R.string.source),
                        R.drawable.tab_source),
                TabContainer2.class, null);
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(Constants.TAB3),
                        R.drawable.tab_indicator_gen2,
                        getResources().getString(R.string.my_book),
                        R.drawable.tab_library),
                TabContainer3.class, null);
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(Constants.TAB4),
                        R.drawable.tab_indicator_gen3,
                        getResources().getString(R.string.activities),
                        R.drawable.tab_feed),
                TabContainer4.class, null);
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(Constants.TAB5),
                        R.drawable.tab_indicator_gen5,
                        getResources().getString(R.string.account),
                        R.drawable.tab_personal),
                TabContainer5.class, null);

        // Removes the divider drawn between the tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);

        // On every tab switch, the action bar title is set for the new id. For tab2, only
        // changeToolbar sets the title.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                changeToolbar(tabId);
                if (!tabId.equals("tab2")) {
                    if (tabId.equals("tab1"))
                        getSupportActionBar().setTitle(getResources().getString(R.string.home));
                    else if (tabId.equals("tab3"))
                        getSupportActionBar().setTitle(getResources().getString(R.string.my_book));
                    else if (tabId.equals("tab5"))
                        getSupportActionBar().setTitle(getResources().getString(R.string.account));
                    else if (tabId.equals("tab4"))
                        getSupportActionBar().setTitle(getResources().getString(R.string.activities));
                }

                if (getSupportFragmentManager().findFragmentByTag(tabId) != null) {
                    checkFragment(tabId);
                }
            }
        });
    }

    /**
     * Maps the literal ids "tab1" to "tab5" to title strings; any other id leaves the title
     * unchanged.
     */
    private void changeToolbar(String tabId) {
        if (tabId.equals("tab2"))
            getSupportActionBar().setTitle(getResources().getString(R.string.source));
        else if (tabId.equals("tab1"))
            getSupportActionBar().setTitle(getResources().getString(R.string.home));
        else if (tabId.equals("tab3"))
            getSupportActionBar().setTitle(getResources().getString(R.string.my_book));
        else if (tabId.equals("tab5"))
            getSupportActionBar().setTitle(getResources().getString(R.string.account));
        else if (tabId.equals("tab4"))
            getSupportActionBar().setTitle(getResources().getString(R.string.activities));
    }

    /**
     * Looks up the tab fragment with the given tag, then returns the child fragment in its
     * R.id.container_framelayout. Returns null when no fragment has that tag, and also when that
     * container holds nothing.
     */
    public Fragment checkFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null ?
                getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager()
                        .findFragmentById(R.id.container_framelayout) : null;
    }

    /**
     * resid is used as the icon's background drawable and string as the label. The inflated view
     * replaces the default tab indicator.
     */
    private TabHost.TabSpec setIndicator(Context ctx, TabHost.TabSpec spec,
                                         int resid, String string, int id_resid) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.txt_tabtxt);
        ImageView img = (ImageView) v.findViewById(R.id.img_tabtxt);
        tv.setText(string);
        img.setBackgroundResource(resid);
        return spec.setIndicator(v);
    }

    @Override
    public void getExtrarData() {
        if (getIntent() != null) {
            // from_noti defaults to false when the intent has no such extra.
            from_noti = getIntent().getBooleanExtra("from_noti", false);

            String action = getIntent().getAction();
            // For a VIEW intent, an http URI causes no action, and a file URI is opened directly
            // in ReaderActivity with its path.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = getIntent().getData();
                String scheme = uri.getScheme();

                if (scheme.equals("http")) {
                } else if (scheme.equals("file")) {
                    Log.e("path", "path = " + uri.getPath());
                    openIn(uri.getPath());
                }
            }
        }
    }

    @Override
    public void configToolbar() {
        // Makes the bound toolbar the action bar, with a title but no home or up icon. onCreate
        // calls this after ButterKnife.bind, so toolbar is already set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public void loadData() {
    }

    /**
     * Finds R.id.bottom on each call and switches it between VISIBLE and GONE.
     */
    public void showHideBottom(boolean isShow) {
        if (isShow) {
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {
        // setHasFixedSize(false) lets the RecyclerView re-measure itself when its content changes,
        // which happens each time the text watcher sets a new adapter.
        rcSuggest.setLayoutManager(new LinearLayoutManager(this));
        rcSuggest.setHasFixedSize(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the activity is destroyed, this asks the VM to collect garbage and clears Glide's
        // in-memory image cache.
        Runtime.getRuntime().gc();
        Glide.get(this).clearMemory();
    }
}
