/*
 * Shows one Facebook native ad in a fixed set of views on the home screen. Once the host activity
 * exists, it builds a NativeAd, registers test devices, makes itself the listener and starts a
 * load. The SDK then reports back through onError, onAdLoaded or onAdClicked. On load, it fills
 * the icon, title, body, media and AdChoices badge on the UI thread, registers the container for
 * clicks and makes it visible. The remaining BaseFragment hooks are left empty.
 */
package vn.belvivo.com.fragment.ad;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import net.soulwolf.widget.ratiolayout.widget.RatioLinearLayout;

import vn.belvivo.com.R;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.utils.LogUtils;

public class BannerAdHomeFragment extends BaseFragment implements AdListener{

    @Bind(R.id.native_ad_icon)
    ImageView adIcon;
    @Bind(R.id.native_ad_title)
    TextView adTitle;
    @Bind(R.id.sponsored_label)
    TextView sponsoredLbl;
    @Bind(R.id.native_ad_body)
    TextView adBody;
    @Bind(R.id.native_ad_unit)
    RatioLinearLayout nativeAdMainContainer;
    @Bind(R.id.native_ad_media)
    MediaView native_ad_media;
    @Bind(R.id.ad_choices_container)
    LinearLayout ad_choices_container;
    /**
     * Holds the ad being loaded; setUpFBAd sets it and onAdLoaded reads it back, so each new
     * request replaces it.
     */
    private NativeAd faceboookNativeAd;

    public BannerAdHomeFragment() {
    }

    /**
     * The arguments bundle is empty, and getExtraData reads nothing from it.
     */
    public static BannerAdHomeFragment newInstance() {

        Bundle args = new Bundle();

        BannerAdHomeFragment fragment = new BannerAdHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ad_banner_home;
    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // NativeAd is built with getActivity() as its context, so the request is started here,
        // once the activity is available.
        initFBAdView();
    }

    @Override
    public void loadData() {

    }

    /**
     * Each call creates a fresh NativeAd and sends a new request. The listener is set before
     * loadAd so that the result callbacks reach this fragment.
     */
    private void setUpFBAd(){
        faceboookNativeAd = new NativeAd(getActivity(), "YOUR_FB_PLACEMENT_ID");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        faceboookNativeAd.setAdListener(this);

        // Initiate a request to load an ad.
        faceboookNativeAd.loadAd();
    }

    private void initFBAdView(){
        setUpFBAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only logs the error, so no ad content is filled in.
        Log.e("onAdError",adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(final Ad ad) {
        Log.e("onAdLoaded","onAdLoaded");
        sponsoredLbl.setText("Promoted");
        // The activity is read once and checked for null because the fragment may be detached when
        // the callback arrives. runOnUiThread then moves every view update onto the main thread.
        final Activity activity = getActivity();
        if(activity !=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Glide loads the icon asynchronously from the ad's icon URL into adIcon.
                        Glide.with(getActivity())
                                .load(Uri.parse(faceboookNativeAd.getAdIcon().getUrl()))
                                .into(adIcon);
                        adTitle.setText(faceboookNativeAd.getAdTitle());
                        adBody.setText(faceboookNativeAd.getAdBody());
                        native_ad_media.setNativeAd(faceboookNativeAd);

                        // Add the AdChoices icon
                        AdChoicesView adChoicesView = new AdChoicesView(getActivity(), faceboookNativeAd, true);
                        ad_choices_container.addView(adChoicesView);


                        // unregisterView detaches any view registered earlier, so only
                        // nativeAdMainContainer takes clicks for this ad.
                        faceboookNativeAd.unregisterView();
                        // Register the ad container to listen for clicks.
                        faceboookNativeAd.registerViewForInteraction(nativeAdMainContainer);

                        nativeAdMainContainer.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        // Any exception while filling the views is logged and swallowed, which
                        // leaves the views in whatever state they had reached.
                        LogUtils.e(e.toString());
                    }


                }
            });
        }

    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("onAdClicked","onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
