/*
 * Shows categories as rows with a name and picture, using a default picture when no thumbnail is
 * set. Tapping a row opens RelateActivity for that category.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.RelateActivity;
import vn.belvivo.com.model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHoder> {
    private ArrayList<Category> mList = new ArrayList<>();
    private Activity activity;
    private int heightScreen ;

    public CategoryAdapter(ArrayList<Category> list, Activity activity) {
        this.mList = list;
        this.activity = activity;
    }

    /**
     * Replaces the list without notifying; the caller must refresh the RecyclerView afterwards.
     */
    public void setmList(ArrayList<Category> list) {
        this.mList = list;
    }

    @Override
    public CategoryViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // params while RecyclerView does the adding.
        CategoryViewHoder viewHoder = new CategoryViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHoder holder, int position) {
        final Category category = mList.get(position);
        holder.tv_category.setText(category.getName());
        // Glide is only called when a thumbnail exists. Otherwise a recycled row's load is cleared
        // and the default picture shown.
        if (!TextUtils.isEmpty(category.getThumbnail())) {
            Glide.with(activity).load(category.getThumbnail()).placeholder(R.drawable.cate_img)
                    .error(R.drawable.cate_img).into(holder.imv_category);
        } else {
            Glide.clear(holder.imv_category);
            holder.imv_category.setImageResource(R.drawable.cate_img);
        }
        // Passes the category's id and name plus the fixed tag "from" = "type" to RelateActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RelateActivity.class);
                intent.putExtra("categoryId" ,category.getId());
                intent.putExtra("categoryName" ,category.getName());
                intent.putExtra("from" ,"type");
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CategoryViewHoder extends RecyclerView.ViewHolder {
        private ImageView imv_category;
        private TextView tv_category;

        /**
         * Resolves the picture and label once per inflated row.
         */
        public CategoryViewHoder(View itemView) {
            super(itemView);
            imv_category = (ImageView) itemView.findViewById(R.id.imv_category);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }
}
