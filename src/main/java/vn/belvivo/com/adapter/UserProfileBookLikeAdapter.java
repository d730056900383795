/*
 * Shows books a user has liked as cover-and-title cards in a RecyclerView using the
 * item_susgestion layout, and opens DetailsActivity for a tapped book. The list given to the
 * constructor or to setList supplies both the item count and each bound row, and must be non-null.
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

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.UserProfileBookLike;
import vn.belvivo.com.widget.ImageViewRatio;

public class UserProfileBookLikeAdapter extends RecyclerView.Adapter<UserProfileBookLikeAdapter.UserProfileBookLikeViewHorder> {

    private ArrayList<UserProfileBookLike> List;
    private Activity activity;
    private int widthItem;

    /**
     * Swaps only the list reference; the view updates once the adapter is notified.
     */
    public void setList(ArrayList<UserProfileBookLike> list) {
        List = list;
    }

    public UserProfileBookLikeAdapter(ArrayList<UserProfileBookLike> list, Activity activity) {
        this.List = list;
        this.activity = activity;
    }

    @Override
    public UserProfileBookLikeViewHorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_susgestion, parent, false);
        UserProfileBookLikeViewHorder viewHorder = new UserProfileBookLikeViewHorder(view);
        return viewHorder;
    }

    @Override
    public void onBindViewHolder(UserProfileBookLikeViewHorder holder, int position) {
        final UserProfileBookLike bookItem = List.get(position);
        holder.tv_namebook.setText(bookItem.getName());
        // The cover loads through Glide tied to the activity, so loading follows that activity's
        // lifecycle.
        Glide.with(activity).load(bookItem.getThumbnail()).into(holder.image);

        // The whole card is the tap target; the listener is replaced on each bind so a recycled
        // card opens the book it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                // DetailsActivity receives the book's ID under the key bookItems.
                intent.putExtra("bookItems", bookItem.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return List.size();
    }


    public class UserProfileBookLikeViewHorder extends RecyclerView.ViewHolder {

        private AnyTextView tv_namebook, tv_nameauthor;
        private ImageViewRatio image;

        /**
         * Looks up the title, author and cover views once per holder so that binding does not
         * search the layout again.
         */
        public UserProfileBookLikeViewHorder(View itemView) {
            super(itemView);
            tv_namebook = (AnyTextView) itemView.findViewById(R.id.tvNameBook);
            tv_nameauthor = (AnyTextView) itemView.findViewById(R.id.tvAuthor);
            image = (ImageViewRatio) itemView.findViewById(R.id.imv_recentsgs);

        }
    }

}
