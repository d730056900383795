/*
 * Feeds a RecyclerView with suggested books and inserts a native ad row at position 6, then
 * another every ad_space rows after that. getItemViewType marks the ad rows, getItemCount adds
 * them to the book count, and onBindViewHolder maps each book row back to its list index, so the
 * three must change together. Book rows show the name, first author and thumbnail, and a tap opens
 * the book's detail screen. Each bind of an ad row starts a new native ad request, and its
 * listener fills that row when the ad arrives.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.utils.LogUtils;
import vn.belvivo.com.widget.ImageViewRatio;

public class SeemoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view type codes only need to differ. onCreateViewHolder treats any value other than
     * TYPE_ITEM as an ad row.
     */
    public static final int TYPE_ITEM = 12;
    public static final int TYPE_AD = 69;
    /**
     * Latest NativeAd request, shared by all ad rows and replaced on every ad bind.
     */
    private NativeAd faceboookNativeAd;
    /**
     * Distance between ad rows. getItemViewType and onBindViewHolder read it, but getItemCount has
     * the matching 9 (ad_space minus one) written out, so changing this value alone puts the row
     * count out of step with the ad positions.
     */
    private int ad_space = 10;

    /**
     * Backing list of books. It must not be null, because getItemCount calls size() on it
     * directly.
     */
    private ArrayList<BookItems> books;
    private Activity activity;
    private int widthItem;

    public SeemoreAdapter(ArrayList<BookItems> books, Activity activity) {
        this.books = books;
        this.activity = activity;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged itself.
     */
    public void setmList(ArrayList<BookItems> mList) {
        this.books = mList;
    }

    /**
     * Inflates item_susgestion for TYPE_ITEM and item_banner_ad_source for every other type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == TYPE_ITEM) ?
                new SeemoreViewHoder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_susgestion, parent, false)) :
                new AdViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_banner_ad_source, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder main_holder, int position) {
        if (main_holder instanceof SeemoreViewHoder) {
            final SeemoreViewHoder holder = (SeemoreViewHoder) main_holder;
            final BookItems bookItem;
            // The first six rows come before any ad, so they map straight to books 0 to 5.
            if (position < 6) {
                bookItem = books.get(position);
            } else {
                // Later rows subtract the ads at or before them: (position - 6) / ad_space counts
                // the ads after row 6, and one more is added for row 6 itself. Row 7 maps to book
                // 6, row 15 to book 14, and row 17 to book 15, because rows 6 and 16 are ads.
                bookItem = books.get(position - ((position - 6) / ad_space + 1));
            }
            LogUtils.e("position_list", position + "     " + ((position - 6) / ad_space + 1));
            holder.tvBooks.setText(bookItem.getName());
            // Only the first author is shown; a book with no author shows none.
            holder.tvAuthor.setText(bookItem.getAuthor().isEmpty() ? "" : bookItem.getAuthor().get(0));
            // The placeholder is shown while the thumbnail loads and stays if loading fails.
            Glide.
                    with(activity)
                    .load(bookItem.getThumbnail())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.image);
            // A tap opens DetailsActivity with the book id under the bookItems extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    intent.putExtra("bookItems", bookItem.getId());
                    activity.startActivity(intent);
                }
            });
        } else {


            // As in the review list, every ad bind creates a new NativeAd and overwrites the
            // shared field, so a revisited ad row requests a new ad.
            final AdViewHolder holder = (AdViewHolder) main_holder;
            holder.itemView.setVisibility(View.VISIBLE);

            // Instatiate a NativeAd object
            // with the placement id

            faceboookNativeAd =
                    new NativeAd(activity, "YOUR_PLACEMENT_ID");


            // Add Test devices
            AdSettings.addTestDevice("653b3a268060aad28533d6ddaff9e49d");
            AdSettings.addTestDevice("8ca47634446af69cc4bf9e6fc6c392b4");

            // Add the NativeLoadAd listener to
            // catch the onAdLoaded event
            faceboookNativeAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("onAdError", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(final Ad ad) {
                    // Renders the ad that loaded, not the field, which a later ad row may have replaced.
                    final NativeAd faceboookNativeAd = (NativeAd) ad;
                    try {
                        holder.sponsoredLbl.setText("Promoted");
                        // Posts the view updates to the UI thread. If the callback is already on
                        // that thread, the Runnable runs immediately.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.
                                        with(activity)
                                        .load(Uri.parse(faceboookNativeAd.getAdIcon().getUrl()))
                                        .into(holder.adIcon);

                                holder.adTitle.setText(faceboookNativeAd.getAdTitle());
                                holder.adBody.setText(faceboookNativeAd.getAdBody());
                                holder.adSocialContext.setText(faceboookNativeAd.getAdSocialContext());
                                holder.adAction.setText(faceboookNativeAd.getAdCallToAction());


                                holder.native_ad_media.setNativeAd(faceboookNativeAd);

                                // Add the AdChoices icon
                                if (holder.ad_choices_container.getChildCount() != 0) {
                                    holder.ad_choices_container.removeAllViews();
                                }
                                AdChoicesView adChoicesView = new AdChoicesView(activity, faceboookNativeAd, true);

                                holder.ad_choices_container.addView(adChoicesView);

                                // Drops any earlier registration of this ad, then binds it to the
                                // whole row so the SDK handles taps on it.
                                faceboookNativeAd.unregisterView();

                                faceboookNativeAd.registerViewForInteraction(holder.itemView);
                            }
                        });
                    } catch (Exception ex) {
                        LogUtils.e(ex);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("onAdClicked", "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Starts the request after the listener is attached, so the result reaches the
            // handlers above.
            faceboookNativeAd.loadAd();
        }
    }

    /**
     * With 6 or fewer books no ad row is added. A list of exactly 6 books therefore has no ad,
     * even though position 6 would be one.
     */
    @Override
    public int getItemCount() {
        // An ad row comes after the first 6 books and then after every 9 more: 7 books give 8
        // rows, 16 give 18. books must not be null here.
        return books.size() + (books.size() > 6 ? (books.size() + 2) / 9 : 0);
    }

    /**
     * Rows 6, 16, 26 and so on are ads. A given ad row only exists once getItemCount reaches past
     * its position.
     */
    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the index mapping in onBindViewHolder and getItemCount.
        return (position % ad_space == 6) ? TYPE_AD : TYPE_ITEM;
    }

    /**
     * Caches the image and two text views of one book row, looked up once when the row is
     * inflated.
     */
    public class SeemoreViewHoder extends RecyclerView.ViewHolder {

        private ImageViewRatio image;
        private AnyTextView tvBooks;
        private AnyTextView tvAuthor;

        public SeemoreViewHoder(View itemView) {
            super(itemView);
            image = (ImageViewRatio) itemView.findViewById(R.id.imv_recentsgs);
            tvBooks = (AnyTextView) itemView.findViewById(R.id.tvNameBook);
            tvAuthor = (AnyTextView) itemView.findViewById(R.id.tvAuthor);
        }
    }

    /**
     * Caches the views of item_banner_ad_source that the ad listener fills once an ad has loaded.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout native_ad_unit;
        private ImageView adIcon;
        private TextView adTitle;
        private TextView adBody;
        private TextView adSocialContext;
        private MediaView native_ad_media;
        private LinearLayout ad_choices_container;
        private Button adAction;
        private TextView sponsoredLbl;

        public AdViewHolder(View itemView) {
            super(itemView);

            native_ad_unit = (LinearLayout) itemView.findViewById(R.id.native_ad_unit);
            adIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
            adTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            adBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            adSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            native_ad_media = (MediaView) itemView.findViewById(R.id.native_ad_media);
            ad_choices_container = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
            adAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            sponsoredLbl = (TextView) itemView.findViewById(R.id.sponsored_label);
        }
    }

}
