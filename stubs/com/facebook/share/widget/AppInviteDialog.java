/* Stand-in for the Facebook SDK's AppInviteDialog (plain stand-in, no real service): sends the app link as text through
   the system share chooser (ACTION_SEND). */
package com.facebook.share.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static boolean canShow() {
        // Always true; the SDK checks whether the dialog can be shown.
        return true;
    }

    public static void show(Fragment fragment, AppInviteContent content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.applinkUrl);
        fragment.startActivity(Intent.createChooser(send, null));
    }
}
