/*
 * Shows a list of notifications, each row with its message and a push time formatted by
 * Utils.convertDate. A tap on a row logs the "notification_list_click" analytics event and then
 * routes by notification type. For "update_book" it looks the target book up in the local database
 * and opens the reader when its stored file exists; otherwise it opens the details screen. A
 * "new_book" tap always opens details. A null list shows zero rows, and replacing the list through
 * the setter leaves refreshing to the caller.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrlplusz.anytextview.AnyTextView;

import java.io.File;
import java.util.ArrayList;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.ReaderActivity;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.Notification;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.Utils;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * May be null; getItemCount treats null as an empty list.
     */
    private ArrayList<Notification> notifications_list;
    /**
     * An Activity rather than a plain Context, because it is used to send analytics, open the
     * database and start activities from click handlers.
     */
    private Activity context;

    public NotificationAdapter(ArrayList<Notification> notifications_list, Activity context) {
        this.notifications_list = notifications_list;
        this.context = context;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws nothing until the caller calls one of the
     * adapter's notify methods.
     */
    public void setNotification_list(ArrayList<Notification> notifications_list) {
        this.notifications_list = notifications_list;
    }

    @Override
    public int getItemCount() {
        return notifications_list == null ? 0 : notifications_list.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        NotificationViewHolder notificationViewHolder = new
                NotificationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activities, parent, false));
        return notificationViewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Final so the click listener captures the notification bound at this position; when a
        // holder is recycled, the next bind replaces the listener.
        final Notification notification = notifications_list.get(position);
        holder.content_text.setText(notification.getMessage());
        holder.time_text.setText(Utils.convertDate(notification.getPush_time()));
        holder.activities_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendEvent(context, "notification_list_click");
                if (notification.getType().equals("update_book")) {
                    DatabaseHelper db = new DatabaseHelper(context);
                    // Only the first matching database row is used; when no row matches, the tap
                    // falls through to the details screen below.
                    if (db.getListbyID(notification.getTarget_id()).size() > 0) {
                        BookItemSyn recent = db.getListbyID(notification.getTarget_id()).get(0);
                        File file = null;
                        // The file stays null when the stored row has no ext or no path, which
                        // sends the tap to the details branch.
                        if(recent.getExt() != null && recent.getExt().getPath() != null){
                            file = new File(recent.getExt().getPath());
                            Log.e("check",""+file.exists());
                        }

                        // Open the downloaded book directly if its file is still on disk
                        if(file != null && file.exists()) {
                            Intent intent = new Intent(context, ReaderActivity.class);
                            // The reader receives the local epub path plus "from_update" true and
                            // "from" "recent", whichever metadata branch follows.
                            intent.putExtra("com.folioreader.epub_asset_path", recent.getExt().getPath());
                            intent.putExtra("from_update", true);
                            intent.putExtra("from", "recent");
                            // A book id of "-1" sends empty cover, author and name extras and no
                            // epub id; any other id also passes the id, thumbnail, joined author
                            // list and book name.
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
                            context.startActivity(intent);
                        }else{
                            // The details screen receives only the target id, under the
                            // "bookItems" key, the same as in the other two details branches.
                            Intent intent = new Intent(context,DetailsActivity.class);
                            intent.putExtra("bookItems",notification.getTarget_id());
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context,DetailsActivity.class);
                        intent.putExtra("bookItems",notification.getTarget_id());
                        context.startActivity(intent);
                    }
                }

                if(notification.getType().equals("new_book")) {
                    Intent intent = new Intent(context,DetailsActivity.class);
                    intent.putExtra("bookItems",notification.getTarget_id());
                    context.startActivity(intent);
                }

                if(notification.getType().equals("general")) {

                }

                if(notification.getType().equals("reply_comment")) {

                }
            }
        });
    }


    /**
     * Looks up the row layout, message text and time text once per inflated item_activities view,
     * so binds only set text and the listener.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout activities_layout;
        private AnyTextView content_text;
        private TextView time_text;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            activities_layout = (RelativeLayout) itemView.findViewById(R.id.activities_layout);
            content_text = (AnyTextView) itemView.findViewById(R.id.content_text);
            time_text = (TextView) itemView.findViewById(R.id.time_text);

        }
    }
}
