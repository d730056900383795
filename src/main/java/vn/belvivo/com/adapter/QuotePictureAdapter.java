/*
 * Shows a grid of square picture choices for a quote card. Each entry is an Integer that Glide
 * loads as an image. Tapping a picture passes that same value to the QuoteShareView's changeImage,
 * so the adapter and the share view share the selection through that one call.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.view.QuoteShareView;
import vn.belvivo.com.widget.ImageViewRatio;

public class QuotePictureAdapter extends RecyclerView.Adapter<QuotePictureAdapter.QuotePictureViewHolder> {


    /**
     * Glide treats each Integer as an image resource id when loading.
     */
    private ArrayList<Integer> picture_list;
    private Context context;
    private QuoteShareView quoteShareView;
    /**
     * Side length in pixels of every cell, applied to both width and height.
     */
    private int width;

    public QuotePictureAdapter(ArrayList<Integer> picture_list, Context context, QuoteShareView quoteShareView, int width) {
        this.picture_list = picture_list;
        this.context = context;
        this.quoteShareView = quoteShareView;
        this.width = width;
    }

    /**
     * Only swaps the reference; the grid refreshes only after the caller notifies the adapter.
     */
    public void setPicture_list(ArrayList<Integer> picture_list) {
        this.picture_list = picture_list;
    }

    @Override
    public int getItemCount() {
        return picture_list.size();
    }

    @Override
    public QuotePictureAdapter.QuotePictureViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return new QuotePictureAdapter
                .QuotePictureViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quote_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(QuotePictureAdapter.QuotePictureViewHolder holder, int position) {
        final Integer picture = picture_list.get(position);
        Glide.with(context).load(picture).into(holder.picture);
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured Integer from this bind is what the share view receives, not the
                // holder position.
                quoteShareView.changeImage(picture);
            }
        });
    }

    public class QuotePictureViewHolder extends RecyclerView.ViewHolder {

        private ImageViewRatio picture;

        public QuotePictureViewHolder(View itemView) {
            super(itemView);
            // Forces each cell into a width-by-width square, set once per holder rather than on
            // every bind.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            picture = (ImageViewRatio) itemView.findViewById(R.id.picture);
        }
    }
}
