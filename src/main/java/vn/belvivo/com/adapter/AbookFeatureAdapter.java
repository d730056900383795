/*
 * Shows books as fixed-width cards in a RecyclerView and opens a details screen for the tapped
 * book. The constructor computes one card width from the screen width and the grid spacing, and
 * onCreateViewHolder applies that width to every inflated card. onBindViewHolder fills the name
 * and thumbnail through loadData and attaches a click listener that passes the book id on. The
 * list is held by reference from the caller, and getItemCount reads it directly.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.utils.ScreenUtils;
import vn.belvivo.com.widget.ImageViewRatio;

public class AbookFeatureAdapter extends RecyclerView.Adapter<AbookFeatureAdapter.AbookViewHolder> {

    private Activity activity;
    private ArrayList<BookItems> bookItemses = new ArrayList<>();
    /**
     * Card width in pixels, computed once in the constructor and reused for every card.
     */
    private final int widthItem;

    public AbookFeatureAdapter(ArrayList<BookItems> bookItemses, Activity activity) {
        this.bookItemses = bookItemses;
        Log.e("booksItem", "booksize 1233= " + bookItemses.size());
        this.activity = activity;
        // Subtracts four grid gaps from the screen width and divides by 3.2, so about three cards
        // and a fifth fit across. Example: a 1080 px screen with 16 px gaps gives (1080 - 64) /
        // 3.2 = 317.5, cast down to 317.
        this.widthItem = (int) ((ScreenUtils.getWidthScreen(activity) - 4 * activity.getResources().getDimensionPixelOffset(R.dimen.space_grid)) / 3.2f);
    }


    /**
     * Swaps the list reference without notifying the RecyclerView, so rows already on screen keep
     * their old content until a refresh is triggered elsewhere.
     */
    public void setBookItemses(ArrayList<BookItems> bookItemses) {
        this.bookItemses = bookItemses;
    }


    @Override
    public AbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthItem, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        AbookViewHolder holder = new AbookViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(AbookViewHolder holder, int position) {
        final BookItems bookItems = bookItemses.get(position);
        loadData(holder.itemView.getContext(), bookItems, holder);

        // The listener captures this bind's book, so a recycled view opens the book it currently
        // shows. The id travels under the key bookItems.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                intent.putExtra("bookItems", bookItems.getId());
                activity.startActivity(intent);
            }
        });

    }

    private void loadData(Context context, BookItems bookItems, AbookViewHolder holder) {
        holder.tvName.setText(bookItems.getName());
        // A book with no author shows none. The author view is hidden anyway.
        holder.tvAuthor.setText(bookItems.getAuthor().isEmpty() ? "" : bookItems.getAuthor().get(0));

        // Glide shows the placeholder until the thumbnail arrives, keeps both the original and the
        // resized image in its disk cache, and cross-fades the image in.
        Glide.with(activity)
                .load(bookItems.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(holder.imgThumb);
        Log.e("home", bookItems.getThumbnail());
    }


    @Override
    public int getItemCount() {
        return bookItemses.size();
    }


    public class AbookViewHolder extends RecyclerView.ViewHolder {
        protected ImageViewRatio imgThumb;
        protected AnyTextView tvName, tvAuthor;

        public AbookViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.thumbnail);
            tvName = itemView.findViewById(R.id.name);
            tvAuthor = itemView.findViewById(R.id.author);
            // The author view is hidden once, when the card is created, and binding never makes it
            // visible again, so no card shows its author.
            tvAuthor.setVisibility(View.GONE);
        }
    }
}
