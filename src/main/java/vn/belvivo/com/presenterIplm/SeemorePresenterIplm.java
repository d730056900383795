/*
 * Loads pages of books for the see-more screen, either from one collection or from a search, and
 * passes them to SeemoreView. getSeemore maps the "books" array of a collection page and calls
 * ShowSeemore. getSeemoreSearch maps the "result" list and calls ShowSeemoreSearch. Both run on
 * the io scheduler and deliver on the main thread. On error they only print the trace, so the view
 * is never told of a failure.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.SearchSource;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.SeemorePresenter;
import vn.belvivo.com.view.SeemoreView;

public class SeemorePresenterIplm implements SeemorePresenter {
    /**
     * Both getSeemore and getSeemoreSearch overwrite this field, so unsubscribe cancels only the
     * latest request.
     */
    private Subscription subscriptionSeeMore;
    private SeemoreView seemoreView;
    /**
     * Replaced by each getSeemore response, so it holds only the latest page and not all the pages
     * loaded so far.
     */
    private ArrayList<BookItems> mList = new ArrayList<>();
    /**
     * Holds the parsed search entries of the latest getSeemoreSearch; only the first entry's books
     * are shown.
     */
    private ArrayList<SearchSource> arrayList = new ArrayList<>();
    private Activity activity;

    public SeemorePresenterIplm(SeemoreView seemoreView, Activity activity) {
        this.seemoreView = seemoreView;
        this.activity = activity;
    }

    @Override
    public void getSeemore(int limit, int start, String collectionId) {
        // limit and start go to getSeeAll in this method's own order, followed by the collection
        // id.
        subscriptionSeeMore = AbookApi.getSeeAll(limit, start, collectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("seemore", jsonElement.toString());
                        Gson gson = new Gson();
                        // Only the "books" array of the page is mapped; any other keys in the
                        // response are ignored.
                        mList = gson.fromJson(jsonElement.getAsJsonObject().get("books"), new TypeToken<List<BookItems>>() {
                        }.getType());
                        Log.e("Lisst", String.valueOf(mList.size()));
                        seemoreView.ShowSeemore(mList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void getSeemoreSearch(int limit, int start, String key, String source_id, String type) {
        // getSearch takes start before limit, the reverse of this method's parameters, so the two
        // trade places in this call; keep that order when editing either side.
        subscriptionSeeMore = AbookApi.getSearch(key, start, limit, source_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                               @Override
                               public void call(JsonElement jsonElement) {
                                   Gson gson = new Gson();
                                   Log.e("getSearch", "getSearch = " + jsonElement.toString());
                                   // "result" holds a list of SearchSource, and only the books of
                                   // the first entry are shown. An empty list shows no books.
                                   arrayList = gson.fromJson(jsonElement.getAsJsonObject().get("result"),
                                           new TypeToken<List<SearchSource>>(){}.getType());
                                   Log.e("getSearch", "getSearch size = " + arrayList.size());
                                   seemoreView.ShowSeemoreSearch(arrayList.isEmpty() ? new ArrayList<BookItems>() : arrayList.get(0).getBooks());
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed search is only printed; ShowSeemoreSearch is not
                                // called, so the view keeps whatever it showed before.
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public void unsubscribe() {
        if (subscriptionSeeMore != null) {
            subscriptionSeeMore.unsubscribe();
        }
    }
}
