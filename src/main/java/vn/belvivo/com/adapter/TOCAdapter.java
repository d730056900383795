/*
 * Renders TocPreferences2 entries as one text row each and reports taps to the hosting activity.
 * The activity given to the constructor must implement ChapterSelectionCallBack, because every
 * click casts it to that interface. The list, the selected position and the book id are plain
 * fields set by the caller. None of the setters notifies the RecyclerView, so the caller must do
 * that after changing them.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.config.Config;
import vn.belvivo.com.model.TocPreferences2;

/**
 * The book's table of contents (tbl_chapter2 rows). The selected row is the chapter being read;
 * tapping a row hands its file (path + url) and part to the activity, a ChapterSelectionCallBack.
 */
public class TOCAdapter extends RecyclerView.Adapter<TOCAdapter.TOCViewHolder> {
    private ArrayList<TocPreferences2> chapters;
    private Activity activity;
    /**
     * -1 matches no row, so until setSelectedChapterPosition is called every row takes the
     * background-dependent colour.
     */
    private int selected = -1;
    private String bookId;

    public interface ChapterSelectionCallBack {
        /**
         * Receives the tapped position, the book id last given to setBookId, the file location
         * built as path followed by url, and the entry's current index.
         */
        void onChapterSelect(int position, String bookId, String path, int currentIndex);
    }

    public TOCAdapter(ArrayList<TocPreferences2> chapters, Activity activity) {
        this.chapters = chapters;
        this.activity = activity;
    }

    public void setSelectedChapterPosition(int selected) {
        this.selected = selected;
    }

    /**
     * Both list setters replace the same reference that getItemCount and onBindViewHolder read.
     */
    public void setmTOCReferences(ArrayList<TocPreferences2> chapters) {
        this.chapters = chapters;
    }

    public void setChapterses(ArrayList<TocPreferences2> chapters) {
        this.chapters = chapters;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public TOCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TOCViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toc, parent, false));
    }

    @Override
    public void onBindViewHolder(TOCViewHolder holder, final int position) {
        final TocPreferences2 toc = chapters.get(position);
        holder.tvName.setText(toc.getName());
        // Backgrounds 0 and 1 are light, 2 and 3 dark; the chapter being read takes the tab colour.
        holder.tvName.setTextColor(position == selected ? activity.getResources().getColor(R.color.colorTab)
                : Config.getConfig().getBackground() < 2 ? Color.BLACK : Color.WHITE);
        // A listener is created on each bind and carries that binding's entry: with path "OEBPS/"
        // and url "ch1.html" the callback receives "OEBPS/ch1.html".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChapterSelectionCallBack) activity).onChapterSelect(position, bookId, toc.getPath() + toc.getUrl(),
                        toc.getCurrent_index());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list was last assigned, by the constructor or a setter.
        return chapters.size();
    }

    public class TOCViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public TOCViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
