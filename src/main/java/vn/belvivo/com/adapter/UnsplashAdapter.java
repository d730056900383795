/*
 * Shows Unsplash photos in a RecyclerView, one image per row from each photo's regular-size URL,
 * and hands the tapped photo's URL to the UnsplashView callback. The list set in the constructor
 * or by setPicture_list gives both the item count and each bound row, so it must be non-null.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.model.unsplash.UnsplashPhoto;
import vn.belvivo.com.view.UnsplashView;

public class UnsplashAdapter extends RecyclerView.Adapter<UnsplashAdapter.UnsplashViewHolder> {

    private Context context;
    private UnsplashView unsplashView;
    private ArrayList<UnsplashPhoto> picture_list;

    public UnsplashAdapter(ArrayList<UnsplashPhoto> picture_list, Context context, UnsplashView unsplashView) {
        this.picture_list = picture_list;
        this.context = context;
        this.unsplashView = unsplashView;
    }

    @Override
    public int getItemCount() {
        return picture_list.size();
    }

    /**
     * Swaps only the list reference; rows on screen change once the adapter is notified.
     */
    public void setPicture_list(ArrayList<UnsplashPhoto> picture_list) {
        this.picture_list = picture_list;
    }

    @Override
    public UnsplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnsplashViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsplash, parent, false));
    }

    @Override
    public void onBindViewHolder(UnsplashViewHolder holder, int position) {
        final UnsplashPhoto picture = picture_list.get(position);
        // Glide shows the placeholder drawable until the regular-size photo arrives, loading into
        // the holder's image view so a reused row gets its new photo.
        Glide.with(context).load(picture.getUrls().getRegular()).placeholder(R.drawable.placeholder).into(holder.image);
        // The listener is set again on each bind, so a recycled row reports the photo it now
        // shows, not the one it showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unsplashView.changeImage(picture.getUrls().getRegular());
            }
        });
    }

    public class UnsplashViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView image;
        public UnsplashViewHolder(View itemView) {
            super(itemView);
            image = (AppCompatImageView) itemView.findViewById(R.id.image);
        }
    }
}
