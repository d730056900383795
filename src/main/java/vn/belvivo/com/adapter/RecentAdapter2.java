/*
 * Binds recently opened books into cards and keeps a second list so a search can narrow the cards
 * and then widen them again. onBindViewHolder tags each card "1" when the book file exists and the
 * database check for its chapters passes, or "0" otherwise. The click handler reads that tag to
 * choose between ReaderActivity, DetailsActivity and a toast. While AbooksApplication.actionMode
 * is set, a click toggles the book's check flag instead, as a long click does every time, and
 * reports the position to the listener. getFilter builds result lists from allRecents and
 * publishes them into recents, which getItemCount and binding read.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ProgressBar;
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

/**
 * Lists recently opened books and filters them by name with accents ignored. recents is what is
 * shown; allRecents keeps the list the filter searches.
 */
public class RecentAdapter2 extends RecyclerView.Adapter<RecentAdapter2.RecentViewhoder> implements Filterable {
    /**
     * The list the rows are built from. Each filter result replaces it, so row positions refer to
     * this list, not to allRecents.
     */
    private ArrayList<BookItemSyn> recents = new ArrayList<>();
    /**
     * Every book the filter can match. It changes only through the constructor and setRecents.
     */
    private ArrayList<BookItemSyn> allRecents = new ArrayList<>();
    private RecentView recentView;
    private int layout = R.layout.item_recent;
    /**
     * Told the position after each check toggle. It may be null, which startActionMode allows.
     */
    private RecentAdapter.OnSelectedRecent onSelectedRecent;
    private Activity activity;

    public RecentAdapter2(ArrayList<BookItemSyn> recents, final Activity activity,
                          RecentAdapter.OnSelectedRecent onSelectedRecent) {
        this.onSelectedRecent = onSelectedRecent;
        this.recents = recents;
        // Both fields start as the same list. The filter only swaps recents for a new list, so
        // allRecents keeps every book for later searches.
        allRecents = recents;
        this.activity = activity;
    }

    public void setRecentView(RecentView recentView) {
        this.recentView = recentView;
    }

    /**
     * Points both lists at the same new list, which drops any filter in effect. It does not call
     * notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setRecents(ArrayList<BookItemSyn> recents) {
        this.recents = recents;
        this.allRecents = recents;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    public RecentAdapter2.RecentViewhoder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecentViewhoder recentViewhoder = new RecentViewhoder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_list, parent, false));
        return recentViewhoder;
    }

    @Override
    public void onBindViewHolder(final RecentAdapter2.RecentViewhoder holder, final int position) {
        final BookItemSyn recent = recents.get(position);
        holder.tv_name.setText(recent.getBook_name());
        holder.tv_author.setText(Utils.converArraytoString(recent.getAuthor()));
        // getState() must not be null here. For a book being read, the bar shows the chapter
        // fraction scaled to 0–100: 0.456 becomes 45.6, and the int cast drops it to 45. getExt()
        // must be non-null in this branch.
        if (recent.getState().equals("reading")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(100);
            Log.e("progress", String.valueOf(recent.getExt()));
            holder.progressBar.setProgress((int) (100 * recent.getExt()
                    .getReading_percent_in_chapter()));
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Holders are reused, so each view's visibility is set in both branches; otherwise a
        // recycled row would keep the previous book's state.
        if (recent.isCheck()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        /**
         * Add Local book
         */
        if (recent.getBook_id().equals("-1")) {
            // Book id "-1" marks a book imported from the device. Its name is printed over the
            // cover area.
            holder.icBookImport.setVisibility(View.VISIBLE);
            holder.tvNameBookCover.setVisibility(View.VISIBLE);
            holder.tvNameBookCover.setText(recent.getBook_name());
        } else {
            holder.icBookImport.setVisibility(View.GONE);
            holder.tvNameBookCover.setVisibility(View.GONE);
        }
        /**
         * check cover is exit or not and set cover
         */
        if (!TextUtils.isEmpty(recent.getThumb())) {
            // A thumbnail hides the cover name again, even for an imported book, because the
            // loaded image takes its place. DiskCacheStrategy.ALL keeps both the source and the
            // resized image on disk.
            holder.tvNameBookCover.setVisibility(View.GONE);
            Glide.with(activity).load(recent.getThumb()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder).into(holder.imv_recent);
        } else {
            // Without a thumbnail, the fixed cover drawable is set directly, which also replaces
            // whatever image a reused holder was showing.
            holder.imv_recent.setImageDrawable(holder.imv_recent.getContext().getResources().getDrawable(R.drawable.cover_holder));
        }
        /**
         * mark whether the book file and its chapters are available for reading
         */
        File filecheck = null;
        // The file is checked only when the extension and its path exist. Otherwise filecheck
        // stays null and the book counts as unavailable.
        if (recent.getExt() != null && recent.getExt().getPath() != null) {
            filecheck = new File(recent.getExt().getPath());
            Log.e("check", "" + filecheck.exists());
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        // Tag "1" means the book can open in the reader now: the file exists and the chapter check
        // passes, by book id for store books and by name for imported ones. For store books a "0"
        // shows the download overlay. For imported books the overlay stays hidden either way, and
        // only the tag differs.
        if (!recent.getBook_id().equals("-1")) {
            if (filecheck != null && filecheck.exists() && databaseHelper.checkListChapter(recent.getBook_id())) {
                holder.download_layout.setVisibility(View.GONE);
                holder.itemView.setTag("1");
            } else {
                holder.itemView.setTag("0");
                holder.download_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (filecheck != null && filecheck.exists() && databaseHelper.checkListChapterLocal(recent.getBook_name())) {
                holder.download_layout.setVisibility(View.GONE);
                holder.itemView.setTag("1");
            } else {
                holder.download_layout.setVisibility(View.GONE);
                holder.itemView.setTag("0");
            }
        }


        // position is captured when the row is bound, so the click acts on the book at that index
        // as of binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a selection mode is active, a tap selects the book rather than opening it.
                if (AbooksApplication.actionMode != null) {
                    startActionMode(position, holder);
                } else { //open the reader or the book details
                    File filecheck = null;
                    if (recent.getExt() != null && recent.getExt().getPath() != null) {
                        filecheck = new File(recent.getExt().getPath());
                        Log.e("check", "" + filecheck.exists());
                    }
                    DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                    // The tag is compared by reference. It matches because setTag stored the same
                    // "1" string constant used here.
                    if (holder.itemView.getTag() == "1") {
                        Intent intent = new Intent(activity, ReaderActivity.class);
                        // getExt() is non-null here because tag "1" is set only after its path was
                        // read.
                        intent.putExtra("com.folioreader.epub_asset_path", recent.getExt().getPath());
                        intent.putExtra("from", "recent");
                        if (!recent.getBook_id().equals("-1")) {
                            intent.putExtra("com.folioreader.epub_id", recent.getBook_id());
                            intent.putExtra("com.folioreader.epub_cover_path", recent.getThumb());
                            intent.putExtra("com.folioreader.epub_author", Utils.converArraytoString(recent.getAuthor()));
                            intent.putExtra("com.folioreader.epub_name", recent.getBook_name());
                        } else {
                            // Imported books send no id and get empty cover, author and name
                            // extras.
                            intent.putExtra("com.folioreader.epub_cover_path", "");
                            intent.putExtra("com.folioreader.epub_author", "");
                            intent.putExtra("com.folioreader.epub_name", "");
                        }

                        activity.startActivity(intent);
                    } else {
                        // An unavailable imported book has no store page to open, so only a toast
                        // is shown.
                        if (recent.getBook_id().equals("-1")) {
                            Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show();
                        } else {
                            // A store book without a usable local copy opens its details page, but
                            // only when the device reports a connection.
                            if (!NetworkStatusUtil.isNetworkConnect(activity)) {
                                Toast.makeText(activity, "No connection", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(activity, DetailsActivity.class);
                                intent.putExtra("bookItems", recent.getBook_id());
                                activity.startActivity(intent);
                            }

                        }
                    }
                }


            }
        });

