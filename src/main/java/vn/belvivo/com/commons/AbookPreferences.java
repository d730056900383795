/*
 * Singleton over one private SharedPreferences file. It holds the session token, the user profile,
 * the selected source, rate flags, shelf sync times and per-shelf list layouts. Each getter or
 * setter touches a single key. Writes use apply(), so later reads in the same process see them at
 * once while the disk write happens in the background. logout removes the session and sync keys in
 * one edit and leaves display, source and rate settings in place.
 */
package vn.belvivo.com.commons;

import android.content.Context;
import android.content.SharedPreferences;

import vn.belvivo.com.base.AbooksApplication;

/**
 * App settings and the signed-in user, kept in SharedPreferences of AbooksApplication.appContext.
 * An empty token means logged out; string values default to "" and the sync times to "0".
 */
public class AbookPreferences {
    /**
     * Key names shared by the getters, setters and logout; renaming one leaves values stored under
     * the old name unread.
     */
    private static final String TOKEN_USER = "token_user", USER_ID = "user_id", USER_NAME = "user_name",
            USER_AVATAR = "user_avatar", USER_BIRTHDAY = "user_birthday", USER_TYPE = "user_type",
            USER_EMAIL = "user_email", LAST_UPDATE_READ = "last_update_read",
            LAST_UPDATE_READING = "last_update_reading", LAST_UPDATE_TO_READ = "last_update_to_read";
    /**
     * Created eagerly; it has no fields of its own, so every call goes to the preferences file.
     */
    private static final AbookPreferences instance = new AbookPreferences();

    public static AbookPreferences getInstance() {
        return instance;
    }

    /** Looked up on each use, so the values follow the running application's context. */
    private SharedPreferences prefs() {
        // Requires AbooksApplication.onCreate to have set appContext before the first call.
        return AbooksApplication.appContext.getSharedPreferences("abook_preferences", Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return prefs().getString(key, def);
    }

    private void put(String key, String value) {
        // apply() updates the in-memory values at once and gives no success result.
        prefs().edit().putString(key, value).apply();
    }

    /** The token sent as Authorization: the signed-in user's token, "" when logged out. */
    public String getToken() {
        return getTokenUser();
    }

    public String getTokenUser() {
        return get(TOKEN_USER, "");
    }

    public void saveTokenUser(String token) {
        put(TOKEN_USER, token);
    }

    public String getUserID() {
        return get(USER_ID, "");
    }

    public void saveUserID(String id) {
        put(USER_ID, id);
    }

    public String getUserName() {
        return get(USER_NAME, "");
    }

    public void saveUserName(String name) {
        put(USER_NAME, name);
    }

    public String getUserAvatar() {
        return get(USER_AVATAR, "");
    }

    public void saveUserAvatar(String avatar) {
        put(USER_AVATAR, avatar);
    }

    public void saveUserBirthday(String birthday) {
        put(USER_BIRTHDAY, birthday);
    }

    public String getUserType() {
        return get(USER_TYPE, "");
    }

    public void saveUserType(String type) {
        put(USER_TYPE, type);
    }

    public String getUserMail() {
        return get(USER_EMAIL, "");
    }

    public void saveEmail(String email) {
        put(USER_EMAIL, email);
    }

    /** Logs the user out: removes the token, the profile and the shelf sync times of that user. */
    public void logout() {
        // One editor, so all ten removals are applied together; background_before, the current
        // source, the rate flags and the list types survive logout.
        prefs().edit().remove(TOKEN_USER).remove(USER_ID).remove(USER_NAME).remove(USER_AVATAR)
                .remove(USER_BIRTHDAY).remove(USER_TYPE).remove(USER_EMAIL).remove(LAST_UPDATE_READ)
                .remove(LAST_UPDATE_READING).remove(LAST_UPDATE_TO_READ).apply();
    }

    /** The reader background in use before night mode (3) was switched on. */
    public int getBackgroundBefore() {
        return prefs().getInt("background_before", 0);
    }

    public void setBackgroundBefore(int background) {
        prefs().edit().putInt("background_before", background).apply();
    }

    public String getCurrentSourceID() {
        return get("current_source_id", "");
    }

    public String getCurrentSourceName() {
        return get("current_source_name", "");
    }

    public void saveCurrentSource(String name, String id) {
        // Name and id are written in one edit so readers never see one without the other.
        prefs().edit().putString("current_source_name", name).putString("current_source_id", id).apply();
    }

    public int getDateRate() {
        return prefs().getInt("date_rate", 0);
    }

    public void setDateRate(int dateRate) {
        prefs().edit().putInt("date_rate", dateRate).apply();
    }

    public boolean getEnableRate() {
        // Defaults to true, while forever_rate defaults to false.
        return prefs().getBoolean("enable_rate", true);
    }

    public void setEnableRate(boolean enable) {
        prefs().edit().putBoolean("enable_rate", enable).apply();
    }

    public boolean getForeverRate() {
        return prefs().getBoolean("forever_rate", false);
    }

    public void setForeverRate(boolean forever) {
        prefs().edit().putBoolean("forever_rate", forever).apply();
    }

    public String getLastUpdateRead() {
        // Returns "0" when never set or after logout removed the key.
        return get(LAST_UPDATE_READ, "0");
    }

    public void setLastUpdateRead(String time) {
        put(LAST_UPDATE_READ, time);
    }

    public String getLastUpdateReading() {
        return get(LAST_UPDATE_READING, "0");
    }

    public void setLastUpdateReading(String time) {
        put(LAST_UPDATE_READING, time);
    }

    public String getLastUpdateToRead() {
        return get(LAST_UPDATE_TO_READ, "0");
    }

    public void setLastUpdateToRead(String time) {
        put(LAST_UPDATE_TO_READ, time);
    }

    /** 0 = grid, 1 = list. */
    public int getReadListType() {
        return prefs().getInt("read_list_type", 0);
    }

    public void setReadListType(int type) {
        prefs().edit().putInt("read_list_type", type).apply();
    }

    public int getReadingListType() {
        // Stored under its own key, so each shelf keeps its own layout; defaults to 0.
        return prefs().getInt("reading_list_type", 0);
    }

    public void setReadingListType(int type) {
        prefs().edit().putInt("reading_list_type", type).apply();
    }

    public int getToReadListType() {
        return prefs().getInt("to_read_list_type", 0);
    }

    public void setToReadListType(int type) {
        prefs().edit().putInt("to_read_list_type", type).apply();
    }
}
