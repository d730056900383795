/*
 * Shows one of three book lists (reading, to read and read) at a time in the child container
 * mybook_layout, picked from a dropdown popup anchored on switch_layout. initView places a
 * ReadingFragment first and inflates the popup's content; onViewCreated builds the popup, sizes it
 * to its anchor after layout and wires its buttons through setupPopup, whose handlers call
 * replaceFragment to swap the child and recolor the labels. The field fragment holds the list
 * being shown, and the toolbar actions and search filter forward to it after checking its concrete
 * type. onViewCreated may also show a rating prompt whose answers are kept in AbookPreferences.
 */
package vn.belvivo.com.fragment.mybooktab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.MainActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.utils.LogUtils;

public class MyBookFragment extends BaseFragment {

    @Bind(R.id.tablayout)
    TabLayout tabLayout;
    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.mybook_layout)
    FrameLayout mybook_layout;
    @Bind(R.id.root)
    ViewGroup vRoot;
    @Bind(R.id.imgSearch)
    public ImageView imgSearch;
    @Bind(R.id.switch_layout)
    RelativeLayout switch_layout;
    @Bind(R.id.imgMenu)
    ImageView imgMenu;
    @Bind(R.id.imgSwitch)
    public ImageView imgSwitch;
    @Bind(R.id.tv_type)
    AnyTextView tv_type;

    public static String ACTION_SHOW_HIDE_DELETE = "abooks.com.abooks.fragment.MyBookFragment.show";

    private PopupWindow menuPopupWindow;
    /**
     * menuView is the popup's content; the three buttons and their labels are looked up inside it,
     * not in this fragment's layout.
     */
    private View menuView, reading_btn, read_btn, to_read_btn;
    /**
     * The list currently in mybook_layout; openAction, switchLayoutType and filterAbook dispatch
     * on its concrete type, and the popup buttons compare against it to avoid reloading the list
     * already shown.
     */
    private Fragment fragment;
    private AnyTextView reading_text, read_text, to_read_text;

    private Fragment curreFragment;

    /**
     * The argument bundle is empty, and getExtraData reads nothing back.
     */
    public static MyBookFragment newInstance() {
        Bundle args = new Bundle();
        MyBookFragment fragment = new MyBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.imgSearch)
    void showSearch() {
        // Acts only when hosted by MainActivity; the field gets focus before openKeyboard because
        // showSoftInput only takes effect for the view that currently has input focus.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).mInputSearch.setHint("Tìm kiếm sách trong Thư viện");
            ((MainActivity) getActivity()).showSearch();
            ((MainActivity) getActivity()).mInputSearch.requestFocus();
            ((MainActivity) getActivity()).imgSearchTwo.setVisibility(View.GONE);
            openKeyboard(((MainActivity) getActivity()).mInputSearch);
        }
    }

    public void openKeyboard(View v) {
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user, so the system
        // may decline it; getActivity() must be non-null here.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }


    @OnClick(R.id.imgMenu)
    void openAction() {
        // Does nothing while an action mode is already stored in AbooksApplication.actionMode;
        // otherwise the current list gets onSelectedRecent(0).
        if (AbooksApplication.actionMode == null) {
            if (fragment != null) {
                if (fragment instanceof ReadingFragment) {
                    ((ReadingFragment) fragment).onSelectedRecent(0);
                } else if (fragment instanceof ReadFragment) {
                    ((ReadFragment) fragment).onSelectedRecent(0);
                } else if (fragment instanceof ToreadFragment) {
                    ((ToreadFragment) fragment).onSelectedRecent(0);
                }
            }
        }
    }

    public void switchIcon(int type) {
        // For example a stored type of 1 shows nav_grid and 0 shows nav_list; any other value
        // leaves the icon unchanged.
        if (type == 1) {
            imgSwitch.setImageResource(R.drawable.nav_grid);
        } else if (type == 0) {
            imgSwitch.setImageResource(R.drawable.nav_list);
        }
    }

    @OnClick(R.id.imgSwitch)
    void switchLayoutType() {
        if (fragment != null) {
            if (fragment instanceof ReadingFragment) {
                ((ReadingFragment) fragment).switchLayout();
            } else if (fragment instanceof ReadFragment) {
                ((ReadFragment) fragment).switchLayout();
            } else if (fragment instanceof ToreadFragment) {
                ((ToreadFragment) fragment).switchLayout();
            }
            // Read after the child has switched, so the icon follows the preference value as it
            // stands once switchLayout returns; with no child set nothing changes.
            switchIcon(AbookPreferences.getInstance().getReadingListType());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mybooks;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a request: the runtime may skip this collection.
        Runtime.getRuntime().gc();
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public void initView() {
        imgMenu.setVisibility(View.VISIBLE);
        imgSwitch.setVisibility(View.VISIBLE);
        // The tab strip and pager are hidden, so lists are switched through the popup and
        // mybook_layout instead.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        mybook_layout.setVisibility(View.VISIBLE);
        switch_layout.setVisibility(View.VISIBLE);
        fragment = ReadingFragment.newInstance();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // No addToBackStack here, so this first list is the base entry; the later switches in
        // replaceFragment are stacked above it.
        transaction.replace(R.id.mybook_layout, fragment);
        transaction.commit();
        // Inflated with a null parent because it becomes a PopupWindow's content, not part of this
        // fragment's views.
        menuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_menu_mybook, null);

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void createAdapter() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void loadData() {
        // Syncs the icon with the stored list type each time data loads.
        switchIcon(AbookPreferences.getInstance().getReadingListType());
    }

    private void openMarket() {
        final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The store app's market scheme is tried first; when no activity handles it, the same
            // package's web listing opens instead.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsUtils.sendScreen(getActivity(), "mybook_screen");
        // Logs the four conditions tested just below, in the same order, separated by spaces.
        LogUtils.e(!TextUtils.isEmpty(AbookPreferences.getInstance().getToken()) + "      "
                + !AbookPreferences.getInstance().getForeverRate() + "      "
                + AbookPreferences.getInstance().getEnableRate() + "      "
                + (AbookPreferences.getInstance().getDateRate() != 5));

        // The prompt shows only with a stored token, ForeverRate false, rating enabled and
        // getDateRate() not 5; any button runs onAny, which stores 5 and disables rating, so after
        // one answer the next onViewCreated skips the prompt.
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getToken())
                && !AbookPreferences.getInstance().getForeverRate() && AbookPreferences.getInstance().getEnableRate()
                && AbookPreferences.getInstance().getDateRate() != 5) {
            DialogUtils.showDialogRate(getContext(), new MaterialDialog.ButtonCallback() {
                @Override
                public void onAny(MaterialDialog dialog) {
                    super.onAny(dialog);
                    dialog.dismiss();
                    AbookPreferences.getInstance().setEnableRate(false);
                    AbookPreferences.getInstance().setDateRate(5);
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    // Opens the store and sets ForeverRate on top of what onAny already stored.
                    openMarket();
                    AbookPreferences.getInstance().setForeverRate(true);
                    AnalyticsUtils.sendEvent(getActivity(), "rate_ok_click");
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    dialog.dismiss();
                    // Only logs; the prompt still stays away because onAny has already cleared the
                    // enable flag and stored 5.
                    AnalyticsUtils.sendEvent(getActivity(), "rate_later_click");
                }

                @Override
                public void onNeutral(MaterialDialog dialog) {
                    super.onNeutral(dialog);
                    dialog.dismiss();
                    // Sets ForeverRate like the positive path, without opening the store.
                    AbookPreferences.getInstance().setForeverRate(true);
                    AnalyticsUtils.sendEvent(getActivity(), "rate_never_click");
                }
            });
        }

        menuPopupWindow = new PopupWindow(getActivity());
        menuPopupWindow.showAtLocation(vRoot, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Focus plus a background drawable lets a tap outside the popup or Back dismiss it.
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setContentView(menuView);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewTreeObserver vto = switch_layout.getViewTreeObserver();

        // The anchor's width is known only after layout, so a one-shot listener copies it to the
        // popup and removes itself; isAlive guards against registering on a dead observer.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removal goes through a fresh getViewTreeObserver() because the one captured
                    // earlier can be replaced once the view is attached.
                    switch_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    menuPopupWindow.setWidth(switch_layout.getWidth());
                }
            });
        }

        switch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps a second tap from reopening a popup that is already showing.
                if (!menuPopupWindow.isShowing()) {
                    menuPopupWindow.showAsDropDown(switch_layout, 0, 0);
                }
            }
        });

        // Needs menuView already inflated, because the popup buttons are looked up inside
        // it.
        setupPopup();
    }

    /**
     * Pushes the swap on the child back stack, so popping it restores the previous list; type is
     * matched against the reading, read and to_read strings, and the chosen entry turns colorTab
     * while the other two turn black. For example picking read gives read_text colorTab and both
     * other labels black; an unmatched type keeps the old colors.
     */
    private void replaceFragment(Fragment fm, String type) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mybook_layout, fm);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        tv_type.setText(type);

        if (type.equals(getContext().getResources().getString(R.string.read))) {
            read_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTab));
            reading_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            to_read_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else if (type.equals(getContext().getResources().getString(R.string.to_read))) {
            read_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            reading_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            to_read_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTab));
        } else if (type.equals(getContext().getResources().getString(R.string.reading))) {
            read_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            reading_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTab));
            to_read_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        // Closes the popup after every switch, so a choice needs only one tap.
        menuPopupWindow.dismiss();
    }

    /**
     * Stores the three labels replaceFragment recolors, so it must run before any list switch
     * through the popup.
     */
    public void setupPopup() {
        reading_btn = menuView.findViewById(R.id.reading_btn);
        read_btn = menuView.findViewById(R.id.read_btn);
        to_read_btn = menuView.findViewById(R.id.to_read_btn);

        reading_text = (AnyTextView) menuView.findViewById(R.id.reading_text);
        read_text = (AnyTextView) menuView.findViewById(R.id.read_text);
        to_read_text = (AnyTextView) menuView.findViewById(R.id.to_read_text);

        reading_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the list already shown only closes the popup, keeping that list's
                // state; any other type is replaced by a new instance. The read and to-read
                // buttons follow the same rule.
                if (!(fragment instanceof ReadingFragment)) {
                    fragment = ReadingFragment.newInstance();
                    replaceFragment(fragment, getContext().getResources().getString(R.string.reading));
                } else {
                    menuPopupWindow.dismiss();
                }
            }
        });

        read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(fragment instanceof ReadFragment)) {
                    fragment = ReadFragment.newInstance();
                    replaceFragment(fragment, getContext().getResources().getString(R.string.read));
                } else {
                    menuPopupWindow.dismiss();
                }
            }
        });

        to_read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(fragment instanceof ToreadFragment)) {
                    fragment = ToreadFragment.newInstance();
                    replaceFragment(fragment, getContext().getResources().getString(R.string.to_read));
                } else {
                    menuPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Maps page 0 to reading, 1 to to read and 2 to read; getItem also overwrites the outer
     * fragment field, so the page the pager created last becomes the target of the toolbar
     * actions.
     */
    public class MyBookPagerAdapter extends FragmentStatePagerAdapter {

        public MyBookPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // save the appropriate reference depending on position
            switch (position) {
                case 0:
                    fragment = ReadingFragment.newInstance();
                    break;
                case 1:
                    fragment = ToreadFragment.newInstance();
                    break;
                case 2:
                    fragment = ReadFragment.newInstance();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "Reading";
            else if (position == 1)
                return "To Read";
            else if (position == 2)
                return "Read";
            else
                return super.getPageTitle(position);
        }
    }

    public String makeFragmentName(int viewId, int index) {
        // For example viewId 7 and index 2 give android:switcher:7:2.
        return "android:switcher:" + viewId + ":" + index;
    }

    public void filterAbook(CharSequence string){
        // Forwards the search text to the current list's filterAdapter; with no list set, nothing
        // is filtered.
        if (fragment != null) {
            if (fragment instanceof ReadingFragment) {
                ((ReadingFragment) fragment).filterAdapter(string);
            } else if (fragment instanceof ReadFragment) {
                ((ReadFragment) fragment).filterAdapter(string);
            } else if (fragment instanceof ToreadFragment) {
                ((ToreadFragment) fragment).filterAdapter(string);
            }
        }
    }
}
