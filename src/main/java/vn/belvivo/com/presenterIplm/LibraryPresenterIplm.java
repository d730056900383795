/*
 * Fetches a list of newest books through AbookApi on the io scheduler and shows it on the main
 * thread through LibraryView.showTopNew. Only the latest subscription is kept, and unsubscribe
 * cancels that one.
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
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.LibraryPresenter;
import vn.belvivo.com.view.LibraryView;

/**
 * Loads the newest books into mList and hands them to the view.
 */
public class LibraryPresenterIplm implements LibraryPresenter {
    private ArrayList<BookItems> mList = new ArrayList<>();
    private Subscription subscriptionTopNew;
    private Activity activity;
    private LibraryView libraryView;

    public LibraryPresenterIplm(Activity activity, LibraryView libraryView) {
        this.activity = activity;
        this.libraryView = libraryView;
    }

    @Override
    public void getTopNew() {
        // retry(2) subscribes again after an error up to two more times, so there are at most
        // three attempts before the error handler runs.
        subscriptionTopNew = AbookApi.getTopNew(10, "")
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("json", jsonElement.toString());
                        Gson gson = new Gson();
                        // Only the "books" array is mapped, and mList is replaced rather than
                        // extended on each call.
                        mList = gson.fromJson(jsonElement.getAsJsonObject().get("books"), new TypeToken<List<BookItems>>() {
                        }.getType());
                        Log.e("Lisst", String.valueOf(mList.size()));
                        libraryView.showTopNew(mList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A final failure is only printed, and the view gets no call.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void unsubscribe() {
        if (subscriptionTopNew != null) {
            subscriptionTopNew.unsubscribe();
        }
    }
}
