/*
 * Feeds a RecyclerView with a list of promoted book reviews and puts a native ad row at every
 * position divisible by 10. getItemViewType, getItemCount and the index arithmetic in
 * onBindViewHolder all assume that layout, so a review's list index is its row position minus the
 * ad rows at or before it. Review rows show the reviewer, the decoded comment text and the
 * reviewed book, and a tap opens the user or book screen. Each bind of an ad row starts a new
 * native ad request, and that request's listener fills the row's views when the ad arrives.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import org.apache.commons.lang3.StringEscapeUtils;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.UserInfoActivity;
import vn.belvivo.com.model.CategoryDetail;
import vn.belvivo.com.model.CommentPromoted;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.LogUtils;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.widget.CircleImageView;
import vn.belvivo.com.widget.ExpandTextView;
import vn.belvivo.com.widget.ImageViewRatio;

/**
 * Serves two row kinds from one adapter. onCreateViewHolder picks the holder class from the view
 * type, and onBindViewHolder tells the rows apart by that holder class.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The two view type codes only need to differ from each other. When holders are created, any
     * value other than TYPE_ITEM is treated as an ad row.
     */
    public static final int TYPE_ITEM = 12;
    public static final int TYPE_AD = 69;
    /**
     * Backing list of reviews. It may be null, and then the adapter reports no rows, so
     * onBindViewHolder is never reached.
     */
    private ArrayList<CommentPromoted> reviews_list;
    /**
     * Kept as an Activity, not a plain Context, because the click handlers start activities from
     * it and the ad listener calls runOnUiThread on it.
     */
    private Activity context;

    public ReviewsAdapter(ArrayList<CommentPromoted> reviews_list, Activity context) {
        this.reviews_list = reviews_list;
        this.context = context;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged itself, so the shown rows do
     * not change until the adapter is notified.
     */
    public void setReviews_list(ArrayList<CommentPromoted> reviews_list) {
        this.reviews_list = reviews_list;
    }

    @Override
    public int getItemCount() {
        // Ad rows are added on top of the reviews: one before each run of up to 9 reviews, so 9
        // reviews take 10 rows and 10 reviews take 12.
        return reviews_list == null ? 0 : reviews_list.size() + (reviews_list.size() + 8) / 9;
    }

    /**
     * Inflates item_review for TYPE_ITEM and item_ad_banner_review for every other type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            holder = new ReviewViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_review, parent, false));
        } else {
            holder = new AdViewHoder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ad_banner_review, parent, false));
        }
        return holder;
    }

    /**
     * The holder's class was chosen from getItemViewType, so this branch only agrees with the
     * review index mapping below while both use the same every-tenth-row rule.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder main_holder, int position) {

        if (main_holder instanceof ReviewViewHolder) {
            final ReviewViewHolder holder = (ReviewViewHolder) main_holder;
            // Subtracts the ad rows at or before this position: position / 10 counts the ads after
            // row 0, and one more is added for row 0 itself. Row 1 maps to review 0, row 9 to
            // review 8, and row 11 to review 9, because rows 0 and 10 are ads.
            final CommentPromoted commentPromoted = reviews_list.get(position - (position / 10 + 1));
            Glide.with(context).load(commentPromoted.getUser_info().getAvatar()).into(holder.avatar);
            // The avatar and the display name both open the reviewer's profile and pass the same
            // user id extra.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra(UserInfoActivity.USER_ID, commentPromoted.getUser_info().getUser_id());
                    context.startActivity(intent);
                }
            });
            holder.name_text.setText(commentPromoted.getUser_info().getDisplay_name());
            holder.time_text.setText(Utils.convertDate(commentPromoted.getUpdated_time()));
            // Makes links inside the comment text tappable.
            holder.comment_text.setMovementMethod(new LinkMovementMethod());
            String tmp = commentPromoted.getContent();
            // Collapses each doubled backslash to a single one before unescaping. A stored doubled
            // backslash followed by n becomes a single backslash and n, which unescapeJava then
            // turns into a line break.
            tmp = tmp.replace("\\\\","\\");
            try {
                // Encodes with the platform default charset and decodes the bytes as UTF-8. When
                // the default charset is UTF-8, this leaves well-formed text unchanged.
                tmp = new String(tmp.getBytes(), "UTF-8");
                // Turns Java escape sequences left in the text, such as backslash-n or backslash-u
                // codes, into the characters they stand for.
                tmp = StringEscapeUtils.unescapeJava(tmp);

                Log.e("utf-8", new String(Base64.encode(tmp.getBytes(),Base64.DEFAULT)));
                Log.e("utf-8", tmp);
            } catch (Exception e1) {
                Log.e("utf-8", "conversion", e1);
            }
            holder.comment_text.setTextContent(tmp);
            Glide.with(context).load(commentPromoted.getBook_info().getThumbnail()).into(holder.imageThumb);
            holder.book_name_text.setText(commentPromoted.getBook_info().getBook_name());
            holder.author_text.setText(Utils.converArraytoString(commentPromoted.getBook_info().getAuthor()));
            holder.like_count.setText(String.valueOf(commentPromoted.getBook_info().getLike_count()));
            holder.view_count.setText(String.valueOf(commentPromoted.getBook_info().getRead_count()));
            holder.comment_count.setText(String.valueOf(commentPromoted.getBook_info().getComment_count()));
            // Builds the category line as the type label followed by the category names joined by
            // commas. For example, names A and B give the label followed by A,B.
            String type = context.getString(R.string.type);
            ArrayList<CategoryDetail> categoryDetails = commentPromoted.getBook_info().getCategories();
            // The trailing comma is trimmed only inside this branch. With no categories nothing
            // was appended, so the label is shown as is and keeps its own last character.
            if (categoryDetails != null && !categoryDetails.isEmpty()) {
                for (CategoryDetail categoryDetail : categoryDetails) {
                    type = type + categoryDetail.getName() + ",";
                }
                // drop the trailing comma
                type = type.substring(0, type.length() - 1);
            }
            holder.category_text.setText(type);
            String chapter = context.getString(R.string.chap_count_review);
            // A total chapter count of 0 is shown as Full instead of a number. Any other count is
            // appended as digits, so 25 gives the prefix followed by 25.
            if (commentPromoted.getBook_info().getTotal_chapter() == 0) {
                chapter = chapter + "Full";
            } else {
                chapter = chapter + String.valueOf(commentPromoted.getBook_info().getTotal_chapter());
            }
            holder.chapter_text.setText(chapter);
            holder.name_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra(UserInfoActivity.USER_ID, commentPromoted.getUser_info().getUser_id());
                    context.startActivity(intent);
                }
            });
            // A tap on the row body first sends a review_click analytics event, then opens
            // DetailsActivity with the book id under the bookItems extra.
            holder.reviews_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.sendEvent(context,"review_click");
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("bookItems", commentPromoted.getBook_info().getBook_id());
                    context.startActivity(intent);
                }
            });
        } else {

            // Each bind of an ad row creates a fresh NativeAd and overwrites the shared field.
            // Scrolling back to an ad row therefore requests another ad instead of reusing the
            // earlier one.
            final AdViewHoder holder = (AdViewHoder) main_holder;

            // The row is made visible before the request starts. If loading fails, onError only
            // logs, and the row keeps whatever its views already held.
            holder.itemView.setVisibility(View.VISIBLE);

            // Instatiate a NativeAd object
            // with the placement id

            faceboookNativeAd =
                    new NativeAd(context, "YOUR_PLACEMENT_ID");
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
                        // Posts the view updates to the UI thread, since views may only be changed
                        // there. If the callback is already on the UI thread, the Runnable runs at
                        // once.
                        context.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.
                                                with(context)
                                                .load(Uri.parse(faceboookNativeAd.getAdIcon().getUrl()))
                                                .into(holder.adIcon);

                                        holder.adTitle.setText(faceboookNativeAd.getAdTitle());
                                        holder.adBody.setText(faceboookNativeAd.getAdBody());
                                        holder.adBody.setMovementMethod(new LinkMovementMethod());
                                        holder.adSocialContext.setText(faceboookNativeAd.getAdSocialContext());
                                        holder.adAction.setText(faceboookNativeAd.getAdCallToAction());


                                        // Gives the ad to the MediaView so it can show the ad's
                                        // media in this row.
                                        holder.native_ad_media.setNativeAd(faceboookNativeAd);

                                        // Add the AdChoices icon
                                        if (holder.ad_choices_container.getChildCount() != 0) {
                                            holder.ad_choices_container.removeAllViews();
                                        }
                                        AdChoicesView adChoicesView = new AdChoicesView(context, faceboookNativeAd, true);

                                        holder.ad_choices_container.addView(adChoicesView);

                                        // Drops any earlier view registration of this ad, then
                                        // binds it to the whole row, so the SDK handles taps on
                                        // holder.itemView as ad interactions.
                                        faceboookNativeAd.unregisterView();

                                        faceboookNativeAd.registerViewForInteraction(holder.itemView);
                                    }
                                });
                    } catch (Exception ex) {
                        LogUtils.e(ex);
                    }
                }

                // Click and impression callbacks only log or do nothing, so the adapter takes no
                // action of its own when an ad is tapped or counted.
                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("onAdClicked", "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Starts the request. The listener is attached first so that it is in place when the
            // result arrives.
            faceboookNativeAd.loadAd();
        }

    }

    /**
     * Row 0 is always an ad, so a list with any reviews opens with an ad row. With one review
     * there are two rows: the ad at 0 and the review at 1.
     */
    @Override
    public int getItemViewType(int position) {
        // Ad rows sit at positions divisible by 10. This must match the index mapping in
        // onBindViewHolder and getItemCount.
        return (position % 10 == 0) ? TYPE_AD : TYPE_ITEM;
    }

    /**
     * Latest NativeAd request, shared by all ad rows. Each ad bind replaces it, so it only ever
     * refers to the newest request.
     */
    private NativeAd faceboookNativeAd;

    /**
     * Caches the views of one review row. They are looked up once when the row is inflated, so
     * binding needs no further findViewById calls.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private AnyTextView name_text;
        private TextView time_text;
        private ExpandTextView comment_text;
        private ImageViewRatio imageThumb;
        private AnyTextView book_name_text;
        private AnyTextView author_text;
        private TextView like_count;
        private TextView view_count;
        private TextView comment_count;
        private TextView category_text;
        private LinearLayout reviews_layout;
        private TextView chapter_text;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviews_layout = (LinearLayout) itemView.findViewById(R.id.reviews_layout);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name_text = (AnyTextView) itemView.findViewById(R.id.name_text);
            time_text = (TextView) itemView.findViewById(R.id.time_text);
            comment_text = (ExpandTextView) itemView.findViewById(R.id.comment_text);
            imageThumb = (ImageViewRatio) itemView.findViewById(R.id.imageThumb);
            book_name_text = (AnyTextView) itemView.findViewById(R.id.book_name_text);
            author_text = (AnyTextView) itemView.findViewById(R.id.author_text);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            view_count = (TextView) itemView.findViewById(R.id.view_count);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);
            category_text = (TextView) itemView.findViewById(R.id.category_text);
            chapter_text = (TextView) itemView.findViewById(R.id.chapter_text);
        }
    }

    /**
     * Caches the views of item_ad_banner_review that the ad listener fills once an ad has loaded.
     */
    public class AdViewHoder extends RecyclerView.ViewHolder{
        private LinearLayout native_ad_unit;
        private CircleImageView adIcon;
        private AnyTextView adTitle;
        private ExpandTextView adBody;
        private TextView adSocialContext;
        private MediaView native_ad_media;
        private LinearLayout ad_choices_container;
        private Button adAction;
        private TextView sponsoredLbl;

        public AdViewHoder(View itemView) {
            super(itemView);

            native_ad_unit = (LinearLayout) itemView.findViewById(R.id.native_ad_unit);
            adIcon = (CircleImageView) itemView.findViewById(R.id.native_ad_icon);
            adTitle = (AnyTextView) itemView.findViewById(R.id.native_ad_title);
            adBody = (ExpandTextView) itemView.findViewById(R.id.native_ad_body);
            adSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            native_ad_media = (MediaView) itemView.findViewById(R.id.native_ad_media);
            ad_choices_container = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
            adAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            sponsoredLbl = (TextView) itemView.findViewById(R.id.sponsored_label);
        }
    }
}
