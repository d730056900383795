/*
 * Binds BookItems into fixed-width cover tiles placed side by side. The tile width is worked out
 * once in the constructor and forced onto each inflated item. Each bind and each tap reads the
 * list held at that moment, whether it came from the constructor or from setEbookses.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.utils.ScreenUtils;
import vn.belvivo.com.widget.ImageViewRatio;

/**
 * Horizontal strip of book covers. Tapping a cover opens DetailsActivity with the book's id.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.RecentViewhoder> {
    private List<BookItems> ebookses = new ArrayList<>();
    private Activity activity;
    /**
     * Pixel width of one tile, fixed for the adapter's lifetime even if the screen width later
     * changes.
     */
    private int widthItem;

    public BookAdapter(List<BookItems> ebookses, Activity activity) {
        this.ebookses = ebookses;
        this.activity = activity;
        // Four gaps are taken off the screen width and the rest is split 3.2 ways. For example,
        // 1080 px with 16 px gaps gives (1080 - 64) / 3.2 = 317 px, so three tiles and part of a
        // fourth fit across.
        widthItem = (int) ((ScreenUtils.getWidthScreen(activity) - activity.getResources().getDimensionPixelOffset(R.dimen.space_grid) * 4) / 3.2f);
    }

    /**
     * Replaces the list without notifying; the caller must refresh the RecyclerView.
     */
    public void setEbookses(List<BookItems> ebookses) {
        this.ebookses = ebookses;
    }

    @Override
    public RecentViewhoder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent, parent, false);
        // The cast holds because inflating against the RecyclerView parent yields its own
        // LayoutParams type; only width and height are overridden.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = widthItem;
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        RecentViewhoder viewhoder = new RecentViewhoder(view);
        return viewhoder;
    }

    @Override
    public void onBindViewHolder(RecentViewhoder holder, final int position) {
        BookItems abookNew = ebookses.get(position);
        // The same placeholder shows while loading and when the load fails.
        Glide.with(holder.imv_recent.getContext()).load(abookNew.getThumbnail()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.imv_recent);
        holder.tv_name.setText(abookNew.getName());
        // Only the first author is shown; a book with no author shows none.
        holder.tv_author.setText(abookNew.getAuthor().isEmpty() ? "" : abookNew.getAuthor().get(0));
        holder.imv_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item again at tap time, from whatever list is held then.
                BookItems abookNew = ebookses.get(position);
                Log.e("id", String.valueOf(abookNew.getId()));
                Intent intent = new Intent(activity, DetailsActivity.class);
                intent.putExtra("bookItems", abookNew.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ebookses.size();
    }

    public class RecentViewhoder extends RecyclerView.ViewHolder {
        private ImageViewRatio imv_recent;
        private TextView tv_author;
        private TextView tv_name;
        private ProgressBar progressBar;

        public RecentViewhoder(View itemView) {
            super(itemView);
            imv_recent = (ImageViewRatio) itemView.findViewById(R.id.imv_recent);
            tv_author = (AnyTextView) itemView.findViewById(R.id.tv_author);
            tv_name = (AnyTextView) itemView.findViewById(R.id.tv_name);
            // The progress bar is hidden when the row is created and is not shown again anywhere
            // in this adapter.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.GONE);
        }
    }
}
