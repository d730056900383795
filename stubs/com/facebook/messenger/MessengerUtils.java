/* Stand-in for the Facebook Messenger SDK's MessengerUtils (plain stand-in, no real service): shares the content through
   the system share chooser (ACTION_SEND). */
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {
    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(params.mimeType)
                .putExtra(Intent.EXTRA_STREAM, params.uri);
        // Any app may take the share, not only Messenger.
        activity.startActivityForResult(Intent.createChooser(send, null), requestCode);
    }
}
