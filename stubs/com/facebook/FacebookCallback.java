/* Stand-in for the Facebook SDK's FacebookCallback (plain stand-in, no real service). */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
