/*
 * Shows books a user has read, taken from BookItemSyn records, as title-and-thumbnail cards in the
 * item_susgestion layout, and opens DetailsActivity for a tapped book. The list from the
 * constructor or setList gives both the row count and the data bound at each position, so it must
 * be non-null.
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
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.widget.ImageViewRatio;

public class UserProfileBookReadAdapter extends RecyclerView.Adapter<UserProfileBookReadAdapter.UserProfileBookViewHorder> {

    private ArrayList<BookItemSyn> List;
    private Activity activity;
    private int widthItem;

    /**
     * Changes only the list reference; rows redraw once the adapter is notified.
     */
    public void setList(ArrayList<BookItemSyn> list) {
        List = list;
    }

    public UserProfileBookReadAdapter(ArrayList<BookItemSyn> list, Activity activity) {
        this.List = list;
        this.activity = activity;
    }

    @Override
    public UserProfileBookViewHorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_susgestion, parent, false);
        UserProfileBookViewHorder viewHorder = new UserProfileBookViewHorder(view);
        return viewHorder;
    }

    @Override
    public void onBindViewHolder(UserProfileBookViewHorder holder, int position) {
        final BookItemSyn bookItem = List.get(position);
        holder.tv_namebook.setText(bookItem.getBook_name());
        // The thumbnail loads with Glide scoped to the activity, into the holder's image view,
        // which is reused on recycled rows.
        Glide.with(activity).load(bookItem.getThumb()).into(holder.image);

        // Tapping anywhere on the card opens the details screen; rebinding replaces the listener
        // so a recycled card points at the book it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                // The book ID goes under the same bookItems key that the liked-books adapter uses.
                intent.putExtra("bookItems", bookItem.getBook_id());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return List.size();
    }


    public class UserProfileBookViewHorder extends RecyclerView.ViewHolder {

        private AnyTextView tv_namebook, tv_nameauthor;
        private ImageViewRatio image;

        public UserProfileBookViewHorder(View itemView) {
            super(itemView);
            tv_namebook = (AnyTextView) itemView.findViewById(R.id.tvNameBook);
            tv_nameauthor = (AnyTextView) itemView.findViewById(R.id.tvAuthor);
            image = (ImageViewRatio) itemView.findViewById(R.id.imv_recentsgs);

        }
    }

}
