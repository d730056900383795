/*
 * Lists comments for an admin screen, each row showing the commenter, the unescaped comment text,
 * a card for the book it belongs to, and promote and delete actions. Rows are bound in
 * onBindViewHolder from comments_list. The promote and delete actions go to the shared
 * DetailsPresenter with the comment id and row position; delete goes only after a confirmation
 * dialog. The list reference is stored as given, so later changes the caller makes to that list
 * show up on the next rebind. Tapping the book card opens DetailsActivity.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.model.CommentPromoted;
import vn.belvivo.com.presenter.DetailsPresenter;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.widget.CircleImageView;
import vn.belvivo.com.widget.ExpandTextView;
import vn.belvivo.com.widget.ImageViewRatio;

public class AdminCommentAdapter extends RecyclerView.Adapter<AdminCommentAdapter.AdminCommentViewHolder> {
    private ArrayList<CommentPromoted> comments_list;
    private Context context;
    /**
     * Receives every promote and delete request; this adapter never changes comments_list itself.
     */
    private DetailsPresenter detailsPresenter;
    public AdminCommentAdapter(ArrayList<CommentPromoted> comments_list, Context context, DetailsPresenter detailsPresenter) {
        this.comments_list = comments_list;
        this.context = context;
        this.detailsPresenter = detailsPresenter;
    }



    /**
     * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged or a
     * similar method afterwards for rows to redraw.
     */
    public void setComments_list( ArrayList<CommentPromoted> comments_list) {
        this.comments_list = comments_list ;
    }

    @Override
    public int getItemCount() {
        return comments_list.size();
    }

    @Override
    public AdminCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AdminCommentViewHolder adminCommentViewHolder = new AdminCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_comment, parent, false));
        return adminCommentViewHolder;
    }

    @Override
    public void onBindViewHolder(AdminCommentViewHolder holder, final int position) {
        final CommentPromoted commentPromoted = comments_list.get(position);
        Glide.with(context).load(commentPromoted.getUser_info().getAvatar()).into(holder.avatar);
        holder.name_text.setText(commentPromoted.getUser_info().getDisplay_name());
        holder.time_text.setText(Utils.convertDate(commentPromoted.getUpdated_time()));
        // LinkMovementMethod makes link spans in the comment text respond to taps.
        holder.comment_text.setMovementMethod(new LinkMovementMethod());

        // Each pair of backslashes becomes one, so unescapeJava below sees ordinary escapes. For
        // example, the characters backslash, backslash, n become backslash, n, and then a newline.
        String tmp = commentPromoted.getContent().replace("\\\\", "\\");
        try {

            // Encodes with the platform default charset and decodes as UTF-8; with a UTF-8
            // default, as on Android, the text comes out unchanged.
            tmp = new String(tmp.getBytes(), "UTF-8");
            // Turns Java escapes such as a backslash-u followed by four hex digits into the
            // characters they stand for; a malformed escape throws into the catch below.
            tmp = StringEscapeUtils.unescapeJava(tmp);
            Log.e("utf-8", Base64.encodeToString(tmp.getBytes(), Base64.DEFAULT));
            Log.e("utf-8", tmp);

        } catch (Exception ex) {
            // On failure tmp keeps the result of the last step that finished, and that text is
            // still shown.
            Log.e("utf-8", "conversion", ex);
        }

        holder.comment_text.setTextContent(tmp);
        // A promoted comment gets an unpromote button that sends "false"; any other gets a promote
        // button that sends "true". Both branches set a fresh listener, so a recycled row never
        // keeps the previous row's action.
        if(commentPromoted.isPromoted()){
            holder.promote_btn.setText(context.getResources().getString(R.string.unpromote));

            holder.promote_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsPresenter.promoteComment(commentPromoted.getComment_id(),position,"false");
                }
            });
        }else{

            holder.promote_btn.setText(context.getResources().getString(R.string.promote));
            holder.promote_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsPresenter.promoteComment(commentPromoted.getComment_id(),position,"true");
                }
            });
        }
        // Deletion goes through the confirmation dialog in deleteComment rather than straight to
        // the presenter.
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteComment(commentPromoted.getComment_id(),position);
            }
        });

        //ebooks
        Glide.with(context).load(commentPromoted.getBook_info().getThumbnail()).into(holder.imageThumb);
        holder.book_name_text.setText(commentPromoted.getBook_info().getBook_name());
        holder.author_text.setText(Utils.converArraytoString(commentPromoted.getBook_info().getAuthor()));
        holder.like_count.setText(String.valueOf(commentPromoted.getBook_info().getLike_count()));
        holder.view_count.setText(String.valueOf(commentPromoted.getBook_info().getRead_count()));
        holder.comment_count.setText(String.valueOf(commentPromoted.getBook_info().getComment_count()));
        // Only the book id travels in the intent; DetailsActivity gets nothing else from this row.
        holder.book_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                // Only the book id is passed, under "bookItems".
                intent.putExtra("bookItems",commentPromoted.getBook_info().getBook_id());
                context.startActivity(intent);

            }
        });
    }

    /**
     * Looks up each child view once per inflated row so rebinding does no findViewById calls.
     */
    public class AdminCommentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView name_text;
        private ExpandTextView comment_text;
        private TextView time_text;
        private TextView delete_btn;
        private TextView promote_btn;
        //ebooks
        private LinearLayout book_layout;
        private ImageViewRatio imageThumb;
        private AnyTextView book_name_text;
        private AnyTextView author_text;
        private TextView like_count;
        private TextView view_count;
        private TextView comment_count;


        public AdminCommentViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            comment_text = (ExpandTextView) itemView.findViewById(R.id.comment_text);
            time_text = (TextView) itemView.findViewById(R.id.time_text);
            delete_btn = (TextView) itemView.findViewById(R.id.delete_btn);
            promote_btn = (TextView) itemView.findViewById(R.id.promote_btn);
            book_layout = (LinearLayout) itemView.findViewById(R.id.book_layout);
            imageThumb = (ImageViewRatio) itemView.findViewById(R.id.imageThumb);
            book_name_text = (AnyTextView) itemView.findViewById(R.id.book_name_text);
            author_text = (AnyTextView) itemView.findViewById(R.id.author_text);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            view_count = (TextView) itemView.findViewById(R.id.view_count);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);

        }
    }
    /**
     * Shows a two-button confirmation dialog built on the adapter's context, which must be an
     * activity context for the dialog to appear. Only the positive button calls the presenter with
     * the id and position. The negative button just closes the dialog.
     */
    public void deleteComment(final String commentID, final int position) {
        new AlertDialog.Builder(context)
                .setTitle("X\u00f3a b\u00ecnh lu\u1eadn")
                .setMessage("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n x\u00f3a b\u00ecnh lu\u1eadn n\u00e0y ?")
                .setPositiveButton("\u0110\u1ed3ng \u00fd", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        detailsPresenter.deleteComment(commentID, position);

                        // Rebinds every row from comments_list as soon as the presenter call
                        // returns.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("H\u1ee7y", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
}
