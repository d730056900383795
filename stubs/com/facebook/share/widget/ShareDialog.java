/* Stand-in for the Facebook SDK's ShareDialog (plain stand-in, no real service): shares the picture through the system
   share chooser (ACTION_SEND). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static void show(Activity activity, SharePhotoContent content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, content.photo.imageUrl);
        // Any app may take the picture, not only Facebook.
        activity.startActivity(Intent.createChooser(send, null));
    }
}
