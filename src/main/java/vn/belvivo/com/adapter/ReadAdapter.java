/*
 * Backs a list of Read entries whose row count equals the list size. Rows are inflated from
 * item_read, and each holder looks up an image, three text views and a button. The bind step sets
 * no content on those views.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.model.Read;

public class ReadAdapter extends RecyclerView.Adapter<ReadAdapter.ReadViewHodew> {


    /**
     * The row count is taken directly from this list's size.
     */
    private ArrayList<Read> mList;
    private Context mContext;

    public ReadAdapter(ArrayList<Read> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public ReadViewHodew onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, as RecyclerView adds the view
        // itself.
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_read, parent, false);
        ReadViewHodew viewHodew = new ReadViewHodew(v);
        return viewHodew;
    }

    @Override
    public void onBindViewHolder(ReadViewHodew holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Caches the row's image, book name, author, category and read-again button lookups for each
     * inflated view.
     */
    public class ReadViewHodew extends RecyclerView.ViewHolder {
        private ImageView imv_read;
        private TextView tv_namebook, tv_authorbook, tv_category;
        private Button bt_readagain;

        public ReadViewHodew(View itemView) {
            super(itemView);
            imv_read = (ImageView) itemView.findViewById(R.id.imv_read);
            tv_authorbook = (TextView) itemView.findViewById(R.id.tv_authorbook);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_namebook = (TextView) itemView.findViewById(R.id.tv_namebook);
            bt_readagain = (Button) itemView.findViewById(R.id.bt_readagain);
        }


    }
}
