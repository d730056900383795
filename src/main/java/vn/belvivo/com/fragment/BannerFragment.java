/*
 * Shows one Banner as an image and opens a screen chosen by the banner's type when the image is
 * tapped. newInstance stores the banner in the arguments under "banner", and getExtraData reads it
 * back into the field. loadData hands off to loadImage, which loads the picture with Glide and
 * installs the click handler. initView, createAdapter, configRecyclerview and initPresenter do
 * nothing here.
 */
package vn.belvivo.com.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.RelateActivity;
import vn.belvivo.com.SeemoreActivity;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.Banner;
import vn.belvivo.com.widget.ImageViewRatio;

public class BannerFragment extends BaseFragment {
    private Banner banner;

    @Bind(R.id.imgBanner)
    ImageViewRatio imgBanner;


    @Override
    public void initView() {

    }

    /**
     * The banner is stored as a Parcelable in the arguments so it is kept when the fragment is
     * recreated. The key must match the one getExtraData reads.
     */
    public static BannerFragment newInstance(Banner banner) {
        Bundle args = new Bundle();
        args.putParcelable("banner",banner);
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtraData() {
        // banner is set only when arguments exist, and loadImage needs it non-null.
        if(getArguments()!=null){
            banner = getArguments().getParcelable("banner");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_banner;
    }

    @Override
    public void createAdapter() {

    }

    private void loadImage(){
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so later
        // displays of the same image can skip the network.
        Glide.with(getActivity()).load(banner.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade().into(imgBanner);
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type picks the target. "book" opens DetailsActivity with the target id.
                // "collection" opens SeemoreActivity with the id and name. "category" opens
                // RelateActivity with from set to "banner". "banner" opens its link outside the
                // app. Any other type does nothing.
                if (banner.getType().equals("book")){
                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    intent.putExtra("bookItems",banner.getTarget_id());
                    getContext().startActivity(intent);
                }else if (banner.getType().equals("collection")){
                    Intent intent = new Intent(getContext(),SeemoreActivity.class);
                    intent.putExtra("units_id",banner.getTarget_id());
                    intent.putExtra("units_name",banner.getName());
                    getContext().startActivity(intent);
                }
                else if (banner.getType().equals("category")){
                    Intent intent = new Intent(getContext(),RelateActivity.class);
                    intent.putExtra("categoryId",banner.getTarget_id());
                    intent.putExtra("categoryName",banner.getName());
                    intent.putExtra("from","banner");
                    getContext().startActivity(intent);
                }
                else if (banner.getType().equals("banner")) {
                    String url = banner.getLinkTo();
                    // Links that URLUtil rejects are skipped silently, so no ACTION_VIEW intent is
                    // built from them.
                    if(URLUtil.isValidUrl(url)) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                }

            }
        });

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadData() {
        loadImage();
    }
}
