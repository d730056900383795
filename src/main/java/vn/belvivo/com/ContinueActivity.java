/*
 * Shows a book's table of contents as three swipeable tabs, Chapter, Bookmark and Note, colored by
 * the reader's current background setting, and hands a choice back to the screen that started it.
 * onCreate binds views, applies the theme, reads the book from intent extras and builds the pager.
 * That order matters because the pages receive path, pos and book fields at creation. Every way
 * out finishes with RESULT_OK and a "from" extra: "nothing" for back, title or system back, and
 * "chapter" with position, path and index when TOCAdapter reports a chapter. The share button
 * routes through login when no user token is stored.
 */
package vn.belvivo.com;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.adapter.TOCAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.config.Config;
import vn.belvivo.com.fragment.BookmarkFragment;
import vn.belvivo.com.fragment.ChapterFragment;
import vn.belvivo.com.fragment.NoteFragment;
import vn.belvivo.com.presenter.BasePresenter;
import vn.belvivo.com.presenterIplm.BasePresenterIplm;
import vn.belvivo.com.presenterIplm.DetailsPresenterIplm;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.view.ContinueView;

public class ContinueActivity extends BaseActivity implements ContinueView , TOCAdapter.ChapterSelectionCallBack{

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.bottom)
    View bottom;

    @Bind(R.id.share)
    ImageView imgShare;
    @Bind(R.id.nightMode)
    ImageView imgNightMode;

    @Bind(R.id.root)
    View root;

    @Bind(R.id.tvTitle)
    AnyTextView tvTitle;

    @Bind(R.id.line2)
    View line2;

    @Bind(R.id.imgSearch)
    ImageView imgSearch;

    /**
     * Replaced with a fresh instance each time checkConfig or createAdapter runs.
     */
    private PageAdapter adapter;
    private String bookName;
    private String bookId;
    private String imgThumb;
    private String chapterName;
    private String path;
    /**
     * Filled from the "position" extra, default 0, and given to every page under the key "pos".
     */
    private int pos;
    private int numberOfEpub;

    private BasePresenter basePresenter;
    /**
     * Holds the page most recently built by PageAdapter.getItem, which assigns it and then returns
     * it.
     */
    Fragment fragment = null;
    /**
     * checkConfig runs before getExtrarData, so the adapter it installs is built with a null path
     * and pos 0. createAdapter then replaces it using the values from the extras.
     */
    @Override
    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.history_fragment);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Must precede checkConfig, which touches the bound views and would fail on null fields.
        ButterKnife.bind(this);
        checkConfig();
        createPresenter();
        getExtrarData();
        loadData();
        createAdapter();
    }

    /**
     * Same result as back and onBackPressed, so the caller sees "from" = "nothing" whichever way
     * the user leaves without choosing a chapter.
     */
    @OnClick(R.id.tvTitle)
    void continues(){
        Intent intent = new Intent();
        intent.putExtra("from","nothing");
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.share)
    void invite(){
        // An empty token means no logged-in user. The dialog offers login, and a successful login
        // comes back through onActivityResult with the LOGIN request code.
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            // A bookId of "-1" never opens the invite screen; a short toast is shown instead.
            if (!bookId.equals("-1")){
                Intent intent = new Intent(ContinueActivity.this, InviteReadBookActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("image_thumb", imgThumb);
                intent.putExtra("book_name", bookName);
                startActivity(intent);
            }else {
                Toast.makeText(ContinueActivity.this, "Kh\u00f4ng th\u1ec3 m\u1eddi \u0111\u1ecdc truy\u1ec7n local", Toast.LENGTH_SHORT).show();
            }
        } else {
            DialogUtils.showDialogLogin(ContinueActivity.this, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    intentLoginActivity();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Repeats the invite branch after the login started by intentLoginActivity returns RESULT_OK.
     * Other request codes and a cancelled login do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DetailsPresenterIplm.LOGIN&&resultCode==RESULT_OK){
            if (!bookId.equals("-1")){
                Intent intent = new Intent(ContinueActivity.this, InviteReadBookActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("image_thumb", imgThumb);
                intent.putExtra("book_name", bookName);
                startActivity(intent);
            }else {
                Toast.makeText(ContinueActivity.this, "Kh\u00f4ng th\u1ec3 m\u1eddi \u0111\u1ecdc truy\u1ec7n local", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Uses DetailsPresenterIplm.LOGIN as the request code so that onActivityResult can recognize
     * the returning login.
     */
    public void intentLoginActivity(){
        Intent intent = new Intent(ContinueActivity.this, LoginActivity.class);
        startActivityForResult(intent, DetailsPresenterIplm.LOGIN);
    }

    @OnClick(R.id.imgBack)
    void back() {
        Intent intent = new Intent();
        intent.putExtra("from","nothing");
        setResult(RESULT_OK, intent);
        finish();

    }

    @OnClick(R.id.nightMode)
    void nightMode() {
        if (imgNightMode.getTag().equals("0")) {
            Config.getConfig().setBackground(3);
        } else {
            Config.getConfig().setBackground(AbookPreferences.getInstance().getBackgroundBefore());
        }
        checkConfig();
    }


    public void initView() {

    }

    /**
     * Maps the background value 0 to 3 onto icon, color and tab-text choices. Values 0 and 1 use
     * black icons and tab text, while 2 and 3 use white ones. Only 3 marks night mode with tag "1"
     * and the active brightness icon. Every case finishes by rebuilding the adapter and re-linking
     * the tabs. Any other value leaves the views and adapter unchanged.
     */
    private void checkConfig() {
        switch (Config.getConfig().getBackground()) {
            case 0: {
                imgNightMode.setTag("0");
                imgShare.setImageResource(R.drawable.ic_share_black_24dp);
                imgSearch.setImageResource(R.drawable.ic_search_black_24dp);
                imgNightMode.setImageResource(R.drawable.ic_brightness);
                viewPager.setBackgroundColor(getResources().getColor(R.color.background_reader_one));
                toolbar.setBackgroundColor(getResources().getColor(R.color.background_reader_one));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.background_reader_one));
                bottom.setBackgroundColor(getResources().getColor(R.color.background_reader_one));
                tabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.colorTab));
                line2.setBackgroundColor(getResources().getColor(R.color.app_gray));
                // Each case builds a new adapter from the current path and pos and re-links the
                // tabs, so a theme change re-creates the pager as createAdapter does.
                adapter = new PageAdapter(getSupportFragmentManager(),path,pos);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                // A limit of 3 exceeds the at most 2 pages that can sit on either side of the
                // current one among 3, so no page is destroyed while swiping.
                viewPager.setOffscreenPageLimit(3);
                break;
            }
            case 1: {
                imgNightMode.setTag("0");
                imgShare.setImageResource(R.drawable.ic_share_black_24dp);
                imgNightMode.setImageResource(R.drawable.ic_brightness);
                imgSearch.setImageResource(R.drawable.ic_search_black_24dp);
                viewPager.setBackgroundColor(getResources().getColor(R.color.background_reader_two));
                toolbar.setBackgroundColor(getResources().getColor(R.color.background_reader_two));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.background_reader_two));
                bottom.setBackgroundColor(getResources().getColor(R.color.background_reader_two));
                tabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.colorTab));
                line2.setBackgroundColor(getResources().getColor(R.color.app_gray));
                adapter = new PageAdapter(getSupportFragmentManager(),path,pos);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setOffscreenPageLimit(3);

                break;
            }
            case 2: {
                imgNightMode.setTag("0");
                imgShare.setImageResource(R.drawable.ic_share_w);
                imgNightMode.setImageResource(R.drawable.ic_brightness);
                imgSearch.setImageResource(R.drawable.ic_search_w_24dp);
                viewPager.setBackgroundColor(getResources().getColor(R.color.background_reader_three));
                toolbar.setBackgroundColor(getResources().getColor(R.color.background_reader_three));
                bottom.setBackgroundColor(getResources().getColor(R.color.background_reader_three));

                tabLayout.setBackgroundColor(getResources().getColor(R.color.background_reader_three));
                tabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.colorTab));

                line2.setBackgroundColor(getResources().getColor(R.color.white));
                adapter = new PageAdapter(getSupportFragmentManager(),path,pos);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setOffscreenPageLimit(3);

                break;
            }
            case 3: {
                imgNightMode.setTag("1");
                imgShare.setImageResource(R.drawable.ic_share_w);
                imgNightMode.setImageResource(R.drawable.ic_brightness_active);
                imgSearch.setImageResource(R.drawable.ic_search_w_24dp);
                viewPager.setBackgroundColor(getResources().getColor(R.color.background_reader_four));
                toolbar.setBackgroundColor(getResources().getColor(R.color.background_reader_four));
                bottom.setBackgroundColor(getResources().getColor(R.color.background_reader_four));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.background_reader_four));
                tabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.colorTab));

                line2.setBackgroundColor(getResources().getColor(R.color.white));
                adapter = new PageAdapter(getSupportFragmentManager(),path,pos);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setOffscreenPageLimit(3);

                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("from","nothing");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void createAdapter() {
        FragmentManager manager = getSupportFragmentManager();
        adapter = new PageAdapter(manager,path,pos);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * path and pos are fixed at construction, and setPath/setPos only affect pages created
     * afterwards. bookId, bookName and chapterName are read from the activity each
     * time a page is created.
     */
    public class PageAdapter extends FragmentStatePagerAdapter {
        private String path;
        private int pos;
        public PageAdapter(FragmentManager fm , String path , int pos) {
            super(fm);
            this.path = path;
            this.pos = pos;
        }

        public void setPath(String path){
            this.path = path;
        }
        public void setPos(int pos){
            this.pos = pos;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    fragment = ChapterFragment.newInstance();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("path", path);
                    bundle1.putString("bookId", bookId);
                    bundle1.putString("bookName", bookName);
                    bundle1.putInt("pos", pos);
                    fragment.setArguments(bundle1);
                    break;
                }
                case 1: {
                    fragment = BookmarkFragment.newInstance();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("path", path);
                    bundle2.putInt("pos", pos);
                    bundle2.putString("chapterName", chapterName);
                    bundle2.putString("bookName",bookName);
                    fragment.setArguments(bundle2);
                    break;
                }
                case 2: {
                    fragment = NoteFragment.newInstance(path);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("path", path);
                    bundle3.putInt("pos", pos);
                    bundle3.putString("bookId", bookId);
                    fragment.setArguments(bundle3);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three to match the cases in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String name = "";
            switch (position) {
                case 0:
                    name = "CHAPTER";
                    break;
                case 1:
                    name = "BOOKMARK";
                    break;
                case 2:
                    name = "NOTE";
                    break;

            }
            return name;
        }
    }
    @Override
    public void getExtrarData() {
        if (getIntent() != null) {
            bookId = getIntent().getStringExtra("bookId");
            bookName = getIntent().getStringExtra("bookName");
            chapterName = getIntent().getStringExtra("chapterName");
            path = getIntent().getStringExtra("path");
            pos = getIntent().getIntExtra("position", 0);
            numberOfEpub = getIntent().getIntExtra("numberOfEpub" , 0);
            imgThumb = getIntent().getStringExtra("imgThumb");
        }
    }

    @Override
    public void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void loadData() {
    }


    @Override
    public void createPresenter() {
        basePresenter = new BasePresenterIplm(ContinueActivity.this, this);
    }

    @Override
    public void onChapterSelect(int position, String bookId , String path , int currentIndex) {

        if (bookId.equals("-1")){
            Intent intent = new Intent();
            intent.putExtra("from", "chapter");
            intent.putExtra("pos" , position);
            intent.putExtra("path" , path);
            intent.putExtra("currentIndex" , currentIndex);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            Intent intent = new Intent();
            intent.putExtra("from", "chapter");
            intent.putExtra("pos" , position);
            intent.putExtra("path" , path);
            intent.putExtra("currentIndex" , currentIndex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runtime.gc only asks the VM to collect; it does not guarantee that collection happens.
        Runtime.getRuntime().gc();
    }
}
