/*
 * Runs the tutorial's login page: Facebook and Google sign-in, plus a button that opens a feedback
 * mail. For Facebook, LoginManager's result reaches onActivityResult, which passes it through
 * callbackManager to onSuccess or onError. For Google, the sign-in intent returns under
 * RC_SIGN_IN, and OnTokenAcquired then gets an OAuth token from AccountManager. Both paths call
 * AbookApi on an IO thread and handle the reply on the main thread, where saveUser writes the user
 * to AbookPreferences and the Parse installation. initView must run before any activity result
 * arrives, and loadData must run before the Google button is used, because they create
 * callbackManager and mGoogleApiClient.
 */
package vn.belvivo.com.fragment.tutorial;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

import java.io.IOException;
import java.util.Arrays;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.R;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.User;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;

/**
 * Tutorial login page. Facebook and Google login both end the same way: the provider token goes to
 * AbookApi, the app token and user are stored, and the login activity returns the user to its caller.
 */
public class LoginTutorialFragment extends BaseFragment implements FacebookCallback<LoginResult> {
    /**
     * Filled by the generated view binder; loadData renders the tut_login string into it as HTML.
     */
    @Bind(R.id.tvbook)
    AnyTextView tvbook;
    @Bind(R.id.tvbook2)
    AnyTextView tvbook2;
    /**
     * Created in initView. It receives every activity result that is not RC_SIGN_IN and passes the
     * Facebook outcome to onSuccess, onCancel or onError.
     */
    private CallbackManager callbackManager;

    /**
     * Each holds only the most recent backend call of its provider, replacing any earlier one, so
     * onDestroy can unsubscribe it.
     */
    private Subscription subscriptionLogin, subscriptionLoginGG;
    /**
     * Built by setupLoginGoogle, which loadData calls. loginGoogle and getUserGoogle use it
     * without a null check; onStop checks for null first.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    /**
     * Used both for the sign-in intent and for the access intent that OnTokenAcquired may launch,
     * so both results go through the RC_SIGN_IN branch of onActivityResult.
     */
    private final int RC_SIGN_IN = 1011;
    private AccountManager mAccountManager;

