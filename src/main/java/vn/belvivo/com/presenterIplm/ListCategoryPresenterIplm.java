/*
 * Loads the full category list through AbookApi on an io thread, once per call, and hands it to
 * the view on the main thread; a failure is printed and leaves the view untouched.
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

import vn.belvivo.com.model.Category;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.ListCategoryPresenter;
import vn.belvivo.com.view.ListCategoriesView;

/**
 * Every category of every source, as a new list on each answer.
 */
public class ListCategoryPresenterIplm implements ListCategoryPresenter {
    private ListCategoriesView view;
    private Activity activity;
    /**
     * Holds only the latest request, and unsubscribe cancels it.
     */
    private Subscription subscription;

    public ListCategoryPresenterIplm(ListCategoriesView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getListCategories() {
        // A null source id drops source_id from the query, so no source narrows the list.
        subscription = AbookApi.getListCategories(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        // Only the categories array of the reply is read, into an ArrayList of
                        // Category.
                        ArrayList<Category> categories = new Gson().fromJson(jsonElement.getAsJsonObject().get("categories"),
                                new TypeToken<List<Category>>() {
                                }.getType());
                        view.ShowListCategories(categories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void unsubscribe() {
        // This is null before the first call.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
