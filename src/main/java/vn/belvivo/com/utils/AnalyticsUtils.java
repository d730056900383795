/*
 * Sends screen views and user actions to three analytics back ends at once: the Google Analytics
 * tracker from the application object, Crashlytics Answers and Flurry. Each method casts the
 * activity's application to AbooksApplication, so the activity must belong to that application or
 * the cast fails. The same name is passed to every back end.
 */
package vn.belvivo.com.utils;

import android.app.Activity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import vn.belvivo.com.base.AbooksApplication;

public class AnalyticsUtils {

	/**
	 * The screen name stays set on the shared tracker, so later hits sent through that tracker
	 * also carry it.
	 */
	public static void sendScreen(Activity activity, String screenName) {
		// Get tracker.
		Tracker t = ((AbooksApplication) activity.getApplication())
				.getDefaultTracker();
		// Set screen name.
		t.setScreenName(screenName);

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
		// Log event crashlytic
		Answers.getInstance().logCustom(new CustomEvent(screenName));
		// Log event FlurryAgent
		FlurryAgent.logEvent(screenName);
		// Log to LogCat
		LogUtils.e(screenName);
	}

	public static void sendEvent(Activity activity, String eventname) {
		AbooksApplication application = (AbooksApplication) activity
				.getApplication();
		Tracker mTracker = application.getDefaultTracker();
		// The category is fixed to "Action", the given name becomes the action, and no label is
		// sent.
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction(eventname).build());
		// Log event crashlytic
		Answers.getInstance().logCustom(new CustomEvent(eventname));
		// Log event FlurryAgent
		FlurryAgent.logEvent(eventname);
		// Log to LogCat
		LogUtils.e(eventname);
	}

	public static void downloadEvent(Activity activity, String eventName, String book_name) {
		AbooksApplication application = (AbooksApplication) activity.getApplication();
		Tracker mTracker = application.getDefaultTracker();
		// The book name goes to Google Analytics as the label and to Answers and Flurry as a
		// "name" attribute; unlike the other two methods, nothing is written to LogCat.
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(eventName).setLabel(book_name).build());
		// Log event crashlytic
		Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute("name", book_name));
		// Log event FlurryAgent
		Map<String, String> articleParams = new HashMap<>();
		articleParams.put("name", book_name);
		FlurryAgent.logEvent(eventName, articleParams);
	}
}
