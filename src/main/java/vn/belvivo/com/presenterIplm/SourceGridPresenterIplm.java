/*
 * Serves a source's screen. Three public getters pick the new, popular or hot order for the shared
 * getBooks, which asks AbookApi for twelve books of that source from the given cursor, and
 * getDataCategory asks for the source's categories. Both run on an io thread and deliver on the
 * main thread. Each keeps its own subscription, so unsubcribe can cancel a book load and a
 * category load separately. Failures are only printed.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;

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
import vn.belvivo.com.model.Category;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.SourceGridPresenter;
import vn.belvivo.com.view.SourceView;

/**
 * The grids of a source (new, popular, hot), a page of books per call, and its categories. Each
 * answer is a new list: the grid clears the one it held.
 */
public class SourceGridPresenterIplm implements SourceGridPresenter {
    /**
     * Page size, sent with every book request.
     */
    private static final int LIMIT = 12;
    private Activity activity;
    private SourceView sourceView;
    /**
     * Each one holds only the latest request of its kind.
     */
    private Subscription subscriptionBooks, subscriptionCategory;

    public SourceGridPresenterIplm(Activity activity, SourceView sourceView) {
        this.activity = activity;
        this.sourceView = sourceView;
    }

    @Override
    public void getDataPopular(String cursor, String sourceId) {
        getBooks("popular", cursor, sourceId);
    }

    @Override
    public void getDataTopNew(String cursor, String sourceId) {
        getBooks("new", cursor, sourceId);
    }

    @Override
    public void getDataTopAll(String cursor, String sourceId) {
        // The all grid reads the hot order.
        getBooks("hot", cursor, sourceId);
    }

    private void getBooks(String order, String cursor, String sourceId) {
        // Category and author are null, so map leaves them out and only the source filters the
        // page.
        subscriptionBooks = AbookApi.getBooks(order, LIMIT, cursor, sourceId, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        ArrayList<BookItems> books = new Gson().fromJson(jsonElement.getAsJsonObject().get("books"),
                                new TypeToken<List<BookItems>>() {
                                }.getType());
                        // Along with the books, the reply's cursor goes to the view as text, for
                        // the next page.
                        sourceView.getDataSourceSuccess(books, jsonElement.getAsJsonObject().get("cursor").getAsString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void getDataCategory(String sourceId) {
        // Unlike ListCategoryPresenterIplm, this sends the source id, which narrows the list to
        // this source.
        subscriptionCategory = AbookApi.getListCategories(sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        ArrayList<Category> categories = new Gson().fromJson(jsonElement.getAsJsonObject().get("categories"),
                                new TypeToken<List<Category>>() {
                                }.getType());
                        sourceView.getDataCategorySuccess(categories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void unsubcribe() {
        // Each subscription is null until its first request, and both are cancelled here.
        if (subscriptionBooks != null) {
            subscriptionBooks.unsubscribe();
        }
        if (subscriptionCategory != null) {
            subscriptionCategory.unsubscribe();
        }
    }
}
