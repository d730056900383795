/*
 * Binds each Comment to a row and sends the row's actions to two collaborators: liking and
 * deleting go to the DetailsPresenter, while replying and editing go to the DetailsView. What a
 * row offers depends on isOwn(), so like and reply apply to others' comments and edit and delete
 * to the user's own. The list is read live on every bind, so changes the caller makes to it show
 * after the adapter is notified.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.Comment;
import vn.belvivo.com.presenter.DetailsPresenter;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.view.DetailsView;
import vn.belvivo.com.widget.CircleImageView;

/**
 * A book's comments in the details panel: author, time, text (a reply names whom it answers) and
 * likes. Others' comments can be liked and answered, the user's own edited and deleted.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * The list is kept by reference, not copied.
     */
    private ArrayList<Comment> comments;
    private Activity activity;
    private DetailsView detailsView;
    private DetailsPresenter detailsPresenter;

    public CommentAdapter(ArrayList<Comment> comments, Activity activity, DetailsView detailsView, DetailsPresenter detailsPresenter) {
        this.comments = comments;
        this.activity = activity;
        this.detailsView = detailsView;
        this.detailsPresenter = detailsPresenter;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        final Comment comment = comments.get(position);
        // The placeholder shows while the avatar loads.
        Glide.with(activity).load(comment.getUser_info().getAvatar()).placeholder(R.drawable.placeholder).into(holder.avatar);
        holder.name_text.setText(comment.getUser_info().getDisplay_name());
        holder.time_text.setText(Utils.convertDate(comment.getUpdated_time()));
        // A reply starts with the mentioned user's display name: a mention named Name and the
        // content "text" show as "@Name text".
        holder.comment_text.setText(comment.getMention() == null ? comment.getContent()
                : "@" + comment.getMention().getDisplay_name() + " " + comment.getContent());
        // A comment with no liked record counts as not voted.
        final boolean voted = comment.getLiked() != null && comment.getLiked().isVote_up();
        holder.like_btn.setImageResource(voted ? R.drawable.ic_upvoteact : R.drawable.ic_upvote);
        holder.like_count.setText(String.valueOf(comment.getTotal_like()));
        holder.edit_btn.setVisibility(comment.isOwn() ? View.VISIBLE : View.GONE);
        holder.delete_btn.setVisibility(comment.isOwn() ? View.VISIBLE : View.GONE);
        holder.reply_btn.setVisibility(comment.isOwn() ? View.GONE : View.VISIBLE);
        // The like button is disabled on the user's own comments.
        holder.like_btn.setEnabled(!comment.isOwn());

        holder.like_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login token, the user is asked to log in and nothing is sent.
                if (TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
                    detailsPresenter.showDialogNotLogin();
                } else {
                    // The opposite of the current vote is sent as "true" or "false", so a voted
                    // comment sends "false" to take the like back.
                    detailsPresenter.likeComment(comment.getComment_id(), String.valueOf(!voted));
                }
            }
        });
        holder.reply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and display name let the view address the reply and build its mention.
                detailsView.replyComment(comment.getComment_id(), comment.getUser_info().getDisplay_name());
            }
        });
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsView.editComment(comment);
            }
        });
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the user confirms in the dialog, and cancelling just
                // closes it.
                DialogUtils.showDialogDeleteComment(activity, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        // The position is read when the user confirms, not when the row was bound,
                        // so rows added or removed in between do not point the delete at the wrong
                        // row.
                        detailsPresenter.deleteComment(comment.getComment_id(), holder.getAdapterPosition());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The holder finds each view once, so binding does not search the layout again.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView name_text, time_text, comment_text, like_count, reply_btn, edit_btn, delete_btn;
        private ImageView like_btn;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            time_text = (TextView) itemView.findViewById(R.id.time_text);
            comment_text = (TextView) itemView.findViewById(R.id.comment_text);
            like_btn = (ImageView) itemView.findViewById(R.id.like_btn);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            reply_btn = (TextView) itemView.findViewById(R.id.reply_btn);
            edit_btn = (TextView) itemView.findViewById(R.id.edit_btn);
            delete_btn = (TextView) itemView.findViewById(R.id.delete_btn);
        }
    }
}
