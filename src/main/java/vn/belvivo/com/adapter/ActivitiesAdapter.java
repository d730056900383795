/*
 * Turns a feed of activity records into rows and sends taps to a reader or to a book details
 * screen. onBindViewHolder first picks the layout by whether the acting user is the signed-in user
 * from AbookPreferences. It then chooses an icon and Vietnamese verb phrases by the activity type
 * and joins them with the user names and the book name into styled HTML. The click listener
 * repeats the type check to pick the target: the user's own reading entries may open the stored
 * epub directly, comment and vote entries open details marked as coming from a comment, and all
 * others open plain details.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.ReaderActivity;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.Activities;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.widget.CircleImageView;
import vn.belvivo.com.widget.ExpandTextView;
import vn.belvivo.com.widget.ImageViewRatio;

public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ActivitiesViewHolder> {

    private ArrayList<Activities> activities_list;
    private Activity context;
    /**
     * Created afresh on each tap of the user's own reading entry; binding does not use it.
     */
    private DatabaseHelper db;

    public void setActivities_list(ArrayList<Activities> activities_list) {
        this.activities_list = activities_list;
    }

    public ActivitiesAdapter(ArrayList<Activities> activities_list, Activity context) {
        this.activities_list = activities_list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the setter may be given null without breaking the row
        // count.
        return activities_list == null ? 0:activities_list.size();
    }

    @Override
    public ActivitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivitiesViewHolder activitiesViewHolder = new ActivitiesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me,parent,false));
        return activitiesViewHolder;
    }

    @Override
    public void onBindViewHolder(ActivitiesViewHolder holder, int position) {

        //TODO simplify
        final Activities activities = activities_list.get(position);
        // The four sentence parts start empty, so a type that no branch below matches renders as
        // just the bold user name followed by the book text.
        String user = "";
        String activity = "";
        String user2 = "";
        String activity2 = "";
        // For the user's own activity, the side column and avatar are hidden and the book cover
        // goes into imageThumb. For anyone else's activity, the side column shows their avatar and
        // the cover goes into imageThumb2. The invite branches below may override this choice.
        if (activities.getUser().getUser_id().equals(AbookPreferences.getInstance().getUserID())){
            holder.left_layout.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.imageThumb.setVisibility(View.VISIBLE);
            Glide.with(context).load(activities.getBook().getThumbnail()).into(holder.imageThumb);
            user = "Bạn";
        }else {
            holder.left_layout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.imageThumb.setVisibility(View.GONE);
            Glide.with(context).load(activities.getBook().getThumbnail()).into(holder.imageThumb2);
            Glide.with(context).load(activities.getUser().getAvatar()).into(holder.avatar);
            user =  activities.getUser().getDisplay_name();
        }


        // Each known type sets the icon and the verb in activity. Comment and reply share one
        // icon, and read, to_read and reading share the reading icon. Only the two invite types
        // fill user2 and activity2.
        if (activities.getType().equals("comment")) {
            holder.icon_view.setImageResource(R.drawable.ic_cm_black_24dp);
            activity = " đã comment";

        } else if (activities.getType().equals("reply_comment")) {
            holder.icon_view.setImageResource(R.drawable.ic_cm_black_24dp);
            activity = " đã reply comment";

        } else if (activities.getType().equals("vote")) {

            holder.icon_view.setImageResource(R.drawable.ic_upvote);
            activity = " đã vote comment";

        } else if (activities.getType().equals("vote_up")) {
            holder.icon_view.setImageResource(R.drawable.ic_upvoteact);
            activity = " đã vote up comment";

        } else if (activities.getType().equals("vote_down")) {
            holder.icon_view.setImageResource(R.drawable.ic_downvoteact);
            activity = " đã vote down comment";

        } else if (activities.getType().equals("read")) {
            holder.icon_view.setImageResource(R.drawable.icon_reading);
            activity = " đã đọc";

        } else if (activities.getType().equals("to_read")) {
            holder.icon_view.setImageResource(R.drawable.icon_reading);
            activity = " đã lưu";


        } else if (activities.getType().equals("reading")) {
            holder.icon_view.setImageResource(R.drawable.icon_reading);
            activity = " đang đọc";

        } else if (activities.getType().equals("like")) {
            holder.icon_view.setImageResource(R.drawable.ic_like_active);
            activity = " đã like";


        } else if (activities.getType().equals("share")) {
            holder.icon_view.setImageResource(R.drawable.ic_share_black_24dp);
            activity = " đã share";

        } else if (activities.getType().equals("invite_to_read")) {
            // For an invitation that was sent, the side column is always shown, and the sender's
            // display name is used even when the sender is the signed-in user. When the signed-in
            // user is the invitee, user2 becomes the second-person word: sender A inviting you to
            // book X reads "A đã mời bạn đọc quyển sách X".
            holder.icon_view.setImageResource(R.drawable.invite_active);
            user =  activities.getUser().getDisplay_name();
            if (activities.getUser2().getUser_id().equals(AbookPreferences.getInstance().getUserID())) {
                activity = " đã mời ";
                user2 = "bạn";
                activity2 = " đọc";
                holder.left_layout.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.imageThumb.setVisibility(View.GONE);
            }else {
                activity = " đã mời ";
                user2 = activities.getUser2().getDisplay_name();
                activity2 = " đọc";
                holder.left_layout.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.imageThumb.setVisibility(View.GONE);
            }

            Glide.with(context).load(activities.getBook().getThumbnail()).into(holder.imageThumb2);
            Glide.with(context).load(activities.getUser().getAvatar()).into(holder.avatar);

        } else if (activities.getType().equals("invited")) {
            holder.icon_view.setImageResource(R.drawable.invite_active);

            // For a received invitation, user is the invitee and user2 the inviter, and the layout
            // follows whether the invitee is the signed-in user.
            activity = " đã được ";
            if (activities.getUser().getUser_id().equals(AbookPreferences.getInstance().getUserID())) {
                user = "Bạn";
                user2 = activities.getUser2().getDisplay_name();
                activity2 = " mời đọc";
                holder.left_layout.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.GONE);
                holder.imageThumb.setVisibility(View.VISIBLE);
            }
            else {
                user =  activities.getUser().getDisplay_name();
                user2 = activities.getUser2().getDisplay_name();
                activity2 = " mời đọc";
                holder.left_layout.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.imageThumb.setVisibility(View.GONE);
            }
            // In the self case, imageThumb already holds the cover from the first layout step,
            // because that step tested the same user id.
            Glide.with(context).load(activities.getBook().getThumbnail()).into(holder.imageThumb2);
            Glide.with(context).load(activities.getUser().getAvatar()).into(holder.avatar);
        }
        Log.e("promoted",activities.getType());
        // User names are bold and verbs orange (#FD5015), and a fixed phrase comes before the bold
        // book name. The parsed HTML goes to ExpandTextView through setTextContent.
        holder.description_text.setTextContent(Html.fromHtml("<b>" + user + "</b><font color='#FD5015'>" + activity + "</font><b>" + user2 + "</b>" +
                "<font color='#FD5015'>" + activity2 + "</font> quyển sách <b>" + activities.getBook().getName() + "</b>"
        ));
        // Utils.convertDate turns the raw timestamp into the displayed time text.
        holder.time_text.setText(Utils.convertDate(activities.getTimestamp()));
        // The listener is set on me_layout rather than the whole item view, and it logs a me_click
        // analytics event before choosing the target.
        holder.me_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                AnalyticsUtils.sendEvent(context,"me_click");
                // Only the signed-in user's own reading entry tries the local copy. The book must
                // pass checkBookReading by id and name, and its recent record must carry a file
                // path; if any piece is missing, the tap falls back to the details screen.
                if (activities.getType().equals("reading") && activities.getUser().getUser_id().equals(AbookPreferences.getInstance().getUserID()) ){
                    db = new DatabaseHelper(context);
                    if (db.checkBookReading(activities.getBook().getBook_id(),activities.getBook().getName())){
                        BookItemSyn tmp = db.getRecentFromEbook(activities.getBook().getBook_id(),activities.getBook().getName(),activities.getUser().getUser_id());
                        if (tmp == null || tmp.getExt()== null || tmp.getExt().getPath() == null){
                            intent = new Intent(context, DetailsActivity.class);
                            intent.putExtra("bookItems", activities.getBook().getBook_id());
                        }else {
                            File check_file = new File(tmp.getExt().getPath());
                            Log.e("check",check_file.exists()+"");
                            // The stored path can outlive the file, so its existence is checked
                            // when the row is tapped. A missing file also falls back to details.
                            if (check_file.exists()){
                                intent = new Intent(context,ReaderActivity.class);
                                // These extra keys and the from value recent are what
                                // ReaderActivity receives for an opened epub.
                                intent.putExtra("com.folioreader.epub_asset_path", tmp.getExt().getPath());
                                intent.putExtra("from","recent");
                                // A book id of -1 gets empty author and cover extras and no id or
                                // name extras. Any other id passes the id, the joined authors, the
                                // cover path and the name.
                                if (!tmp.getBook_id().equals("-1")){
                                    intent.putExtra("com.folioreader.epub_id", tmp.getBook_id());
                                    intent.putExtra("com.folioreader.epub_author", Utils.converArraytoString(tmp.getAuthor()));
                                    intent.putExtra("com.folioreader.epub_cover_path", tmp.getThumb());
                                    intent.putExtra("com.folioreader.epub_name", tmp.getBook_name());
                                }else{
                                    intent.putExtra("com.folioreader.epub_author", "");
                                    intent.putExtra("com.folioreader.epub_cover_path", "");
                                }
                            }else {
                                intent = new Intent(context, DetailsActivity.class);
                                intent.putExtra("bookItems", activities.getBook().getBook_id());
                            }

                        }

                    }else {
                        intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("bookItems", activities.getBook().getBook_id());
                    }
                }else if (activities.getType().equals("comment") || activities.getType().equals("reply_comment")
                        || activities.getType().equals("vote") || activities.getType().equals("vote_up")
                        || activities.getType().equals("vote_down")){
                    intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("bookItems", activities.getBook().getBook_id());
                    intent.putExtra("from_comment",true);
                }
                else {
                    intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("bookItems", activities.getBook().getBook_id());
                }

                // Every branch above assigns intent, so exactly one activity starts per tap.
                context.startActivity(intent);

            }
        });
    }


    /**
     * Looks up the row's views once per inflated layout so that binding can reuse the references.
     */
    public class ActivitiesViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout me_layout;
        private ImageViewRatio imageThumb;
        private CircleImageView avatar;
        private ExpandTextView description_text;
        private ImageView icon_view;
        private TextView time_text;
        private ImageViewRatio imageThumb2;
        private LinearLayout follow_button,left_layout;


        public ActivitiesViewHolder(View itemView) {
            super(itemView);

            me_layout = itemView.findViewById(R.id.me_layout);
            imageThumb = itemView.findViewById(R.id.imageThumb);
            avatar = itemView.findViewById(R.id.avatar);
            description_text = itemView.findViewById(R.id.description_text);
            icon_view = itemView.findViewById(R.id.icon_view);
            time_text = itemView.findViewById(R.id.time_text);
            imageThumb2 = itemView.findViewById(R.id.imageThumb2);
            follow_button = itemView.findViewById(R.id.follow_button);
            left_layout = itemView.findViewById(R.id.left_layout);

        }



    }
}
