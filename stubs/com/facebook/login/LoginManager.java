/* Stand-in for the Facebook SDK's LoginManager (plain stand-in, no real service): a login signs in at once as the stub
   server's user. The current token is the system property abook.fb.token (default fb-test-token) and
   the registered callback gets onSuccess on the main thread. */
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored; no activity result is involved.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Log.d("LoginManager", "log in with " + permissions);
        // Succeeds at once with no login screen; the SDK may also cancel or fail.
        AccessToken.setCurrentAccessToken(new AccessToken(System.getProperty("abook.fb.token", "fb-test-token")));
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(new LoginResult());
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
