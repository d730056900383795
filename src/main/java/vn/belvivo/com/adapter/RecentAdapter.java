/*
 * Binds a shelf of recently opened books to a RecyclerView in either a grid cell or a list row,
 * and lets the user search the shelf by title. Each bind reads the span count from the shared
 * GridLayoutManager, fills both the vertical and horizontal halves of the item, and tags each half
 * "1" or "0" by whether the book can be opened from local storage. A tap then opens the reader,
 * the details screen or a toast from that tag, unless a selection mode is active, in which case
 * taps and long presses toggle the book's check flag and report the position to the
 * OnSelectedRecent callback. The filter narrows the shown list while keeping the full list for
 * later searches.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ctrlplusz.anytextview.AnyTextView;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.ReaderActivity;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.view.RecentView;
import vn.belvivo.com.widget.ImageViewRatio;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentViewhoder> implements Filterable {
    /**
     * Receives the position of every toggled item; the index is into the list currently shown, so
     * while a search is active it points into the filtered list.
     */
    private OnSelectedRecent onSelectedRecent;
    private Activity activity;
    /**
     * The list the adapter binds and counts; replaced by the filter's result on each search.
     */
    private ArrayList<BookItemSyn> recents = new ArrayList<>();
    /**
     * The full shelf that every search scans; it is only replaced through the constructor or
     * setRecents.
     */
    private ArrayList<BookItemSyn> allRecents = new ArrayList<>();
    private int layout = R.layout.item_recent;
    /**
     * Last span count read during a bind; setSelected uses it to choose which checkbox to show, so
     * it reflects the most recent bind rather than the holder being toggled.
     */
    private int spancount = 3;
    private RecentView recentView;
    /**
     * Source of the span count; 3 spans selects the grid cell, any other count selects the list
     * row.
     */
    private GridLayoutManager mLayoutManager;

    /**
     * recents and allRecents start as the same list. recents is what gets shown and
     * allRecents is what the filter searches.
     */
    public RecentAdapter(ArrayList<BookItemSyn> recents, Activity activity,OnSelectedRecent onSelectedRecent,GridLayoutManager mLayoutManager) {
        this.onSelectedRecent = onSelectedRecent;
        this.recents = recents;
        this.allRecents = recents;
        this.activity = activity;
        this.mLayoutManager = mLayoutManager;
    }

    public void setRecentView(RecentView recentView) {
        this.recentView = recentView;
    }

    /**
     * Points both lists at the same new list, as the constructor does, and swaps the layout
     * manager. It does not notify the adapter, so the caller must refresh the view after calling
     * it.
     */
    public void setRecents(ArrayList<BookItemSyn> recents,GridLayoutManager mLayoutManager) {
        this.recents = recents;
        this.allRecents = recents;
        this.mLayoutManager = mLayoutManager;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    public RecentViewhoder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecentViewhoder recentViewhoder = new RecentViewhoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent, parent, false));
        return recentViewhoder;
    }

    @Override
    public void onBindViewHolder(final RecentViewhoder holder, final int position) {
        // getState() and getBook_id() are compared without null checks, so every item needs both
        // set or binding throws.
        final BookItemSyn recent = recents.get(position);

        // Read on every bind, so changing the span count on the layout manager and rebinding is
        // enough to switch every item between grid and row.
        spancount = mLayoutManager.getSpanCount();
        if (spancount == 3){
            holder.layout_vertical.setVisibility(View.VISIBLE);
            holder.layout_horizontal.setVisibility(View.GONE);
        } else {
            holder.layout_vertical.setVisibility(View.GONE);
            holder.layout_horizontal.setVisibility(View.VISIBLE);
        }

        holder.tv_name.setText(recent.getBook_name());
        holder.tv_author.setText( Utils.converArraytoString(recent.getAuthor()));


        // A reading book dereferences getExt() without a null check. The value is scaled by 100
        // and truncated, so 0.456 gives a progress of 45 out of 100.
        if (recent.getState().equals("reading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress((int) ((recent.getExt().getReading_percent_in_chapter() * 100)));
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Restoring the check state here is needed because holders are reused; without it a
        // recycled view would keep the checkbox of the book it showed before.
        if (recent.isCheck()){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // A book id of "-1" marks an imported local book, which shows the import icon and its name
        // printed over the cover instead of relying on a cover image.
        if (recent.getBook_id().equals("-1")) {
            holder.icBookImport.setVisibility(View.VISIBLE);
            holder.tvNameBookCover.setVisibility(View.VISIBLE);
            holder.tvNameBookCover.setText(recent.getBook_name());
        } else {
            holder.icBookImport.setVisibility(View.GONE);
            holder.tvNameBookCover.setVisibility(View.GONE);
        }

        // nếu là sách local và k bj xoá hoặc sách trên server
        if (!TextUtils.isEmpty(recent.getThumb())) {
            Log.e("thumb", recent.getThumb());
            holder.tvNameBookCover.setVisibility(View.GONE);
            Glide.with(activity).load(recent.getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.imv_recent);
        } else {
            // Setting the fallback cover explicitly keeps a recycled holder from showing the
            // previous book's image.
            holder.imv_recent.setImageDrawable(holder.imv_recent.getContext().getResources().getDrawable(R.drawable.cover_holder));
        }

        File file = null;
        if (recent.getExt() != null && recent.getExt().getPath() != null) {

            file = new File(recent.getExt().getPath());
            Log.e("check", file.exists() + "");
        }

        // The tag set below records whether the book can be opened offline: its file must exist
        // and the database check must pass, by book id for server books and by book name for
        // imported ones. The click listener reads this tag instead of repeating the check.
        DatabaseHelper db = new DatabaseHelper(activity);
        if (!recent.getBook_id().equals("-1")) {
            if (file != null && file.exists() && db.checkListChapter(recent.getBook_id())) {
                holder.download_layout.setVisibility(View.GONE);
                holder.layout_vertical.setTag("1");
            } else {
                holder.layout_vertical.setTag("0");
                holder.download_layout.setVisibility(View.VISIBLE);
            }
        } else {
            // For an imported book the download overlay stays hidden in both branches; only the
            // tag differs.
            if (file != null && file.exists() && db.checkListChapterLocal(recent.getBook_name())) {
                holder.download_layout.setVisibility(View.GONE);
                holder.layout_vertical.setTag("1");
            } else {
                holder.download_layout.setVisibility(View.GONE);
                holder.layout_vertical.setTag("0");
            }
        }

        // The listener captures this bind's position and item, so it acts on the item bound here
        // until the holder is bound again.
        holder.layout_vertical.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // While a selection mode is active, a tap only toggles the check flag and never
                // opens anything.
                if (AbooksApplication.actionMode!= null){
                    startActionMode(position,holder);
                }else {
                    File file = null;
                    if (recent.getExt() != null && recent.getExt().getPath() != null) {

                        file = new File(recent.getExt().getPath());
                        Log.e("check", file.exists() + "");
                    }

                    DatabaseHelper db = new DatabaseHelper(activity);
                    // The tag holds one of the two literals set during bind. With "1" the reader
                    // is opened on the local file path; with "0" the user is sent elsewhere or
                    // warned.
                    if (holder.layout_vertical.getTag() == "1") {

                        Intent intent = new Intent(activity, ReaderActivity.class);
                        intent.putExtra("com.folioreader.epub_asset_path", recent.getExt().getPath());
                        intent.putExtra("from", "recent");
                        // Server books pass their id, cover, author and title to the reader;
                        // imported books pass empty strings for cover, author and title and no id.
                        if (!recent.getBook_id().equals("-1")) {
                            intent.putExtra("com.folioreader.epub_id", recent.getBook_id());
                            intent.putExtra("com.folioreader.epub_cover_path", recent.getThumb());
                            intent.putExtra("com.folioreader.epub_author", Utils.converArraytoString(recent.getAuthor()));
                            intent.putExtra("com.folioreader.epub_name", recent.getBook_name());
                        } else {
                            intent.putExtra("com.folioreader.epub_cover_path", "");
                            intent.putExtra("com.folioreader.epub_author", "");
                            intent.putExtra("com.folioreader.epub_name", "");
                        }
                        activity.startActivity(intent);
                    } else {
                        // With no openable file, an imported book has nothing to download, so it
                        // is reported as deleted; a server book needs the network to open its
                        // details screen, which receives only the book id.
                        if (recent.getBook_id().equals("-1")){
                            Toast.makeText(activity,"Deleted",Toast.LENGTH_SHORT).show();
                        }else if (!NetworkStatusUtil.isNetworkConnect(activity)){
                            Toast.makeText(activity,"No connection",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(activity, DetailsActivity.class);
                            intent.putExtra("bookItems", recent.getBook_id());
                            activity.startActivity(intent);
                        }
                    }
                }

            }

        });


        // A long press toggles selection whether or not a selection mode is already active, and
        // returns true so the tap listener does not also fire.
        holder.layout_vertical.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActionMode(position, holder);
                return true;
            }
        });

        // The row half is filled with the same rules as the grid half above, so both stay ready
        // whichever one the span count makes visible.
        holder.tv_name_horizontal.setText(recent.getBook_name());
        holder.tv_author_horizontal.setText( Utils.converArraytoString(recent.getAuthor()));


        if (recent.getState().equals("reading")) {
            holder.progressBar_horizontal.setVisibility(View.VISIBLE);
            holder.progressBar_horizontal.setMax(100);
            holder.progressBar_horizontal.setProgress((int) ((recent.getExt().getReading_percent_in_chapter() * 100)));
        } else {
            holder.progressBar_horizontal.setVisibility(View.GONE);
        }

        if (recent.isCheck()){
            holder.checkBox_horizontal.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox_horizontal.setVisibility(View.GONE);
        }

        if (recent.getBook_id().equals("-1")) {
            holder.icBookImport_horizontal.setVisibility(View.VISIBLE);
            holder.tvNameBookCover_horizontal.setVisibility(View.VISIBLE);
            holder.tvNameBookCover_horizontal.setText(recent.getBook_name());
        } else {
            holder.icBookImport_horizontal.setVisibility(View.GONE);
            holder.tvNameBookCover_horizontal.setVisibility(View.GONE);
        }

        // nếu là sách local và k bj xoá hoặc sách trên server
        if (!TextUtils.isEmpty(recent.getThumb())) {
            Log.e("thumb", recent.getThumb());
            holder.tvNameBookCover_horizontal.setVisibility(View.GONE);
            Glide.with(activity).load(recent.getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.imv_recent_horizontal);
        } else {
            holder.imv_recent_horizontal.setImageDrawable(holder.imv_recent_horizontal.getContext().getResources().getDrawable(R.drawable.cover_holder));
        }

        File file_holder = null;
        if (recent.getExt() != null && recent.getExt().getPath() != null) {

            file_holder = new File(recent.getExt().getPath());
            Log.e("check", file_holder.exists() + "");
        }

        // The tag is set on the row layout separately because the row's click listener reads its
        // own view's tag.
        db = new DatabaseHelper(activity);
        if (!recent.getBook_id().equals("-1")) {
            if (file_holder != null && file_holder.exists() && db.checkListChapter(recent.getBook_id())) {
                holder.download_layout_horizontal.setVisibility(View.GONE);
                holder.layout_horizontal.setTag("1");
            } else {
                holder.layout_horizontal.setTag("0");
                holder.download_layout_horizontal.setVisibility(View.VISIBLE);
            }
        } else {
            if (file_holder != null && file_holder.exists() && db.checkListChapterLocal(recent.getBook_name())) {
                holder.download_layout_horizontal.setVisibility(View.GONE);
                holder.layout_horizontal.setTag("1");
            } else {
                holder.download_layout_horizontal.setVisibility(View.GONE);
                holder.layout_horizontal.setTag("0");
            }
        }

        // Same handling as the grid cell's tap, reading the row layout's tag.
        holder.layout_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (AbooksApplication.actionMode!= null){
                    startActionMode(position,holder);
                }else {
                    File file = null;
                    if (recent.getExt() != null && recent.getExt().getPath() != null) {

                        file = new File(recent.getExt().getPath());
                        Log.e("check", file.exists() + "");
                    }

                    DatabaseHelper db = new DatabaseHelper(activity);
                    if (holder.layout_horizontal.getTag() == "1") {

                        Intent intent = new Intent(activity, ReaderActivity.class);
                        intent.putExtra("com.folioreader.epub_asset_path", recent.getExt().getPath());
                        intent.putExtra("from", "recent");
                        if (!recent.getBook_id().equals("-1")) {
                            intent.putExtra("com.folioreader.epub_id", recent.getBook_id());
                            intent.putExtra("com.folioreader.epub_cover_path", recent.getThumb());
                            intent.putExtra("com.folioreader.epub_author", Utils.converArraytoString(recent.getAuthor()));
                            intent.putExtra("com.folioreader.epub_name", recent.getBook_name());
                        } else {
                            intent.putExtra("com.folioreader.epub_cover_path", "");
                            intent.putExtra("com.folioreader.epub_author", "");
                            intent.putExtra("com.folioreader.epub_name", "");
                        }
                        activity.startActivity(intent);
                    } else {
                        if (recent.getBook_id().equals("-1")){
                            Toast.makeText(activity,"Deleted",Toast.LENGTH_SHORT).show();
                        }else if (!NetworkStatusUtil.isNetworkConnect(activity)){
                            Toast.makeText(activity,"No connection",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(activity, DetailsActivity.class);
                            intent.putExtra("bookItems", recent.getBook_id());
                            activity.startActivity(intent);
                        }
                    }
                }

            }

        });


        // Long press on the row toggles selection just as on the grid cell.
        holder.layout_horizontal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActionMode(position, holder);
                return true;
            }
        });
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; it keeps no state of its own and reads and writes
        // the adapter's lists directly.
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list is replaced. allRecents stays the full list that every
                // later search runs over.
                recents = (ArrayList<BookItemSyn>) results.values;   //   have new list
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<BookItemSyn> FilteredArrList = new ArrayList<>();

                // While both fields still share one list, this keeps an empty shown list from
                // being the only data left; afterwards recents is a separate copy of the full
                // shelf.
                if (recents.size() == 0){
                    recents = new ArrayList<>(allRecents); // restores the shown list from allRecents
                }
                /********
                 *
                 *  If constraint(CharSequence that is received) is empty returns allRecents (all items)
                 *  else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0 || constraint.toString().trim().length() == 0) {

                    // set the Original result to return
                    results.count = allRecents.size();
                    results.values = allRecents;
                } else {
                    // Matching lowercases both sides and strips accents, then tests for a
                    // substring of the book name. For example the query "sach" lowercases to
                    // "sach" and matches the title "Sách Hay", which becomes "sach hay". A book
                    // with a null name would throw here.
                    constraint = constraint.toString().toLowerCase();
                    Log.e("count","count search filter = "+constraint);
                    for (int i = 0; i < allRecents.size(); i++) {
                        String data = allRecents.get(i).getBook_name();
                        Log.e("count","count search filter = "+removeAccent(data.toLowerCase())+"  "+removeAccent(constraint.toString()));
                        if (removeAccent(data.toLowerCase()).contains(removeAccent(constraint.toString()))) {
                            // The shelf's own objects, so a check made while filtered is seen by
                            // the shelf's delete and move.
                            FilteredArrList.add(allRecents.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        return filter;
    }

    /**
     * Flips the check flag of the item at this position in the shown list, updates the visible
     * checkbox to match, then tells the callback the position so it can react to the new
     * selection.
     */
    private void startActionMode(int position, RecentViewhoder holder) {
        BookItemSyn book = recents.get(position);
        book.setCheck(!book.isCheck());
        holder.setSelected(book.isCheck());
        if (onSelectedRecent != null) {
            onSelectedRecent.onSelectedRecent(position);
        }
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex deletes
     * those marks, so "é" becomes "e". The letters Đ and đ carry a stroke rather than a combining
     * mark, so NFD leaves them whole and they are replaced with D and d explicitly.
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("").replaceAll("Đ", "D").replaceAll("đ", "d");
    }

    @Override
    public int getItemCount() {

        // A null shown list counts as empty rather than throwing.
        return recents == null ? 0 : recents.size();
    }

    /**
     * Implemented by the screen that owns the shelf to learn which position was toggled.
     */
    public interface OnSelectedRecent {
        void onSelectedRecent(int pos);
    }

    /**
     * One holder carries both the grid and row versions of the item, since a single layout is
     * inflated for every item and bind only switches which half is visible.
     */
    public class RecentViewhoder extends RecyclerView.ViewHolder {

        private View checkBox,checkBox_horizontal;
        private ImageView imv_recent,imv_recent_horizontal;
        private TextView tv_name,tv_name_horizontal;
        private TextView tv_author,tv_author_horizontal;
        private AnyTextView tvNameBookCover,tvNameBookCover_horizontal;
        private ImageView icBookImport,icBookImport_horizontal;
        private ProgressBar progressBar,progressBar_horizontal;
        private RelativeLayout layout_vertical;
        private LinearLayout layout_horizontal;
        private FrameLayout download_layout,download_layout_horizontal;

        /**
         * The casts require the inflated layout to use ImageViewRatio for the cover images and
         * AnyTextView for the name and author views, or construction throws a ClassCastException.
         */
        public RecentViewhoder(View itemView) {
            super(itemView);
            //vertical
            checkBox = itemView.findViewById(R.id.checkbox);
            imv_recent = (ImageViewRatio) itemView.findViewById(R.id.imv_recent);
            tv_author = (AnyTextView) itemView.findViewById(R.id.tv_author);
            tv_name = (AnyTextView) itemView.findViewById(R.id.tv_name);

            tvNameBookCover = itemView.findViewById(R.id.tvNameBookCover);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            icBookImport = (ImageView) itemView.findViewById(R.id.icImport);
            download_layout = (FrameLayout) itemView.findViewById(R.id.download_layout);

            //horizontal
            checkBox_horizontal = itemView.findViewById(R.id.checkbox_horizontal);
            imv_recent_horizontal = (ImageViewRatio) itemView.findViewById(R.id.imv_recent_horizontal);
            tv_author_horizontal = (AnyTextView) itemView.findViewById(R.id.tv_author_horizontal);
            tv_name_horizontal = (AnyTextView) itemView.findViewById(R.id.tv_name_horizontal);

            tvNameBookCover_horizontal = itemView.findViewById(R.id.tvNameBookCover_horizontal);

            progressBar_horizontal = (ProgressBar) itemView.findViewById(R.id.progressbar_horizontal);
            icBookImport_horizontal = (ImageView) itemView.findViewById(R.id.icImport_horizontal);
            download_layout_horizontal = (FrameLayout) itemView.findViewById(R.id.download_layout_horizontal);

            layout_vertical = itemView.findViewById(R.id.layout_vertical);
            layout_horizontal = itemView.findViewById(R.id.layout_horizontal);
        }

        /**
         * Being an inner class, the holder reads the adapter's span count to pick the grid
         * checkbox for 3 spans and the row checkbox otherwise.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                if (spancount == 3){
                    checkBox.setVisibility(View.VISIBLE);
                }else {
                    checkBox_horizontal.setVisibility(View.VISIBLE);
                }
            } else {
                if (spancount == 3){
                    checkBox.setVisibility(View.GONE);
                }else {
                    checkBox_horizontal.setVisibility(View.GONE);
                }
            }
        }
    }
}
