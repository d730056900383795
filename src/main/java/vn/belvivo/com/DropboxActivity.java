/*
 * Gives the Dropbox screens one token flow. onResume first reads a saved token, or else takes the
 * token the Dropbox sign-in just returned and saves it. With either one it builds the shared
 * client and calls the subclass's loadData. Without a token nothing loads; hasToken lets a
 * subclass check for that case.
 */
package vn.belvivo.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.dropbox.core.android.Auth;

import vn.belvivo.com.utils.DropboxClientFactory;

/**
 * Base of the Dropbox screens. On every resume, also on return from the sign-in, the saved token (or
 * the one the sign-in just gave) makes the Dropbox client, and the screen loads its data.
 */
public abstract class DropboxActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("dropbox", MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            // The sign-in result is read only when nothing is saved yet. Once a token is stored,
            // every later resume reuses it.
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
            }
        }
        if (accessToken != null) {
            DropboxClientFactory.init(accessToken);
            loadData();
        }
    }

    protected boolean hasToken() {
        return getSharedPreferences("dropbox", MODE_PRIVATE).getString("access-token", null) != null;
    }

    protected abstract void loadData();

    /** The file list of a Dropbox folder ("" is the top). */
    public static Intent getIntent(Context context, String path) {
        return new Intent(context, FilesActivity.class).putExtra(FilesActivity.EXTRA_PATH, path);
    }
}
