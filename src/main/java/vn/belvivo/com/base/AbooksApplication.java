/*
 * Application subclass that starts the Parse, Flurry and Fabric (Crashlytics, Answers) SDKs when
 * the process starts. Other classes reach it statically through appContext and getmInstance(), so
 * those return null until onCreate has run. The instance also reports device and app details:
 * ANDROID_ID, maker and model, OS release and version name. It creates a single Google Analytics
 * tracker on first request.
 */
package vn.belvivo.com.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.view.ActionMode;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import io.fabric.sdk.android.Fabric;

/**
 * The app's Application (named in the manifest). appContext and the instance are set first in
 * onCreate, because the preferences and the network clients read them.
 */
public class AbooksApplication extends Application {
    public static Context appContext;
    /** The one contextual action mode of the my-book shelves, shared across screens. */
    public static ActionMode actionMode;
    private static AbooksApplication mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mInstance = this;
        // Parse (push installation, LoginTutorialFragment), Flurry and Answers (AnalyticsUtils).
        Parse.initialize(new Parse.Configuration.Builder(this).applicationId("abook").clientKey("abook").build());
        new FlurryAgent.Builder().build(this, "ABOOK_FLURRY_KEY");
        // Registers Crashlytics and Answers in one Fabric call.
        Fabric.with(this, new Crashlytics(), new Answers());
    }

    public static AbooksApplication getmInstance() {
        return mInstance;
    }

    /** The device id sent in X-Device: ANDROID_ID (IMEI is not readable on current Android); may be null. */
    public String getDeviceImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        // Joined with one space, e.g. maker "Acme" and model "M1" give "Acme M1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getDeviceVesion() {
        return Build.VERSION.RELEASE;
    }

    public String getVersionName() {
        // Reads the version name of this app's own package from the PackageManager.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException an empty string is returned instead of the exception.
            return "";
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker; every later call
     * returns the cached one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
        }
        return mTracker;
    }
}
