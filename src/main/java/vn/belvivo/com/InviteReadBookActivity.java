/*
 * Shows a book's thumbnail and name and lists friends who can be invited to read it, with a search
 * box that filters the list. onCreate runs fixed steps: read the intent extras, create the
 * presenter, then the adapter (which is given both the presenter and book_id), request the list,
 * attach the search watcher and install keyboard-hiding touch listeners. The presenter answers
 * through showListFriend, which swaps in the new list and hides the spinner. Single and bulk
 * invites send friend ids back to the presenter together with book_id.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ctrlplusz.anytextview.AnyEditTextView;
import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;

import vn.belvivo.com.adapter.FBInviteReadAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.model.FBUser;
import vn.belvivo.com.presenter.FBInvitePresenter;
import vn.belvivo.com.presenterIplm.FBInvitePresenterIplm;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.utils.LogUtils;
import vn.belvivo.com.view.FBInviteView;
import vn.belvivo.com.widget.ImageViewRatio;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class InviteReadBookActivity extends BaseActivity implements FBInviteView{
    private FBInviteReadAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in createAdapter; showListFriend later replaces it
     * with the presenter's list.
     */
    private ArrayList<FBUser> fbUsers = new ArrayList<FBUser>();
    private FBInvitePresenter fbInvitePresenter;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.loading)
    ProgressBar loading;
    @Bind(R.id.tvTitle)
    AnyTextView tvTitle;
    @Bind(R.id.search_text)
    AnyEditTextView search_text;
    @Bind(R.id.parent_layout)
    RelativeLayout parent_layout;
    @Bind(R.id.imageThumb)
    ImageViewRatio imageThumb;
    @Bind(R.id.description_text)
    AnyTextView description_text;

    /**
     * getExtrarData overwrites these, and getStringExtra gives null for a missing extra, so the
     * empty defaults do not survive a missing extra.
     */
    private String book_id = "";
    private String image_thumb = "";
    private String book_name = "";


    @OnClick(R.id.ic_back)
    void back(){
        finish();
    }

    @OnClick(R.id.ic_search)
    void inviteAll(){
        DialogUtils.showDialogInviteAll(this, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // With an empty list nothing is sent. This check also keeps sb non-empty, so the
                // substring below never gets a negative end.
                if(fbUsers.size() > 0){
                    StringBuilder sb=new StringBuilder();
                    for(FBUser tmp:fbUsers){
                        sb.append(tmp.getId()+",");
                    }
                    LogUtils.e(sb.toString());
                    // Drops the trailing comma: ids 12 and 34 build "12,34," and become "12,34".
                    String tmp = sb.substring(0,sb.length()-1);
                    LogUtils.e(tmp);
                    fbInvitePresenter.inviteFriendRead(tmp, book_id);
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        });
    }
    @OnClick(R.id.invite_fb)
    void invite_fb(){
        // Opens the separate friend-invite screen only when connected; otherwise it shows a short
        // toast.
        if(NetworkStatusUtil.isNetworkConnect(this)){
            startActivity(new Intent(this, FBInviteActivity.class));
        }else Toast.makeText(this,"Connection Error", Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_read);
        // Must run before any of the bound fields are touched by the steps below.
        ButterKnife.bind(this);
        AnalyticsUtils.sendScreen(this, "fb_invite_read_screen");
        getExtrarData();
        createPresenter();
        createAdapter();
        loadData();
        configToolbar();
        // Runs last, on the root layout, so every view already in the hierarchy gets the touch
        // listener.
        setupUI(parent_layout);
    }

    @Override
    public void getExtrarData() {
        book_id = getIntent().getStringExtra("book_id");
        image_thumb = getIntent().getStringExtra("image_thumb");
        book_name = getIntent().getStringExtra("book_name");
    }

    @Override
    public void configToolbar() {
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterAdapter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {
        try{
            // A failure while starting the request is logged and swallowed, so the thumbnail and
            // description below are still set.
            fbInvitePresenter.getListFriendRead();
        }catch (Exception e){
            LogUtils.e(e.toString());
        }
        // A missing thumbnail extra becomes an empty string before it goes to Glide.
        if(image_thumb==null)image_thumb="";
        Glide.with(this).load(image_thumb).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageThumb);
        // Html.fromHtml renders the book name in bold inside the fixed sentence.
        description_text.setText(Html.fromHtml("Giới thiệu cuốn sách <b>" + book_name + "</b> cho bạn bè"));
    }

    @Override
    public void createPresenter() {
        fbInvitePresenter = new FBInvitePresenterIplm(this);
    }

    @Override
    public void createAdapter() {
        adapter = new FBInviteReadAdapter(fbUsers,this,fbInvitePresenter,book_id);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid2), 1));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Pull-to-refresh only clears the refreshing indicator; it does not request the
                // list again.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showListFriend(ArrayList<FBUser> fbUsers) {
        // inviteAll reads this field, so a bulk invite covers the latest list the presenter
        // delivered.
        this.fbUsers = fbUsers;
        adapter.setList(fbUsers);
        adapter.notifyDataSetChanged();
        // The spinner is hidden only here, so it stays visible until a list arrives.
        loading.setVisibility(View.GONE);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (focused == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }

    //show software keyboard
    public void openKeyboard(View v){
        InputMethodManager imm = ( InputMethodManager )getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.showSoftInput( v, InputMethodManager.SHOW_IMPLICIT );
    }

    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(InviteReadBookActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and list rows still
                    // get their clicks.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public void inviteFriend(int position, String id, String name) {
        // Sends a single friend id with the current book id through the same presenter call that
        // the bulk invite uses.
        fbInvitePresenter.inviteFriendRead(id, book_id);
    }


    public  void filterAdapter(CharSequence s){
        // Filtering needs the adapter built in createAdapter; without it the text change is
        // ignored.
        if(adapter!=null) {
            Log.e("filterAdapter", "filterAdapter readingfragment = " + s);
            // The adapter's tag is set to the current time in milliseconds before each filter
            // request starts.
            adapter.tag = String.valueOf(System.currentTimeMillis());
            adapter.getFilter().filter(s);
        }
    }
}
