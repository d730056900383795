/*
 * Shows author search results for one query key as an expandable list. newInstance puts the key
 * into the arguments, getExtraData reads it back, and createAdapter installs an adapter over an
 * empty list. loadData then sends one author search off the main thread, parses the "result" array
 * into SearchSource entries and adds a see-more entry to each source whose total is above 6. It
 * then sets a new ListBookSearchAdapter on rcBookSearch. The subscriptionSearch field ties
 * loadData to onDestroyView, which cancels a result that has not arrived yet.
 */
package vn.belvivo.com.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.Bind;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.ListBookSearchAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.SearchSource;
import vn.belvivo.com.network.AbookApi;

public class AuthorFragment extends BaseFragment {
    @Bind(R.id.recyclerview)
    RecyclerView rcBookSearch;
    private ListBookSearchAdapter listBookSearchAdapter;
    private Subscription subscriptionSearch;
    /**
     * The empty default makes loadData send nothing when no key argument was given.
     */
    private String key = "";
    /**
     * Starts empty, so the adapter built in createAdapter shows nothing until a search result
     * replaces this reference.
     */
    private ArrayList<SearchSource> arrayList = new ArrayList<>();

    public static AuthorFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        AuthorFragment fragment = new AuthorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            // Bundle.getString gives null when "key" is absent, and TextUtils.isEmpty in loadData
            // treats null as empty.
            key = getArguments().getString("key");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_books;
    }

    @Override
    public void createAdapter() {
        // The "author" string passed here is the same mode string sent to getSearch in loadData.
        listBookSearchAdapter = new ListBookSearchAdapter(getActivity(), arrayList, key, "author");
        listBookSearchAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
            }

            @Override
            public void onListItemCollapsed(int position) {
            }
        });
        rcBookSearch.setAdapter(listBookSearchAdapter);
    }

    @Override
    public void configRecyclerview() {
        rcBookSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcBookSearch.setHasFixedSize(false);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadData() {
        // With a null or empty key no request is made and the list stays empty.
        if (!TextUtils.isEmpty(key)) {
            // The request runs on Rx's io scheduler and both callbacks run on the Android main
            // thread, because they touch the RecyclerView and show a Toast.
            subscriptionSearch = AbookApi.getSearch(key, 0, 6, "0", "author")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonElement>() {
                        @Override
                        public void call(JsonElement jsonElement) {
                            Gson gson = new Gson();
                            Log.e("getSearch", "getSearch = " + jsonElement.toString());
                            // This makes arrayList point to a new parsed list, while the adapter
                            // from createAdapter still holds the old one, so a new adapter is set
                            // below.
                            arrayList = gson.fromJson(jsonElement.getAsJsonObject().get("result"), new TypeToken<List<SearchSource>>() {
                            }.getType());
                            Log.e("getSearch", "getSearch size = " + arrayList.size());
                            for (SearchSource searchSource : arrayList) {
                                // sources with more results than shown get a "see more" entry
                                if (searchSource.getTotal() > 6) {
                                    BookItems bookItems = new BookItems();
                                    bookItems.setId("see_more");
                                    bookItems.setSource_id(searchSource.getId());
                                    searchSource.getBooks().add(bookItems);
                                }
                            }
                            listBookSearchAdapter = new ListBookSearchAdapter(getActivity(), arrayList, key, "author");
                            rcBookSearch.setAdapter(listBookSearchAdapter);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the current list stays as it is, and a short error toast
                            // is shown.
                            throwable.printStackTrace();
                            Toast.makeText(getActivity(), "Đã có lỗi xảy ra.", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();
        // The subscription is null when the key was empty, and unsubscribing keeps a late result
        // from reaching callbacks that use the view after it is destroyed.
        if (subscriptionSearch != null) {
            subscriptionSearch.unsubscribe();
        }
    }
}
