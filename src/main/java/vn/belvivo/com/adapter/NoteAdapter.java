/*
 * Lists notes by their key in the notebook row layout, hides that layout's time and bookmark
 * views, and colours the text by the reading background stored in Config. checkConfig runs on
 * every bind, so a background change shows once the rows are rebound.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.config.Config;
import vn.belvivo.com.model.Note;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHoder> {
    private ArrayList<Note> mNotes = new ArrayList<>();
    private Context mContext;

    /**
     * Replaces the list without notifying; the caller must trigger a redraw.
     */
    public void setmNotes(ArrayList<Note> mNotes) {
        this.mNotes = mNotes;
    }

    public NoteAdapter(ArrayList<Note> mNotes, Context context) {
        this.mNotes = mNotes;
        mContext = context;

    }

    @Override
    public NoteViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_notebook, parent, false);
        NoteViewHoder viewHoder = new NoteViewHoder(view);
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(NoteViewHoder holder, int position) {
        // position indexes mNotes directly, with no filtering between them.
        Note note = mNotes.get(position);
        checkConfig(holder);
        holder.tv_notebook.setText(note.getKey());
        // Time and bookmark are hidden on every bind, so these rows show only the note key.
        holder.tvTime.setVisibility(View.GONE);
        holder.imgBookmark.setVisibility(View.GONE);

    }

    public void checkConfig(NoteViewHoder holder){
        // Backgrounds 0 and 1 give black text and 2 and 3 give white; any other value leaves
        // whatever colour a recycled row already had.
        switch (Config.getConfig().getBackground()) {
            case 0:
                setDay(holder);break;
            case 1:
                setDay(holder);break;
            case 2:
                setNight(holder);break;
            case 3:
                setNight(holder);break;
        }
    }

    private void setDay(NoteViewHoder holder){
        holder.tv_notebook.setTextColor(Color.BLACK);
    }
    private  void setNight(NoteViewHoder holder){
        holder.tv_notebook.setTextColor(Color.WHITE);
    }
    @Override
    public int getItemCount() {
        return mNotes.size();
    }

    /**
     * Finds the name, page, bookmark and time views once per inflated row.
     */
    public class NoteViewHoder extends RecyclerView.ViewHolder  {
        private TextView tv_notebook;
        private TextView tv_pagenottebook;
        private ImageView imgBookmark;
        private AnyTextView tvTime;
        public NoteViewHoder(View itemView) {
            super(itemView);
            tv_notebook = (TextView) itemView.findViewById(R.id.tvName);
            tv_pagenottebook = (TextView) itemView.findViewById(R.id.tvPage);
            imgBookmark = (ImageView) itemView.findViewById(R.id.im_bm);
            tvTime =  (AnyTextView) itemView.findViewById(R.id.tv_time);
        }

    }

}
