/*
 * Lists a reader's bookmarks inside a picker activity, each row showing the name, a date and a
 * 1-based page number. Text is coloured for day or night according to the background in Config.
 * Tapping a row finishes the hosting activity and returns the bookmark as its result, so the
 * caller only receives it if the activity was started for a result.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrlplusz.anytextview.AnyTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import vn.belvivo.com.R;
import vn.belvivo.com.config.Config;
import vn.belvivo.com.model.Bookmark;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHoder> {
    private ArrayList<Bookmark> mBookMarks = new ArrayList<>();
    private Activity activity;
    private String path ;
    public BookmarkAdapter(ArrayList<Bookmark> mBookMarks, Activity activity,String path) {
        this.mBookMarks = mBookMarks;
        this.activity = activity;
        this.path = path;
    }

    public void setmBookMarks(ArrayList<Bookmark> mBookMarks) {
        this.mBookMarks = mBookMarks;
    }

    @Override
    public BookmarkViewHoder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_notebook, parent, false);
        BookmarkViewHoder viewHoder = new BookmarkViewHoder(view);
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(BookmarkViewHoder holder, final int position) {
        final Bookmark bookmark = mBookMarks.get(position);
        checkConfig(holder);
        // A name that is empty or only whitespace shows as "...".
        if(!bookmark.getReal_name().trim().equals("")){
            holder.tvName.setText(bookmark.getReal_name());
        }else{
            holder.tvName.setText("...");
        }

        // The date is the device's current date at bind time, formatted with the default locale's
        // month names; nothing from the bookmark feeds it.
        DateFormat df = new SimpleDateFormat("MMM d, yyyy");
        String now = df.format(new Date());
        holder.tv_time.setText(now);
        // Stored pages count from zero, so currentPage 0 is shown as "1".
        holder.tvPage.setText((bookmark.getCurrentPage() + 1) + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the bookmark from the list held at tap time, not the one captured at bind.
                Bookmark bookmark = mBookMarks.get(position);
                gotoBookmark(bookmark);
            }
        });

    }
    /**
     * Passes the bookmark with the tag "from" = "bookmark" back to the caller as RESULT_OK, then
     * closes the activity.
     */
    private void gotoBookmark(Bookmark bookmark) {
        Intent intent = new Intent();
        intent.putExtra("bookmark", bookmark);
        intent.putExtra("from", "bookmark");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Backgrounds 0 and 1 get black text and 2 and 3 get white. Any other value changes nothing,
     * so a recycled row keeps the colours it had before.
     */
    private void checkConfig(BookmarkViewHoder holder) {
        //check config
        switch (Config.getConfig().getBackground()) {
            case 0:
                setDay(holder);
                break;
            case 1:
                setDay(holder);

                break;
            case 2:
                setNight(holder);
                break;
            case 3:
                setNight(holder);
                break;
        }

    }

    private void setDay(BookmarkViewHoder holder) {

        holder.tvName.setTextColor(Color.BLACK);
        holder.tv_time.setTextColor(Color.BLACK);
        holder.tvPage.setTextColor(Color.BLACK);

    }

    private void setNight(BookmarkViewHoder holder) {
        holder.tvName.setTextColor(Color.WHITE);
        holder.tv_time.setTextColor(Color.WHITE);
        holder.tvPage.setTextColor(Color.WHITE);
    }
    @Override
    public int getItemCount() {
        return mBookMarks.size();
    }


    public class BookmarkViewHoder extends RecyclerView.ViewHolder {
        private AnyTextView tvName;
        private TextView tv_time;
        private AnyTextView tvPage;

        public BookmarkViewHoder(View itemView) {
            super(itemView);
            tvName = (AnyTextView) itemView.findViewById(R.id.tvName);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tvPage = (AnyTextView) itemView.findViewById(R.id.tvPage1);

        }
    }
}
