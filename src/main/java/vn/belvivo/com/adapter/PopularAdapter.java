/*
 * Shows a grid of books from a BookItems list, capped at two rows' worth of items. Each card loads
 * its thumbnail with Glide, sets the name and the first author, and opens the details screen with
 * the book id on tap.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.utils.ScreenUtils;
import vn.belvivo.com.widget.ImageViewRatio;

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.PopularViewHoder> {

    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<BookItems> books = new ArrayList<>();
    private Activity activity;
    private int widthItem;

    public PopularAdapter(ArrayList<BookItems> books, Activity activity) {
        this.books = books;
        this.activity = activity;
        // Item width is the screen width minus (columns + 1) grid gaps, divided by the column
        // count. For example, 1080 px with 3 columns and a 16 px gap gives (1080 − 64) / 3 =
        // 338.67, which the int cast truncates to 338.
        widthItem = (int) ((float) (ScreenUtils.getWidthScreen(activity) - (activity.getResources().getInteger(R.integer.number_column_book) + 1) * activity.getResources().getDimensionPixelOffset(R.dimen.space_grid)) / activity.getResources().getInteger(R.integer.number_column_book));
    }

    @Override
    public PopularViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        PopularViewHoder holder = new PopularViewHoder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PopularViewHoder holder, int position) {
        final BookItems book = books.get(position);
        // The placeholder drawable shows while the thumbnail loads and also replaces it if loading
        // fails.
        Glide.with(activity)
                .load(book.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.imgThumb);
        holder.tv_name.setText(book.getName());
        // A book with no author shows none. The author view is hidden anyway.
        holder.tv_author.setText(book.getAuthor().isEmpty() ? "" : book.getAuthor().get(0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                // Only the book id is passed; the details screen receives it under the "bookItems"
                // key.
                intent.putExtra("bookItems",book.getId());
                activity.startActivity(intent);
            }
        });
    }

    // Shows at most two rows of books
    @Override
    public int getItemCount() {
        // With 3 columns, 10 books give 6 items and 4 books give 4.
        return books.size() > activity.getResources().getInteger(R.integer.number_column_book) * 2 ? activity.getResources().getInteger(R.integer.number_column_book) * 2 : books.size();
    }

    public class PopularViewHoder extends RecyclerView.ViewHolder {

        private ImageViewRatio imgThumb;
        private AnyTextView tv_name, tv_author;

        public PopularViewHoder(View itemView) {
            super(itemView);
            tv_author = (AnyTextView) itemView.findViewById(R.id.author);
            tv_name = (AnyTextView) itemView.findViewById(R.id.name);
            imgThumb = (ImageViewRatio) itemView.findViewById(R.id.thumbnail);
            // Hidden once when the holder is created; binding never makes it visible again.
            tv_author.setVisibility(View.GONE);
        }
    }
}
