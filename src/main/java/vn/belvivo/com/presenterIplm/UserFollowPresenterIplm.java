/*
 * Sends a follow request for one user through AbookApi and, when the reply's status is true, tells
 * UserFollowView to update the row at the given position. The position is carried unchanged from
 * the call to the callback, so the view knows which item the reply is about. Only the latest
 * request is kept for unsubscribe.
 */
package vn.belvivo.com.presenterIplm;

import android.util.Log;

import com.google.gson.JsonElement;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.UserFollowPresenter;
import vn.belvivo.com.view.UserFollowView;

public class UserFollowPresenterIplm implements UserFollowPresenter {
    private UserFollowView userFollowView;
    private Subscription subscriptionFollowUser;

    public UserFollowPresenterIplm(UserFollowView userFollowView) {
        this.userFollowView = userFollowView;
    }

    @Override
    public void followUser(final int position,String userId) {
        subscriptionFollowUser = AbookApi.followUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("followUser", "followUser jsonElement = " + jsonElement.toString());
                        try {
                            // The reply is parsed again with org.json so that getBoolean can read
                            // "status". A missing or non-boolean status throws and is ignored, and
                            // a false status is ignored too; in both cases the view stays
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(jsonElement.toString());
                            if (jsonObject.getBoolean("status")){
                                userFollowView.updateFollow(position);
                            }
                        }catch (Exception e){

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network failures are only logged, and the view is not called.
                        Log.e("followUser", "followUser = " + throwable.toString());
                    }
                });
    }

    @Override
    public void unsubscribe() {
        if (subscriptionFollowUser != null) {
            subscriptionFollowUser.unsubscribe();
        }
    }
}
