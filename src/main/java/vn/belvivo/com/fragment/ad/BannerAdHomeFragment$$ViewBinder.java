/*
 * Wires the seven ad views in the banner fragment's layout to the fragment's fields, and clears
 * them again on unbind. bind looks up each id in source through findRequiredView, which fails if
 * the view is missing. It then casts the view to the field's declared type. The quoted text names
 * the field in the error raised on either failure. unbind nulls the same seven fields so the
 * fragment keeps no views after its view is torn down.
 */
package vn.belvivo.com.fragment.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.ads.MediaView;

import net.soulwolf.widget.ratiolayout.widget.RatioLinearLayout;

import vn.belvivo.com.R;

/**
 * T is bounded by the fragment, so the package-private view fields can be assigned directly from
 * this package.
 */
public class BannerAdHomeFragment$$ViewBinder<T extends vn.belvivo.com.fragment.ad.BannerAdHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.native_ad_icon, "field 'adIcon'");
    target.adIcon = finder.castView(view, R.id.native_ad_icon, "field 'adIcon'");
    view = finder.findRequiredView(source, R.id.native_ad_title, "field 'adTitle'");
    target.adTitle = finder.castView(view, R.id.native_ad_title, "field 'adTitle'");
    view = finder.findRequiredView(source, R.id.sponsored_label, "field 'sponsoredLbl'");
    target.sponsoredLbl = finder.castView(view, R.id.sponsored_label, "field 'sponsoredLbl'");
    view = finder.findRequiredView(source, R.id.native_ad_body, "field 'adBody'");
    target.adBody = finder.castView(view, R.id.native_ad_body, "field 'adBody'");
    view = finder.findRequiredView(source, R.id.native_ad_unit, "field 'nativeAdMainContainer'");
    target.nativeAdMainContainer = finder.castView(view, R.id.native_ad_unit, "field 'nativeAdMainContainer'");
    // The media slot is cast to the Facebook MediaView, which later receives the loaded ad through
    // setNativeAd.
    view = finder.findRequiredView(source, R.id.native_ad_media, "field 'native_ad_media'");
    target.native_ad_media = finder.castView(view, R.id.native_ad_media, "field 'native_ad_media'");
    view = finder.findRequiredView(source, R.id.ad_choices_container, "field 'ad_choices_container'");
    target.ad_choices_container = finder.castView(view, R.id.ad_choices_container, "field 'ad_choices_container'");
  }

  @Override
  public void unbind(T target) {
    target.adIcon = null;
    target.adTitle = null;
    target.sponsoredLbl = null;
    target.adBody = null;
    target.nativeAdMainContainer = null;
    target.native_ad_media = null;
    target.ad_choices_container = null;
  }
}
