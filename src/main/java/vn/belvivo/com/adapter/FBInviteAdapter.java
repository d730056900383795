/*
 * Shows a searchable list of Facebook friends, each row with a name, an avatar and either an
 * invite button or an invited marker. Clicking invite sends the request through FBInvitePresenter,
 * marks the friend invited in both the shown list and the full list, then rebinds every row.
 * getFilter builds a Filter whose background pass matches the lowercased, accent-stripped query
 * against each friend's getName_eng() and whose result pass swaps the shown list. Changing the
 * public tag field while a pass runs makes that pass return null, so its result is dropped.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ctrlplusz.anytextview.AnyTextView;
import com.facebook.AccessToken;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

import vn.belvivo.com.R;
import vn.belvivo.com.model.FBUser;
import vn.belvivo.com.presenter.FBInvitePresenter;
import vn.belvivo.com.widget.CircleImageView;

public class FBInviteAdapter extends RecyclerView.Adapter <FBInviteAdapter.FBInviteViewHorder> implements Filterable {
    private ArrayList<FBUser> List=new ArrayList<>();
  // contains the complete list of friends
    private ArrayList<FBUser>  List_backup= new ArrayList<>();
    private Context activity;
    private FBInvitePresenter fbInvitePresenter;
    /**
     * Must be set before a search starts, since the pass calls equals on its snapshot of this
     * value and compares it with the live field on each step.
     */
    public String tag;
    private Filter filter;




    public FBInviteAdapter(ArrayList<FBUser> List, Context Activity,FBInvitePresenter fbInvitePresenter){
        this.List=List;
        this.List_backup=List;
        this.activity=Activity;
        this.fbInvitePresenter=fbInvitePresenter;
    }

    /**
     * Points both the shown and the full list at the given object, which drops any active filter;
     * nothing is notified, so the caller must refresh the RecyclerView.
     */
    public void setList(ArrayList<FBUser> List){
        this.List=List;
        List_backup=List;
    }



    @Override
    public FBInviteViewHorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fb_invite,parent,false);
        FBInviteViewHorder viewHorder = new FBInviteViewHorder(view);
        return  viewHorder;
    }

    @Override
    public void onBindViewHolder(FBInviteViewHorder holder, int position) {
        final FBUser fbUser= List.get(position);
        // Each branch sets both views because a recycled holder may still show the state of a
        // previous friend.
        if(fbUser.isInvited()==true){
            holder.invited_btn.setVisibility(View.VISIBLE);
            holder.invite_btn.setVisibility(View.GONE);
        }else{
            holder.invited_btn.setVisibility(View.GONE);
            holder.invite_btn.setVisibility(View.VISIBLE);
        }

        holder.name_text.setText(fbUser.getName());
        holder.invite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the invite with the token of the current Facebook session together with
                // the friend's id and name.
                fbInvitePresenter.inviteFriend(activity, AccessToken.getCurrentAccessToken().getToken(),fbUser.getId(),fbUser.getName());
                fbUser.setInvited(true);
                // Marks every entry in the full list with the same id, so the invited state stays
                // when the filter is cleared and List_backup is shown again.
                for(FBUser tmp: List_backup){
                    if(fbUser.getId().equals(tmp.getId())){
                        tmp.setInvited(true);
                    }
                }
                notifyDataSetChanged();
            }
        });
        Glide.with(activity).load(fbUser.getPicture().getData().getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);

    }

    @Override
    public int getItemCount() {
        return List==null? 0 : List.size();
    }

    @Override
    public Filter getFilter() {
        filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result means the tag changed during the scan, so the shown list is left
                // as it was and a newer search decides it.
                if(results!=null) {
                    List = (ArrayList<FBUser>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String tag_2 = tag;
                // The query is lowercased before the accents are stripped, e.g. "Đức" becomes
                // "đức" and then "duc".
                constraint= removeAccent(constraint.toString().toLowerCase());
                FilterResults result = new FilterResults();
                ArrayList<FBUser> f = new ArrayList<>();
                int count = 0;
                // An empty query returns List_backup itself, which shows every friend again.
                if (constraint != null && constraint.toString().length() > 0) {

                    for (int i = 0; i < List_backup.size(); i++) {
                        FBUser tmp = List_backup.get(i);

                        // abandon this run if the tag changed meanwhile
                        if (!tag_2.equals(tag)) {
                            return null;
                        }
                        // contains is case-sensitive and getName_eng() is not normalized here, so
                        // a name matches only if it holds the query in lowercase without accents.
                        if((tmp.getName_eng().contains(constraint))){
                            f.add(tmp);
                            count++;
                            Log.e("filter", String.valueOf(count));

                        }
                    }
                    result.count = f.size();
                    result.values = f;
                } else {
                    result.values = List_backup;
                    result.count = List_backup.size();
                }
                return result;
            }

        };
        return filter;
    }


    // strips Vietnamese diacritics so names can be matched without accents
    public static String removeAccent( CharSequence s) {
        final String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        final Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        // Đ and đ have no decomposition, so NFD leaves them intact and they are mapped to D and d
        // by hand.
        return pattern.matcher(temp).replaceAll("").replaceAll("Đ","D").replaceAll("đ","d");
    }

    public class FBInviteViewHorder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private AnyTextView name_text;
        private LinearLayout invite_btn, invited_btn;


        public FBInviteViewHorder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name_text = (AnyTextView) itemView.findViewById(R.id.name_text);
            invite_btn = (LinearLayout) itemView.findViewById(R.id.invite_btn);
            invited_btn = (LinearLayout) itemView.findViewById(R.id.invited_btn);
        }
    }
}
