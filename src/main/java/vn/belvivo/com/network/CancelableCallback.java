/*
 * A Retrofit Callback that carries a mutable cancel flag, read by isCancel and written by
 * setCancel. onResponse and onFailure each check this flag when Retrofit delivers a result.
 */
package vn.belvivo.com.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelableCallback<T> implements Callback<T> {
    private boolean isCancel = false;

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isCancel) {

        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (isCancel) {

        }
    }
}
