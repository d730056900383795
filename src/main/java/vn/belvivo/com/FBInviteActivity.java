/*
 * Lists Facebook friends in a RecyclerView so the user can invite them, with a toolbar that
 * toggles into an in-place search box. loadData asks the presenter for friends, and showListFriend
 * puts a received list into the adapter. inviteFriend passes a friend's id and name, together with
 * the current Facebook access token, to the presenter. Each change to the search text filters the
 * adapter. Both the back icon and the system back key first leave search mode, and only close the
 * screen when search is already closed.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyEditTextView;
import com.ctrlplusz.anytextview.AnyTextView;
import com.facebook.AccessToken;

import java.util.ArrayList;

import vn.belvivo.com.adapter.FBInviteAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.model.FBUser;
import vn.belvivo.com.presenter.FBInvitePresenter;
import vn.belvivo.com.presenterIplm.FBInvitePresenterIplm;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.LogUtils;
import vn.belvivo.com.view.FBInviteView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class FBInviteActivity extends BaseActivity implements FBInviteView {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.loading)
    ProgressBar loading;
    @Bind(R.id.tvTitle)
    AnyTextView tvTitle;
    @Bind(R.id.ic_search)
    ImageView ic_search;
    @Bind(R.id.search_text)
    AnyEditTextView search_text;
    @Bind(R.id.parent_layout)
    RelativeLayout parent_layout;
    /**
     * Clearing the text fires the TextWatcher, so filterAdapter runs with an empty string right
     * after search mode closes.
     */
    @OnClick(R.id.ic_back)
    void back(){
       if (search_text.getVisibility() == View.VISIBLE){
           search_text.setVisibility(View.GONE);
           tvTitle.setVisibility(View.VISIBLE);
           ic_search.setVisibility(View.VISIBLE);
           search_text.setText("");
       }
       else  finish();
    }

    /**
     * This acts only when the search box is gone. Hiding ic_search means it cannot be tapped again
     * until back restores it.
     */
    @OnClick(R.id.ic_search)
    void search(){
        if (search_text.getVisibility() == View.GONE){
            search_text.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            ic_search.setVisibility(View.GONE);
            search_text.requestFocus();
            openKeyboard(search_text);
        }
    }
    private FBInvitePresenter fbInvitePresenter;
    private FBInviteAdapter adapter;
    /**
     * Starts empty so the adapter built in createAdapter has a list before any data arrives;
     * showListFriend later replaces it.
     */
    private ArrayList<FBUser> fbUsers = new ArrayList<>();
    @Override
    public void getExtrarData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_invite);
        // Binding must come before createAdapter and setupUI, which use the bound views.
        // createPresenter must come before createAdapter and loadData, which both use
        // fbInvitePresenter.
        ButterKnife.bind(this);
        AnalyticsUtils.sendScreen(this,"fb_invite_app_screen");
        createPresenter();
        createAdapter();
        loadData();
        configToolbar();
        setupUI(parent_layout);
    }

    @Override
    public void configToolbar() {
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, including the switch to empty text made by back and
                // onBackPressed.
                filterAdapter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Behaves like back(): a press with the search box open only closes search mode, and only a
     * press with it hidden reaches the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (search_text.getVisibility() == View.VISIBLE){
            search_text.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            ic_search.setVisibility(View.VISIBLE);
            search_text.setText("");
        }
        else  super.onBackPressed();
    }

    @Override
    public void loadData() {
        // Any exception from the presenter call is logged and swallowed. The list then stays as it
        // was and the loading bar keeps its state, since only showListFriend hides it.
        try {
            fbInvitePresenter.getListFriend();
        }catch (Exception ex){
            LogUtils.e(ex.toString());
        }
    }

    @Override
    public void createPresenter() {
        fbInvitePresenter = new FBInvitePresenterIplm(this);
    }

    @Override
    public void createAdapter() {
        adapter = new FBInviteAdapter(fbUsers,this,fbInvitePresenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid2), 1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh only stops the spinner; no new data is requested.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showListFriend(ArrayList<FBUser> fbUsers) {
        // The adapter gets the new list through setList before notifyDataSetChanged, so the redraw
        // uses the received data. The loading bar is hidden only after that.
        this.fbUsers = fbUsers;
        adapter.setList(fbUsers);
        adapter.notifyDataSetChanged();
        loading.setVisibility(View.GONE);
    }
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focused == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(),
                0);
    }
    public void openKeyboard(View v) {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v,InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Walks the whole view tree depth first, starting from the view passed in (parent_layout in
     * onCreate). Each view that is not an EditText gets a touch listener that hides the keyboard.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            // setOnTouchListener replaces any touch listener the view already had. Returning false
            // leaves the event unconsumed, so taps still reach the view's normal handling.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(FBInviteActivity.this);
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
        // Uses the token of the current Facebook login; position is not passed on to the
        // presenter.
        fbInvitePresenter.inviteFriend(this, AccessToken.getCurrentAccessToken().getToken(),id,name);
    }
    public void filterAdapter(CharSequence s) {
        if (adapter != null) {
            Log.e("filterAdapter", "filterAdapter readingfragment = " + s);
            adapter.tag = String.valueOf(System.currentTimeMillis());
            adapter.getFilter().filter(s);
        }
    }
}
