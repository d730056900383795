/*
 * Asks AbookApi.getBooks for one page of twelve books filtered by a category or an author, on an
 * io thread, and hands the parsed list and the next cursor to the view on the main thread. The six
 * public getters only choose the order and which filter is set, and all of them share the private
 * getBooks. A failure is printed, and the view gets no call.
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
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.BookTypePresenter;
import vn.belvivo.com.view.DetailTypeView;

/**
 * The books of a category or an author in new, popular or hot order, a page per call; the view
 * gets a new list and the cursor of the next page.
 */
public class BookTypePresenterIplm implements BookTypePresenter {
    /**
     * Page size, sent as limit on every request.
     */
    private static final int LIMIT = 12;
    private DetailTypeView view;
    private Activity activity;
    /**
     * Only the latest request is kept, so unsubscribe cancels that one alone.
     */
    private Subscription subscription;

    public BookTypePresenterIplm(DetailTypeView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    private void getBooks(String order, String cursor, String categoryId, String author) {
        // sourceId is always null here, so map drops it and only the category or the author
        // filters the page.
        subscription = AbookApi.getBooks(order, LIMIT, cursor, null, categoryId, author)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        // The books array of the reply is read into a list of BookItems through a
                        // TypeToken.
                        ArrayList<BookItems> books = new Gson().fromJson(jsonElement.getAsJsonObject().get("books"),
                                new TypeToken<List<BookItems>>() {
                                }.getType());
                        // The reply's cursor is passed on as text, for the caller to use on the
                        // next page.
                        view.showData(books, jsonElement.getAsJsonObject().get("cursor").getAsString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is only printed, and the view is left as it was.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void unsubscribe() {
        // This is null until the first load, so unsubscribe before any request does nothing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /** Nothing calls it. */
    @Override
    public void getBookByType(int booktype, int page, String from_date, String to_date) {
    }

    @Override
    public void getBookByCategoryPopular(String cursor, String categoryId) {
        getBooks("popular", cursor, categoryId, null);
    }

    @Override
    public void getBookByCategoryHot(String cursor, String categoryId) {
        getBooks("hot", cursor, categoryId, null);
    }

    @Override
    public void getBookByCategoryNew(String cursor, String categoryId) {
        getBooks("new", cursor, categoryId, null);
    }

    @Override
    public void getBookByAuthorPopular(String cursor, String author) {
        getBooks("popular", cursor, null, author);
    }

    @Override
    public void getBookByAuthorHot(String cursor, String author) {
        getBooks("hot", cursor, null, author);
    }

    @Override
    public void getBookByAuthorNew(String cursor, String author) {
        getBooks("new", cursor, null, author);
    }
}
