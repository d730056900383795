/*
 * Binds each BookItems to a grid cell and opens DetailsActivity for the tapped book. The list can
 * be swapped through setList, and the next bind and count read the new list.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.widget.ImageViewRatio;

/**
 * The grid of a related-books tab: cover, name and first author; a tap opens the book's details.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    /**
     * The list is kept by reference and read on every bind and count.
     */
    private ArrayList<BookItems> mList;
    private Activity activity;

    public DetailAdapter(ArrayList<BookItems> mList, Activity activity) {
        this.mList = mList;
        this.activity = activity;
    }

    /**
     * Swapping the list does not notify the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<BookItems> mList) {
        this.mList = mList;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_susgestion, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        final BookItems book = mList.get(position);
        holder.tvName.setText(book.getName());
        // A book with an empty author list shows an empty author line.
        holder.tvAuthor.setText(book.getAuthor().isEmpty() ? "" : book.getAuthor().get(0));
        Glide.with(activity).load(book.getThumbnail()).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                // Only the book's id is passed, under the key "bookItems".
                intent.putExtra("bookItems", book.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        private ImageViewRatio image;
        private TextView tvName, tvAuthor;

        public DetailViewHolder(View itemView) {
            super(itemView);
            image = (ImageViewRatio) itemView.findViewById(R.id.imv_recentsgs);
            tvName = (TextView) itemView.findViewById(R.id.tvNameBook);
            tvAuthor = (TextView) itemView.findViewById(R.id.tvAuthor);
        }
    }
}
