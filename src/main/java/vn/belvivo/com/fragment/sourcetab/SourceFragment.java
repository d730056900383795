/*
 * Shows one selected source's content in a tabbed pager and lets the user switch to another source
 * from a dropdown popup list. onCreateView binds the views, builds the popup from the source saved
 * in preferences, and builds the pager only once a source id is known. onActivityCreated then
 * fetches the source list if it is still empty. The loaded list marks the current source, falls
 * back to the first entry when none was saved, and saves the choice back to preferences. Tapping
 * another source in the popup rebuilds the pager for it and keeps the tab that was open.
 */
package vn.belvivo.com.fragment.sourcetab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.MainActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.adapter.SourcePagerAdapter;
import vn.belvivo.com.base.BaseFragment2;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.Source;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class SourceFragment extends BaseFragment2 {
    @Bind(R.id.tablayout)
    TabLayout tabLayout;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.root)
    ViewGroup vRoot;
    @Bind(R.id.switch_layout)
    RelativeLayout switch_layout;
    @Bind(R.id.tv_type)
    AnyTextView tv_type;



    private PopupWindow sourcePopupWindow;
    private RecyclerView recyclerView;
    private View sourceListView;
    private SourcePagerAdapter adapter;

    /**
     * Built once in setupPopup, and createAdapter calls it, so initView has to run before
     * createAdapter.
     */
    private SourceListAdapter source_list_adapter;
    private Subscription subscriptionSource;
    /**
     * An empty string means no source is chosen yet; createAdapter and loadData both test for it.
     */
    private String sourceId = "";
    private String sourceName = "";
    /**
     * loadData replaces this list with a freshly parsed one and hands it to the popup adapter
     * through setSourceList.
     */
    private ArrayList<Source> source_list = new ArrayList<>();
    /**
     * Set after the first successful load, so that createAdapter builds the pager even while
     * sourceId is still empty.
     */
    private boolean inited = false;
    /**
     * Holds the tab index taken just before a source switch, so the rebuilt pager reopens on the
     * same tab.
     */
    private int currrent_tab = 0;

    @OnClick(R.id.imgSearch)
    void showSearch() {

        // Acts only when hosted by MainActivity. The search input is focused before the keyboard
        // request, so the keyboard opens for that field.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).mInputSearch.setHint("Tìm kiếm tên sách, tác giả...");
            ((MainActivity) getActivity()).showSearch();
            ((MainActivity) getActivity()).mInputSearch.requestFocus();
            openKeyboard(((MainActivity) getActivity()).mInputSearch);
        }
    }



    public void openKeyboard(View view) {
        // Relies on getActivity() being non-null; showSearch checks this before calling.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static SourceFragment newInstance() {
        Bundle args = new Bundle();
        SourceFragment fragment = new SourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in this order because ButterKnife.bind fills the views that initView uses.
        // initView also creates source_list_adapter, which createAdapter needs.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        AnalyticsUtils.sendScreen(getActivity(), "source_screen");
        getExtraData();
        initView();
        initPresenter();
        createAdapter();
        configRecyclerview();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // source_list is a field, so when the view is rebuilt on the same fragment instance, a
        // list that is already loaded skips the fetch.
        if (source_list.size() == 0) {
            loadData();
        }
    }

    @Override
    public void initView() {
        sourceListView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_source_list, null);
        sourcePopupWindow = new PopupWindow(getActivity());
        sourcePopupWindow.showAtLocation(vRoot, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        sourcePopupWindow.setFocusable(true);
        sourcePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sourcePopupWindow.setContentView(sourceListView);
        sourcePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Match the popup width to the source switcher once it has been laid out
        final ViewTreeObserver viewTreeObserver = switch_layout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    switch_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    sourcePopupWindow.setWidth(switch_layout.getWidth());
                }
            });
        }


        switch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check keeps a second tap from showing the dropdown again while it is already
                // open.
                if (!sourcePopupWindow.isShowing()) {
                    sourcePopupWindow.showAsDropDown(switch_layout, 0, 0);
                }
            }
        });


        // With no saved source this id is empty, and createAdapter will skip building the pager
        // until loadData supplies one.
        sourceId = AbookPreferences.getInstance().getCurrentSourceID();
        sourceName = AbookPreferences.getInstance().getCurrentSourceName();
        tv_type.setText(sourceName);
        setupPopup();
    }

    public void setupPopup() {
        recyclerView = (RecyclerView) sourceListView.findViewById(R.id.source_list);
        // At this point the adapter gets the still-empty list. loadData later swaps in the parsed
        // one.
        source_list_adapter = new SourceListAdapter(source_list, getContext());
        recyclerView.setAdapter(source_list_adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 1));
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_source;
    }

    @Override
    public void createAdapter() {
        // The pager is built only when a source id is known or after the first load. For example,
        // on a first run with nothing saved, sourceId is "" and inited is false, so nothing is
        // built here. loadData then takes the first source's id and calls this method again.
        if (!sourceId.equals("") || inited) {
            adapter =
                    new SourcePagerAdapter(getChildFragmentManager(), sourceId, getContext());
            pager.setAdapter(adapter);
            // A limit of 2 keeps the pages within two of the selected one. Of the four tabs
            // (positions 0 to 3), only the far end tab is let go while tab 0 or tab 3 is selected.
            pager.setOffscreenPageLimit(2);
            tabLayout.setupWithViewPager(pager);
            tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.black_70),
                    ContextCompat.getColor(getActivity(), R.color.colorTab));
            // currrent_tab is 0 on first build. After a source switch it is the tab that was open
            // before.
            pager.setCurrentItem(currrent_tab);

            // Set, not added: each source switch builds the pager again, and one listener is kept.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Positions 0 to 2 each send their own analytics event. Position 3 sends none.
                    // sourceName is read when the event fires, so it names the source shown at
                    // that time.
                    if (position == 0) {
                        AnalyticsUtils.downloadEvent(getActivity(), "source_new_click", sourceName);
                    } else if (position == 1) {
                        AnalyticsUtils.downloadEvent(getActivity(), "source_hot_click", sourceName);
                    } else if (position == 2) {
                        AnalyticsUtils.downloadEvent(getActivity(), "source_all_click", sourceName);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Redraws the popup rows so that their selected colours match the current source.
            source_list_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadData() {

        // The request runs on the io scheduler, and the result arrives on the main thread, where
        // the views can be changed.
        subscriptionSource = AbookApi.getSource().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("source_list", jsonElement.toString());
                        Gson gson = new Gson();
                        // The whole array is parsed into Source objects and replaces the field.
                        source_list = gson.fromJson(jsonElement.getAsJsonArray(), new TypeToken<List<Source>>() {
                        }.getType());
                        // When no source was saved, the first entry's id and name are taken and
                        // the pager is built for it.
                        if (sourceId.equals("")) {
                            sourceId = jsonElement.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
                            sourceName = jsonElement.getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString();
                            source_list.get(0).setSelected(true);
                            createAdapter();
                        }
                        // Only the entry whose id matches sourceId is marked. If the saved id is
                        // absent from the list, no row is marked.
                        for (int i = 0; i < source_list.size(); i++) {
                            if (source_list.get(i).getId().equals(sourceId)) {
                                source_list.get(i).setSelected(true);
                            } else {
                                source_list.get(i).setSelected(false);
                            }
                        }
                        source_list_adapter.setSourceList(source_list);
                        source_list_adapter.notifyDataSetChanged();
                        inited = true;
                        tv_type.setText(sourceName);
                        // By now adapter exists. It was built either in onCreateView from the
                        // saved id or just above.
                        adapter.setSourceId(sourceId);
                        // Saving here lets the next launch start from this source.
                        AbookPreferences.getInstance().saveCurrentSource(sourceName, sourceId);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list stays empty, so the next onActivityCreated on this
                        // fragment fetches again.
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();
        if (subscriptionSource != null) {
            // Unsubscribing stops the result callback from touching views after they are gone.
            subscriptionSource.unsubscribe();
        }
    }


    /**
     * This is an inner, non-static class, so it can reach the fragment's pager, sourceId and
     * createAdapter.
     */
    public class SourceListAdapter extends RecyclerView.Adapter<SourceListAdapter.SourceListViewHolder> {
        /**
         * This is its own reference, separate from the fragment's field. It is kept in step
         * through setSourceList.
         */
        private ArrayList<Source> source_list;
        private SparseBooleanArray selectedItems;
        private Context context;

        public SourceListAdapter(ArrayList<Source> source_list, Context context) {
            this.source_list = source_list;
            this.context = context;
        }

        public void setSourceList(ArrayList<Source> source_list) {
            this.source_list = source_list;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return source_list == null ? 0 : source_list.size();
        }

        @Override
        public SourceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SourceListViewHolder sourceListViewHolder = new SourceListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_list, parent, false));
            return sourceListViewHolder;
        }

        @Override
        public void onBindViewHolder(final SourceListViewHolder holder, final int position) {
            holder.source_text.setText(source_list.get(position).getName());
            // The selected source is drawn in colorTab and the rest in black.
            if (source_list.get(position).isSelected()) {
                holder.source_text.setTextColor(ContextCompat.getColor(context, R.color.colorTab));
            } else {
                holder.source_text.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // The listener is set again on every bind and captures that bind's position.
            holder.source_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the source that is already selected only closes the popup.
                    if (!source_list.get(position).isSelected()) {
                        // The open tab is saved before the pager is rebuilt, so the new pager
                        // opens on it.
                        currrent_tab = pager.getCurrentItem();
                        sourceId = source_list.get(position).getId();
                        // All rows are cleared before one is set, so exactly one row ends up
                        // selected.
                        for (int j = 0; j < source_list.size(); j++) {
                            source_list.get(j).setSelected(false);
                        }
                        source_list.get(position).setSelected(true);
                        // createAdapter builds a new pager adapter from the new sourceId and
                        // resets the current tab.
                        createAdapter();
                        adapter.setSourceId(sourceId);
                        adapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                        sourcePopupWindow.dismiss();
                        // sourceName is updated after the rebuild. The page listener reads it only
                        // when a page is selected, so it still sends the new name.
                        sourceName = source_list.get(position).getName();
                        AbookPreferences.getInstance().saveCurrentSource(sourceName, sourceId);
                        AnalyticsUtils.downloadEvent(getActivity(), "source_click", sourceName);
                        tv_type.setText(sourceName);
                    } else {
                        sourcePopupWindow.dismiss();
                    }
                }
            });

        }

        /**
         * Caches the row's text and tap target so onBindViewHolder does not look them up on each
         * bind.
         */
        public class SourceListViewHolder extends RecyclerView.ViewHolder {
            private AnyTextView source_text;
            private LinearLayout source_btn;

            public SourceListViewHolder(View itemView) {
                super(itemView);

                source_text = (AnyTextView) itemView.findViewById(R.id.source_text);
                source_btn = (LinearLayout) itemView.findViewById(R.id.source_btn);
            }
        }
    }

}
