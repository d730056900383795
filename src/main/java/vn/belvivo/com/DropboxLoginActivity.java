/*
 * Shows a Dropbox login screen that switches between a signed-out state and an account-details
 * state. hasToken, from DropboxActivity, decides what the main button does when clicked. In
 * onResume it also decides which detail views are visible and whether the button reads Login or
 * View Files. loadData fetches the current account on a GetCurrentAccountTask and, when it
 * completes, fills the email, name, type and profile picture views.
 */
package vn.belvivo.com;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.users.FullAccount;

import vn.belvivo.com.task.GetCurrentAccountTask;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.DropboxClientFactory;

/**
 * Activity which displays the login button user authentication.
 */
public class DropboxLoginActivity extends DropboxActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox_login);
        AnalyticsUtils.sendScreen(this,"dropbox_login_screen");
        // The click handler checks hasToken at click time, not during onCreate, so a token
        // obtained later through OAuth takes effect without replacing the listener.
        final Button filesButton = (Button) findViewById(R.id.files_button);
        filesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (hasToken()) {
                    // With a token, the button opens the screen built by
                    // DropboxActivity.getIntent. Without one, it starts the Dropbox OAuth flow
                    // using the app key from string resources.
                    startActivity(DropboxActivity.getIntent(DropboxLoginActivity.this, ""));
                } else {
                    // Start Dropbox OAuth flow.
                    Auth.startOAuth2Authentication(DropboxLoginActivity.this, getString(R.string.dropbox_app_key));
                }
            }
        });
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the return from the OAuth screen, so the layout
        // tracks whether a token exists now. With a token, all seven detail views are shown and
        // the button reads View Files; without one, they are all gone and it reads Login.
        if (hasToken()) {
            findViewById(R.id.email_text).setVisibility(View.VISIBLE);
            findViewById(R.id.name_text).setVisibility(View.VISIBLE);
            findViewById(R.id.type_text).setVisibility(View.VISIBLE);
            findViewById(R.id.email_title).setVisibility(View.VISIBLE);
            findViewById(R.id.name_title).setVisibility(View.VISIBLE);
            findViewById(R.id.type_title).setVisibility(View.VISIBLE);
            findViewById(R.id.profile_pic).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.files_button)).setText("View Files");
        } else {
            findViewById(R.id.email_text).setVisibility(View.GONE);
            findViewById(R.id.name_text).setVisibility(View.GONE);
            findViewById(R.id.type_text).setVisibility(View.GONE);
            findViewById(R.id.email_title).setVisibility(View.GONE);
            findViewById(R.id.name_title).setVisibility(View.GONE);
            findViewById(R.id.type_title).setVisibility(View.GONE);
            findViewById(R.id.profile_pic).setVisibility(View.GONE);
            ((Button) findViewById(R.id.files_button)).setText("Login");
        }
    }

    @Override
    protected void loadData() {
        // The client comes from DropboxClientFactory, so that factory must already hold a client
        // when loadData runs. The callback fires only after the task finishes.
        new GetCurrentAccountTask(DropboxClientFactory.getClient(), new GetCurrentAccountTask.Callback() {
            @Override
            public void onComplete(final FullAccount result) {
                ((TextView) findViewById(R.id.email_text)).setText(result.getEmail());
                ((TextView) findViewById(R.id.name_text)).setText(result.getName().getDisplayName());
                ((TextView) findViewById(R.id.type_text)).setText(result.getAccountType().name());

                // Glide loads the profile photo URL asynchronously into profile_pic, with the
                // request tied to this activity.
                Glide.with(DropboxLoginActivity.this)
                        .load(result.getProfilePhotoUrl())
                        .into(((ImageView) findViewById(R.id.profile_pic)));
            }

            @Override
            public void onError(final Exception e) {
                // On failure the detail views keep whatever text they had; the error is only
                // logged.
                Log.e(getClass().getName(), "Failed to get account details.", e);
            }
        }).execute();
    }
}