        // A long click always toggles selection. Returning true consumes the event, so the plain
        // click handler does not also run.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActionMode(position, holder);
                return true;
            }
        });
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. It replaces only recents, so a later, shorter query still
                // searches the full allRecents.
                recents = (ArrayList<BookItemSyn>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs off the UI thread. The query is lowercased here, and
                // accents are stripped from both sides before the contains test, so "viet" matches
                // a book named "Tiếng Việt".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                ArrayList<BookItemSyn> f = new ArrayList<>();
                ArrayList<BookItemSyn> p = new ArrayList<>();
                // Works on a copy. An empty query returns a new list holding every book, not
                // allRecents itself.
                for (BookItemSyn product : allRecents) {
                    p.add(product);
                }

                if (constraint != null && constraint.toString().length() > 0) {
                    for (int i = 0; i < p.size(); i++) {
                        BookItemSyn product = p.get(i);
                        if (removeAccent(product.getBook_name()).toLowerCase().contains(removeAccent(constraint.toString().toLowerCase()))) {
                            f.add(product);
                        }
                    }
                    result.count = f.size();
                    result.values = f;
                } else {
                    result.values = p;
                    result.count = p.size();
                }
                return result;
            }
        };
        return filter;
    }

    /**
     * Flips the check flag of the book at position and mirrors it on the holder's checkbox, so a
     * second call on the same row deselects it.
     */
    private void startActionMode(int position, RecentAdapter2.RecentViewhoder holder) {
        BookItemSyn recent = recents.get(position);
        recent.setCheck(!recent.isCheck());
        holder.setSelected(recent.isCheck());
        if (onSelectedRecent != null) {
            onSelectedRecent.onSelectedRecent(position);
        }
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which the pattern
     * deletes. Đ and đ have no decomposition, so they are mapped to D and d by hand; for example,
     * "Đường" becomes "Duong". s must not be null.
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("").replaceAll("Đ", "D").replaceAll("đ", "d");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return recents == null ? 0 : recents.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class RecentViewhoder extends RecyclerView.ViewHolder {

        private View checkBox;
        private TextView tv_name, tv_author;
        private ImageView imv_recent;
        private ProgressBar progressBar;
        private ImageView icBookImport;
        private AnyTextView tvNameBookCover;
        private FrameLayout download_layout;

        public RecentViewhoder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            // The casts require these ids to be views of these types in item_recent_list.
            imv_recent = (ImageViewRatio) itemView.findViewById(R.id.imv_recent);
            tv_author = (AnyTextView) itemView.findViewById(R.id.tv_author);
            tv_name = (AnyTextView) itemView.findViewById(R.id.tv_name);
            tvNameBookCover = (AnyTextView) itemView.findViewById(R.id.tvNameBookCover);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            icBookImport = (ImageView) itemView.findViewById(R.id.icImport);
            download_layout = (FrameLayout) itemView.findViewById(R.id.download_layout);
        }

        /**
         * Shows the checkbox only for a selected row.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    public interface OnSelectedRecent {
        public void onSelectedRecent(int position);
    }

}
