/*
 * Shows collection covers as tiles two to a row. The width is computed once from the screen and
 * applied to each inflated item. Each tile's cover loads through Glide, and a tap opens
 * SeemoreActivity for that collection. The thumbnail field is filled by ButterKnife through
 * CollectionFeatureAdapter$CategoryFeatureViewHolder$$ViewBinder.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.SeemoreActivity;
import vn.belvivo.com.model.Units;
import vn.belvivo.com.utils.ScreenUtils;
import vn.belvivo.com.widget.ImageViewRatio;

public class CollectionFeatureAdapter extends RecyclerView.Adapter<CollectionFeatureAdapter.CategoryFeatureViewHolder> {
    private ArrayList<Units> units = new ArrayList<>();
    private Activity activity;
    private int widthItem ;

    public CollectionFeatureAdapter(Activity activity, ArrayList<Units> list) {
        this.units = list;
        this.activity = activity;
        // Three gaps (two edges and one middle) are taken off the screen width and the rest is
        // halved. For example, 1080 px with 16 px gaps gives (1080 - 48) / 2 = 516 px per tile.
        widthItem = (int) ((ScreenUtils.getWidthScreen(activity) - activity.getResources().getDimensionPixelOffset(R.dimen.space_grid) * 3) / 2f);
    }

    @Override
    public CategoryFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_collection, parent, false);
        // Fresh plain LayoutParams replace the inflated ones, fixing the width and letting the
        // height follow the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthItem, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        CategoryFeatureViewHolder viewHolder = new CategoryFeatureViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryFeatureViewHolder holder, int position) {
        final Units unit = units.get(position);
        // Uses the application context so the load is not bound to the activity's lifecycle; the
        // full and resized images are both disk-cached and cropped to fill the view.
        Glide.with(activity.getApplicationContext()).load(unit.getCover())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.mThumbnail);
        // Passes the collection's id and name as "units_id" and "units_name".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("collection" , "collection id = "+unit.getId());
                Intent intent = new Intent(activity, SeemoreActivity.class);
                intent.putExtra("units_id" , unit.getId());
                intent.putExtra("units_name" , unit.getName());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    public class CategoryFeatureViewHolder extends RecyclerView.ViewHolder {
        /**
         * Left package-private because the binder assigns it directly.
         */
        @Bind(R.id.thumbnail)
        ImageViewRatio mThumbnail;

        public CategoryFeatureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
