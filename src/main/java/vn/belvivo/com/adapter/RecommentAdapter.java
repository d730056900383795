/*
 * Shows up to four recommended books as fixed-width cards and opens a book's details page when its
 * card is tapped. The constructor works out the card width once from the screen width, and each
 * holder applies it to its card when created, so all cards share that width. Binding fills the
 * cover, title, first author, description and the like, read and comment counts from the book at
 * that position.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class RecommentAdapter extends RecyclerView.Adapter<RecommentAdapter.RecommentViewHodew> {
    private List<BookItems> books = new ArrayList<>();
    private Activity activity;
    /**
     * Card width in pixels, shared by every holder.
     */
    private int widthItem;

    public RecommentAdapter(ArrayList<BookItems> books, Activity activity) {
        this.books = books;
        this.activity = activity;
        // Screen width less four grid gaps, divided by 3.2, so about three cards and part of a
        // fourth fit across. For example, a 1080 px screen and a 16 px gap give (1080 - 64) / 3.2
        // = 317.5, which the cast makes 317.
        widthItem = (int) ((ScreenUtils.getWidthScreen(activity)
                - activity.getResources().getDimensionPixelOffset(R.dimen.space_grid) * 4) / 3.2f);
    }

    @Override
    public RecommentAdapter.RecommentViewHodew onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        RecommentViewHodew viewhoder = new RecommentViewHodew(view);
        return viewhoder;
    }

    @Override
    public void onBindViewHolder(RecommentViewHodew holder, int position) {
        final BookItems book = books.get(position);
        // Loading with the application context ties the request to the app rather than the
        // activity. The placeholder shows while loading and also replaces a failed load.
        Glide.with(activity.getApplicationContext())
                .load(book.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.imv_read);
        holder.tv_namebook.setText(book.getName());
        // Only the first author is shown; a book with no author shows none.
        holder.tv_authorbook.setText(book.getAuthor().isEmpty() ? "" : book.getAuthor().get(0));
        holder.tvDes.setText(book.getDescription());
        holder.like_text.setText(String.valueOf(book.getLike_count()));
        holder.view_text.setText(String.valueOf(book.getRead_count()));
        holder.comment_text.setText(String.valueOf(book.getComment_count()));
        // The book is passed only as its id, under the "bookItems" extra, the same key
        // RecentAdapter2 uses.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                intent.putExtra("bookItems", book.getId());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the list at four: ten books show four cards, and two books show two.
        return books.size() <= 4 ? books.size() : 4;
    }

    public class RecommentViewHodew extends RecyclerView.ViewHolder {
        private ImageViewRatio imv_read;
        private TextView tv_namebook, tv_authorbook, tv_category;
        private AnyTextView tvDes, like_text, view_text, comment_text;
        private CardView cardView;

        public RecommentViewHodew(View itemView) {
            super(itemView);
            imv_read = (ImageViewRatio) itemView.findViewById(R.id.imv_read);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            // The cast requires the card's parent in item_recommend to be a LinearLayout. The
            // width is fixed to widthItem and the height wraps its content.
            LinearLayout.LayoutParams mlayoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            mlayoutParams.width = widthItem;
            mlayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            cardView.setLayoutParams(mlayoutParams);
            tv_authorbook = (TextView) itemView.findViewById(R.id.tv_authorbook);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_namebook = (TextView) itemView.findViewById(R.id.tv_namebook);
            tvDes = (AnyTextView) itemView.findViewById(R.id.tvDes);
            like_text = (AnyTextView) itemView.findViewById(R.id.like_text);
            view_text = (AnyTextView) itemView.findViewById(R.id.view_text);
            comment_text = (AnyTextView) itemView.findViewById(R.id.comment_text);
        }
    }
}
