/* Stand-in for the Audience Network SDK's NativeAd (plain stand-in, no real service): loads a plain house ad for the app
   itself (the app's icon, name and a line recommending it); onAdLoaded is posted on the main thread. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    final Context context;
    private AdListener adListener;

    /**
     * placementId is ignored, and no ad server is asked.
     */
    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public Image getAdIcon() {
        return new Image("android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon);
    }

    public String getAdTitle() {
        return "Abook";
    }

    public String getAdBody() {
        return "Đọc hàng nghìn cuốn sách hay miễn phí, mọi lúc mọi nơi.";
    }

    public String getAdSocialContext() {
        return "Ứng dụng đọc sách";
    }

    public String getAdCallToAction() {
        return "Cài đặt";
    }

    /**
     * Does nothing, so onAdClicked and onLoggingImpression never fire; the SDK tracks them on the
     * view.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
