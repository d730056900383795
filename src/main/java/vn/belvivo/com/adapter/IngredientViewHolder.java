/*
 * Binds one book row of the expandable search list. It shows either a book's name, author and
 * cover, or a see-more row when the item's id is the "see_more" marker.
 */
package vn.belvivo.com.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bumptech.glide.Glide;
import com.ctrlplusz.anytextview.AnyTextView;
import vn.belvivo.com.utils.Utils;

import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItems;

public class IngredientViewHolder extends ChildViewHolder {
    private AnyTextView tvName;
    private AnyTextView tvAuthor;
    private ImageView imgBooks;
    private RelativeLayout book_layout;
    private TextView  seemore_layout;

    public IngredientViewHolder(View itemView) {
        super(itemView);
        tvName = (AnyTextView) itemView.findViewById(R.id.tvNameBook);
        tvAuthor = (AnyTextView) itemView.findViewById(R.id.tvAuthor);
        imgBooks = (ImageView) itemView.findViewById(R.id.imgSearchItem);
        book_layout = (RelativeLayout) itemView.findViewById(R.id.book_layout);
        seemore_layout = (TextView) itemView.findViewById(R.id.seemore_layout);
    }

    public void bind(BookItems bookItems) {
        // Both layouts get their visibility set in either branch because a recycled holder may
        // last have shown the other kind of row.
        if(bookItems.getId().equals("see_more")){
            book_layout.setVisibility(View.GONE);
            seemore_layout.setVisibility(View.VISIBLE);
        }else{
            seemore_layout.setVisibility(View.GONE);
            book_layout.setVisibility(View.VISIBLE);
            tvName.setText(bookItems.getName());
            // Utils joins the author list into one string; the cover falls back to the placeholder
            // both while loading and when loading fails.
            tvAuthor.setText(Utils.converArraytoString(bookItems.getAuthor()));
            Glide.with(imgBooks.getContext()).load(bookItems.getThumbnail()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imgBooks);
        }
    }
}
