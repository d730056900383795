/*
 * Lists a user's books as rows with a name and a thumbnail, and opens the details screen for a
 * tapped book only while the device has a network connection. The adapter holds the caller's list
 * by reference. setList swaps that list without notifying the RecyclerView.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.widget.ImageViewRatio;

public class AccountBookAdapter extends RecyclerView.Adapter<AccountBookAdapter.AccountBookViewHorder> {

    private ArrayList<BookItemSyn> List;
    private Activity activity;
    private int widthItem;

    public void setList(ArrayList<BookItemSyn> list) {
        List = list;
    }

    public AccountBookAdapter(ArrayList<BookItemSyn> list, Activity activity) {
        List = list;
        this.activity = activity;
    }

    @Override
    public AccountBookViewHorder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_susgestion, parent, false);
        AccountBookViewHorder viewHorder = new AccountBookViewHorder(view);
        return viewHorder;
    }

    @Override
    public void onBindViewHolder(AccountBookViewHorder holder, int position) {

        // The position comes from the RecyclerView and must lie within the current list, which
        // getItemCount also reads.
        final BookItemSyn bookItem = List.get(position);

        holder.tv_namebook.setText(bookItem.getBook_name());
        // Glide loads the thumbnail into the row image and ties the request to the activity's
        // lifecycle.
        Glide.with(activity).load(bookItem.getThumb()).into(holder.image);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the row is tapped, not when it is bound. A tap
                // while offline only shows a short toast and stays on this screen.
                if (!NetworkStatusUtil.isNetworkConnect(activity)){
                    Toast.makeText(activity, "No connection", Toast.LENGTH_SHORT).show();

                }else {
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    // The book id is sent under the same bookItems key that the other adapters use
                    // to open the details screen.
                    intent.putExtra("bookItems", bookItem.getBook_id());
                    activity.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return List.size();
    }

    public class AccountBookViewHorder extends RecyclerView.ViewHolder {

        private AnyTextView tv_namebook, tv_nameauthor;
        private ImageViewRatio image;

        public AccountBookViewHorder(View itemView) {
            super(itemView);
            tv_namebook = itemView.findViewById(R.id.tvNameBook);
            tv_nameauthor = itemView.findViewById(R.id.tvAuthor);
            image = itemView.findViewById(R.id.imv_recentsgs);
        }
    }
}
