/*
 * Lists search suggestion strings; tapping one starts SearchActivity with that string as the
 * "keySearch" extra.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.SearchActivity;

public class ListSearchSuggestAdapter extends RecyclerView.Adapter<ListSearchSuggestAdapter.ItemSuggestViewHolder> {
    private ArrayList<String> mSearchs = new ArrayList<String>();
    private Activity activity;

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must call a notify
     * method for new suggestions to appear.
     */
    public void setmSearchs(ArrayList<String> mSearchs){
        this.mSearchs=mSearchs;
    }

    public ListSearchSuggestAdapter(ArrayList<String> mSearchs, Activity activity){
        this.mSearchs=mSearchs;
        this.activity=activity;
    }

    @Override
    public ItemSuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemSuggestViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemSuggestViewHolder holder, int position) {
        // The variable is final so the click listener captures this row's text; the listener is
        // replaced on each bind, so a recycled row opens its new text.
        final String search = mSearchs.get(position);
        holder.tvKey.setText(search);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentSearchActivity(search);
            }
        });

    }
    /**
     * Uses the Activity given at construction as the context for starting the new screen.
     */
    private void intentSearchActivity(String key){
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("keySearch",key);
        activity.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        return mSearchs.size();
    }

    /**
     * Holds the single text view, looked up once when the row is inflated.
     */
    public class ItemSuggestViewHolder extends RecyclerView.ViewHolder {
        protected AnyTextView tvKey;

        public ItemSuggestViewHolder(View itemView) {
            super(itemView);

            tvKey = (AnyTextView) itemView.findViewById(R.id.tvKey);

        }
    }
}
