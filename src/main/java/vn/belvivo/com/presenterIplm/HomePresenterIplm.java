/*
 * Loads the home screen's banners and collections with two independent AbookApi calls and shows
 * them only once both have arrived. getDisCovery and getBanner each parse their response into a
 * field, set their flag and call returnData, which picks loadHomeSuccess or loadHomeError from the
 * two flags. Both results are observed on the main thread, so the flags and lists are read and
 * written there. getSeemore opens SeemoreActivity for one collection, and unsubscribe cancels both
 * pending requests.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;
import android.content.Intent;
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

import vn.belvivo.com.SeemoreActivity;
import vn.belvivo.com.model.Banner;
import vn.belvivo.com.model.Collection;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.HomePresenter;
import vn.belvivo.com.view.HomeView;

public class HomePresenterIplm implements HomePresenter {
    private Gson gson;
    /**
     * Replaced as a whole by each successful parse, never appended to; the same holds for
     * collections.
     */
    private ArrayList<Banner> banners = new ArrayList<>();
    private ArrayList<Collection> collections = new ArrayList<>();
    private Subscription subscriptiondDiscovery, subscriptionBanner;
    /**
     * Set true by a successful load and cleared by returnData after a success or by a failure of
     * either request.
     */
    private boolean isGetDiscover = false, isGetBanner = false;
    private HomeView homeView;
    private Activity activity;

    public HomePresenterIplm(HomeView homeView, Activity activity) {
        this.homeView = homeView;
        this.activity = activity;
    }

    /**
     * Called after each of the two requests ends. Success is reported only when both flags are
     * true, and both are then reset so the next load starts over. Error is reported whenever both
     * are false, and a failure clears both, so a failure after the other request succeeded is
     * reported and that success is not carried into the next load. A first failure arriving while
     * the other request is still pending is reported too; a later success then reports nothing.
     */
    private void returnData() {
        if (isGetDiscover && isGetBanner) {
            homeView.loadHomeSuccess(banners, collections);
            isGetBanner = false;
            isGetDiscover = false;
        } else if (!isGetDiscover && !isGetBanner) {
            homeView.loadHomeError();
        }

    }
    @Override
    public void getDisCovery() {
        subscriptiondDiscovery = AbookApi.getDiscovery()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("discover", "discover = " + jsonElement.toString());
                        gson = new Gson();
                        // Only the "collections" array of the discovery object is kept; if that
                        // key is missing, collections becomes null and is passed to the view as
                        // is.
                        collections = gson.fromJson(jsonElement.getAsJsonObject().get("collections"), new TypeToken<List<Collection>>() {
                        }.getType());
                        isGetDiscover = true;
                        returnData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        isGetDiscover = isGetBanner = false;
                        returnData();
                    }
                });
    }

    @Override
    public void getBanner() {
        // Runs independently of getDisCovery; whichever finishes second is the one whose
        // returnData call can report success.
        subscriptionBanner = AbookApi.getBanner(10, "top", "discover")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("jsonBanner", "banner = " + jsonElement.toString());
                        gson = new Gson();
                        // The banner response is itself the array, unlike the discovery object, so
                        // it is parsed whole.
                        banners = gson.fromJson(jsonElement, new TypeToken<List<Banner>>() {
                        }.getType());
                        isGetBanner = true;
                        returnData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        isGetBanner = isGetDiscover = false;
                        returnData();
                    }
                });
    }

    @Override
    public void getSeemore(String id, String name) {
        // The extras carry the collection's id and name under fixed keys, so a change to a key
        // here must be matched wherever those extras are read.
        Intent intent = new Intent(activity, SeemoreActivity.class);
        intent.putExtra("units_id", id);
        intent.putExtra("units_name", name);
        activity.startActivity(intent);
    }

    @Override
    public void unsubscribe() {
        if (subscriptiondDiscovery != null) {
            subscriptiondDiscovery.unsubscribe();
        }
        if (subscriptionBanner != null) {
            subscriptionBanner.unsubscribe();
        }
    }
}
