/* Stand-in for RxPermissions 0.x (RxJava 1; library not served here; not the real library): reports
 * whether all the given permissions are already granted. It shows no request dialog, so a runtime
 * permission that is not granted yet gives false. */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        // Each call builds a new object here, while RxPermissions 0.x getInstance hands back one
        // shared object.
        return new RxPermissions(context.getApplicationContext());
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
