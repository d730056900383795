/*
 * Lists users in a RecyclerView with avatar, display name and a follow toggle. Each bind reads the
 * stored token and user ID from AbookPreferences to decide whether the toggle is shown. Toggle
 * taps go to UserFollowPresenter with the row position and user ID, and taps on the row body open
 * UserInfoActivity. The list passed in or set by setList must be non-null, and so must each
 * entry's ID.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.UserInfoActivity;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.UserProfileFollow;
import vn.belvivo.com.presenter.UserFollowPresenter;
import vn.belvivo.com.widget.CircleImageView;

public class UserFollowAdapter extends RecyclerView.Adapter<UserFollowAdapter.UserFollowViewHorder> {

    private ArrayList<UserProfileFollow> List;
    private Context activity;
    private int widthItem;
    private UserFollowPresenter userFollowPresenter;

    /**
     * Replaces only the list reference; rows on screen follow once the adapter is notified.
     */
    public void setList(ArrayList<UserProfileFollow> list) {
        List = list;
    }

    public UserFollowAdapter(ArrayList<UserProfileFollow> list, Context activity, UserFollowPresenter userFollowPresenter) {
        this.List = list;
        this.activity = activity;
        this.userFollowPresenter = userFollowPresenter;
    }

    @Override
    public UserFollowViewHorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_follow, parent, false);
        UserFollowViewHorder viewHorder = new UserFollowViewHorder(view);
        return viewHorder;
    }

    @Override
    public void onBindViewHolder(final UserFollowViewHorder holder, final int position) {
        final UserProfileFollow userProfileFollow = List.get(position);
        holder.name_text.setText(userProfileFollow.getDisplay_name());
        // The label shows the action a tap would take: a followed user reads unfollow, any other
        // user reads follow.
        if (userProfileFollow.isFollowed()){
            holder.follow_text.setText(activity.getString(R.string.unfollow));
        }else {
            holder.follow_text.setText(activity.getString(R.string.follow));
        }

        // With no stored token (null or empty, both caught by isEmpty) the button is hidden on
        // every row. With a token it is hidden only on the row whose ID equals the stored user ID,
        // so the user's own row has no button, and it is shown on all other rows. Each branch sets
        // visibility explicitly because a recycled row keeps its last state.
        if (TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            holder.follow_btn.setVisibility(View.GONE);
        } else {
            if (userProfileFollow.getId().equals(AbookPreferences.getInstance().getUserID())) {
                holder.follow_btn.setVisibility(View.GONE);
            } else {
                holder.follow_btn.setVisibility(View.VISIBLE);
            }

        }

        holder.follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured when this row was bound, together with this user's
                // ID.
                userFollowPresenter.followUser(position,userProfileFollow.getId());
            }
        });
        holder.me_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile screen for this row's user, passing the ID under
                // UserInfoActivity.USER_ID.
                Intent intent = new Intent(activity, UserInfoActivity.class);
                intent.putExtra(UserInfoActivity.USER_ID, userProfileFollow.getId());
                activity.startActivity(intent);
            }
        });
        Glide.with(activity).load(userProfileFollow.getAvatar()).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return List.size();
    }


    public class UserFollowViewHorder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private AnyTextView name_text;
        private LinearLayout follow_btn;
        private AnyTextView follow_text;
        private LinearLayout me_layout;

        public UserFollowViewHorder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name_text = (AnyTextView) itemView.findViewById(R.id.name_text);
            follow_btn = (LinearLayout) itemView.findViewById(R.id.follow_btn);
            follow_text = (AnyTextView) itemView.findViewById(R.id.follow_text);
            me_layout = (LinearLayout) itemView.findViewById(R.id.me_layout);
        }
    }

}
