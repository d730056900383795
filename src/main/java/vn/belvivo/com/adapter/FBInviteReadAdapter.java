/*
 * Works like FBInviteAdapter's searchable invite list, but invites friends to read one book. Its
 * rows come from item_fb_invite_read, and clicking invite calls inviteFriendRead with the friend's
 * id and the book id given at construction, with no access token. The shown list and List_backup
 * start as one object. The Filter from getFilter scans List_backup in the background and drops its
 * pass if tag changes, and publishResults swaps the shown list and rebinds.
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

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

import vn.belvivo.com.R;
import vn.belvivo.com.model.FBUser;
import vn.belvivo.com.presenter.FBInvitePresenter;
import vn.belvivo.com.widget.CircleImageView;

public class FBInviteReadAdapter extends RecyclerView.Adapter <FBInviteReadAdapter.FBInviteViewHorder> implements Filterable {
    private ArrayList<FBUser> List=new ArrayList<>();
  // contains the complete list of friends
    private ArrayList<FBUser>  List_backup= new ArrayList<>();
    private Context activity;
    private FBInvitePresenter fbInvitePresenter;
    public String tag;
    private Filter filter;
    /**
     * Book the invites refer to; it is set once by the constructor and sent with every invite.
     */
    private String book_id="";




    public FBInviteReadAdapter(ArrayList<FBUser> List, Context Activity,FBInvitePresenter fbInvitePresenter,String book_id){
        this.List=List;
        this.List_backup=List;
        this.activity=Activity;
        this.fbInvitePresenter=fbInvitePresenter;
        this.book_id=book_id;
    }

    /**
     * Resets both lists to the given one, clearing any search; the RecyclerView only redraws after
     * the caller notifies it.
     */
    public void setList(ArrayList<FBUser> List){
        this.List=List;
        List_backup=List;
    }



    @Override
    public FBInviteViewHorder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fb_invite_read,parent,false);
        FBInviteViewHorder viewHorder = new FBInviteViewHorder(view);
        return  viewHorder;
    }

    @Override
    public void onBindViewHolder(FBInviteViewHorder holder, int position) {
        final FBUser fbUser= List.get(position);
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
                // This request carries no Facebook token, unlike the plain invite; the local flag
                // is set right after the call.
                fbInvitePresenter.inviteFriendRead(fbUser.getId(),book_id);
                fbUser.setInvited(true);
                // Entries in the full list with the same id are marked too, so a friend stays
                // marked invited after the search is cleared.
                for(FBUser tmp: List_backup){
                    if(fbUser.getId().equals(tmp.getId())){
                        tmp.setInvited(true);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // The avatar is loaded from picture.data.url, and every cache form is kept on disk.
        Glide.with(activity).load(fbUser.getPicture().getData().getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);

    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor or setList counts as no rows.
        return List==null? 0 : List.size();
    }

    @Override
    public Filter getFilter() {
        // Each call replaces the stored Filter with a new one; as with any Android Filter,
        // performFiltering runs off the UI thread and publishResults runs on it.
        filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(results!=null) {
                    List = (ArrayList<FBUser>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Holds the tag as it was when this pass started; a mismatch inside the loop
                // returns null, which publishResults ignores.
                String tag_2 = tag;
                constraint= removeAccent(constraint.toString().toLowerCase());
                FilterResults result = new FilterResults();
                ArrayList<FBUser> f = new ArrayList<>();
                int count = 0;
                // If the query is empty after lowercasing and accent removal, the result is
                // List_backup itself, so "" shows all friends again.
                if (constraint != null && constraint.toString().length() > 0) {

                    for (int i = 0; i < List_backup.size(); i++) {
                        FBUser tmp = List_backup.get(i);

                        // abandon this run if the tag changed meanwhile
                        if (!tag_2.equals(tag)) {
                            return null;
                        }
                        // This is a case-sensitive substring match: the query "duc" matches a
                        // name_eng of "nguyen duc" but not "Duc".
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
        // Canonical decomposition turns, for example, "ế" into "e" plus combining marks, which
        // leaves the base letter for the pattern to keep.
        final String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        final Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        // The stroke on Đ is not a combining mark, so it survives NFD and has to be replaced
        // explicitly.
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