    @OnClick(R.id.viewLogin)
    void login() {
        // With no connection, only a toast is shown and Facebook is never contacted.
        if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
            // Logging out first clears the current Facebook session, so onSuccess reads the token
            // from this login and not from an earlier one.
            LoginManager.getInstance().logOut();
            // Passing the fragment makes the Facebook login activity report back to this
            // fragment's onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_birthday", "user_friends"
                    , "user_actions.books"));
        } else {
            Toast.makeText(getActivity(), R.string.alert_network, Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.viewLoginGG)
    void loginGG() {
        loginGoogle();
    }

    @OnClick(R.id.imgReport)
    void report() {
        // Builds a feedback mail whose body holds the device model, device name, API level and app
        // version, then lets the user pick an app to send it.
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "[" + getResources().getString(R.string.app_name) + "] Góp ý và phản hồi");
        i.putExtra(Intent.EXTRA_TEXT, "- Tên thiết bị: " + android.os.Build.MODEL + " (" + android.os.Build.DEVICE + "), API " + Build.VERSION.SDK_INT + ".\n"
                + "- " + getResources().getString(R.string.app_name) + " version " + AbooksApplication.getmInstance().getVersionName() + ".\n"
                + "- Phản hồi: \n\n\n\n" + "Mong BQT cập nhật lại sớm nhất.");
        // An ActivityNotFoundException is caught here and shown as a toast.
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Đã có lỗi xảy ra.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The argument bundle stays empty because getExtraData reads nothing.
     */
    public static LoginTutorialFragment newInstance() {
        Bundle args = new Bundle();
        LoginTutorialFragment fragment = new LoginTutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers this fragment as LoginManager's callback. initView calls this so that
     * callbackManager exists before onActivityResult needs it.
     */
    private void initCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results are handled here. Every other request code goes to callbackManager as a
        // Facebook result.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result counts as a failed login. The toast is skipped once the fragment has
            // lost its activity.
            if (result != null) {
                handleSignInResult(result);
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Đăng nhập thất bại !", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initView() {
        initCallbackManager();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tutorial_login;
    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void loadData() {
        // The string is parsed as HTML, so markup in tut_login is displayed as formatting.
        tvbook.setText(Html.fromHtml(getString(R.string.tut_login)));
        setupLoginGoogle();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Sends the token of the current Facebook session to the backend through getUser.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.e("onSuccess", "onSuccess");
        getUser(accessToken.getToken());

    }

    /**
     * Exchanges a Facebook token for the app's own session. The request runs on an IO thread, and
     * the reply is handled on the main thread, where toasts and the activity can be touched. The
     * reply must be a JSON object with an access_token string and a user object.
     */
    public void getUser(String accessToken) {
        subscriptionLogin = AbookApi.getUserInfo(accessToken).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                Log.e("getUser", "getUser json received");
                Gson gson = new Gson();
                // The app token is stored before the user is parsed, so it is kept even when the
                // reply has no usable user.
                AbookPreferences.getInstance().saveTokenUser(jsonElement.getAsJsonObject().get("access_token").getAsString());
                User user = gson.fromJson(jsonElement.getAsJsonObject().get("user"), User.class);
                // If the user is null, for example because the reply has no user field, the page
                // stays open and shows no message.
                if (user != null) {
                    saveUser(user);
                    Toast.makeText(getActivity(), "Đăng nhập thành công !", Toast.LENGTH_SHORT).show();
                    // Returns the user to the screen that started the login activity.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("user", user));
                    getActivity().finish();
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error is logged. The toast appears only while the fragment still has an
                // activity.
                Log.e("getUser", "getUser error = " + throwable.toString());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Đăng nhập thất bại !", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stores the profile fields in AbookPreferences, then reads id, name and email back from
     * preferences into the Parse installation, so Parse gets exactly what was just saved.
     */
    private void saveUser(User user) {
        AbookPreferences.getInstance().saveUserName(user.getDisplay_name());
        AbookPreferences.getInstance().saveUserAvatar(user.getAvatar());
        AbookPreferences.getInstance().saveUserBirthday(user.getBirthday());
        AbookPreferences.getInstance().saveUserType(user.getAccount_type());
        AbookPreferences.getInstance().saveUserID(user.getUser_id());
        AbookPreferences.getInstance().saveEmail(user.getEmail());
        ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
        parseInstallation.put("GCMSenderId", "YOUR_GCM_SENDER_ID");
        parseInstallation.put("userId", AbookPreferences.getInstance().getUserID());
        parseInstallation.put("username", AbookPreferences.getInstance().getUserName());
        parseInstallation.put("email", AbookPreferences.getInstance().getUserMail());
        // The save runs in the background. Its outcome is only logged and does not hold up the
        // login.
        ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // e is null on success, so a stack trace is logged only on failure.
                Log.e("Parse","done",e);
            }
        });
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("getUser", "getUser error = " + error.toString());
        // Any Facebook error shows the same failure toast as a rejected backend reply.
        Toast.makeText(getActivity(), "Đăng nhập thất bại !", Toast.LENGTH_LONG).show();
    }

    /**
     * Asks Google for an ID token, the email and the profile. enableAutoManage connects and
     * disconnects the client with the activity's lifecycle.
     */
    private void setupLoginGoogle() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com").
                requestEmail()
                .requestProfile()
                .build();
        // A failed connection shows the network alert, the same message used when there is no
        // connection.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Toast.makeText(getActivity(), R.string.alert_network, Toast.LENGTH_LONG).show();
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    /**
     * Gets all the Google accounts registered on the device.
     *
     * @return an array of {@link Account}s.
     */
    private Account[] getAccounts() {
        mAccountManager = AccountManager.get(getActivity());
        Account[] accounts = mAccountManager.getAccountsByType("com.google");
        return accounts;
    }

    /**
     * Gets the account names from the list of {@link Account}s.
     *
     * @param accounts the list of accounts to get names for.
     * @return an array of account names.
     */
    private String[] getAccountNames(Account[] accounts) {
        String[] names = new String[accounts.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts[i].name;
        }
        return names;
    }

    private void loginGoogle() {
        if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
            // The result comes back through onActivityResult under RC_SIGN_IN.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            Toast.makeText(getActivity(), R.string.alert_network, Toast.LENGTH_LONG).show();
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // Sign-in yields only the account. The token the backend needs is requested from
        // AccountManager with the userinfo email and profile scopes and empty options. The answer
        // is delivered to OnTokenAcquired through a Handler on the current thread.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            mAccountManager = AccountManager.get(getActivity());
            Bundle options = new Bundle();
            mAccountManager.getAuthToken(
                    acct.getAccount(),
                    "oauth2:https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile",
                    options,
                    getActivity(),
                    new OnTokenAcquired(),
                    new Handler());
        } else {
            Log.e("google_login", result.getStatus().toString());
            Toast.makeText(getActivity(), "Đăng nhập thất bại !", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * {@link AccountManagerCallback} that handles the result from
     * {@link AccountManager#getAuthToken(Account, String, Bundle, android.app.Activity,
     * AccountManagerCallback, Handler)}.
     */
    private class OnTokenAcquired implements AccountManagerCallback<Bundle> {

        /**
         * Decides what happens once the token request is done: either the user still has to grant
         * access, or a token is ready for the backend.
         */
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                Intent launch = (Intent) result.getResult().get(AccountManager.KEY_INTENT);
                // If AccountManager returns an intent instead of a token, the user must still
                // approve access. The intent is started under RC_SIGN_IN, and the backend is not
                // called yet.
                if (launch != null) {
                    startActivityForResult(launch, RC_SIGN_IN);
                } else {
                    // The token is read from the same result bundle and passed to getUserGoogle.
                    String googleToken = result.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    Log.e("LoginActivity", "xxx-loginG+-token acquired");
                    getUserGoogle(googleToken);
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
                Log.e("login_error", e.toString());
            } catch (AuthenticatorException e) {
                e.printStackTrace();
                Log.e("login_error", e.toString());
                Toast.makeText(getActivity(), R.string.alert_network, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("login_error", e.toString());
                Toast.makeText(getActivity(), R.string.alert_network, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStop() {
        Log.d("GoogleClient", "***** on Stop ***** ");
        // The client exists only after loadData has run. It is released only while it is
        // connected.
        if (mGoogleApiClient != null)
            if (mGoogleApiClient.isConnected()) {
                Log.d("GoogleClient", "***** on Stop mGoogleApiClient disconnect ***** ");
                // Ends the activity's management of this client before disconnecting it, so the
                // activity no longer holds the client once the page stops.
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A login still running when the page is left or rotated is dropped: its answer would
        // reach a page with no activity.
        if (subscriptionLogin != null) {
            subscriptionLogin.unsubscribe();
        }
        if (subscriptionLoginGG != null) {
            subscriptionLoginGG.unsubscribe();
        }
    }

    public void getUserGoogle(String accessToken) {
        // Signing out only while connected ends the Google session, so the next sign-in does not
        // reuse this account without asking. The AccountManager token already obtained is still
        // sent below.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }
        // Handles the reply the same way as getUser: store the app token, parse the user, save it
        // and return it to the caller. The only difference is that the success toast comes before
        // saveUser.
        subscriptionLoginGG = AbookApi.getUserInfoGoogle(accessToken).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                Log.e("getUser", "getUser json received");
                Gson gson = new Gson();
                AbookPreferences.getInstance().saveTokenUser(jsonElement.getAsJsonObject().get("access_token").getAsString());
                User user = gson.fromJson(jsonElement.getAsJsonObject().get("user"), User.class);
                if (user != null) {
                    Toast.makeText(getActivity(), "Đăng nhập thành công !", Toast.LENGTH_SHORT).show();
                    saveUser(user);
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("user", user));
                    getActivity().finish();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                Toast.makeText(getActivity(), "Đăng nhập thất bại !", Toast.LENGTH_LONG).show();
            }
        });
    }
}
