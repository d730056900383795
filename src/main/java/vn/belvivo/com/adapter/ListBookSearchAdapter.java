/*
 * Drives an expandable search result list: each parent item is a SearchSource shown as a header by
 * RecipeViewHolder, and its children are BookItems shown by IngredientViewHolder. Clicking a child
 * opens SeemoreActivity if the child is the "see_more" marker, passing the search keyword, the
 * type and the child's source id. Any other child opens DetailsActivity with the book id.
 */
package vn.belvivo.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.SeemoreActivity;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.SearchSource;

public class ListBookSearchAdapter extends ExpandableRecyclerAdapter<RecipeViewHolder, IngredientViewHolder> {
    private LayoutInflater mInflator;
    private Activity activity;
    private String keyword, type;

    /**
     * keyword and type are kept only to be forwarded to SeemoreActivity when a see-more row is
     * clicked.
     */
    public ListBookSearchAdapter(Activity activity,@NonNull List<? extends ParentListItem> parentItemList, String keyword, String type) {
        super(parentItemList);
        mInflator = LayoutInflater.from(activity);
        this.activity = activity;
        this.keyword=keyword;
        this.type=type;
    }

    @Override
    public RecipeViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View recipeView = mInflator.inflate(R.layout.item_title_list_search, parentViewGroup, false);
        return new RecipeViewHolder(recipeView);
    }

    @Override
    public IngredientViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View ingredientView = mInflator.inflate(R.layout.item_list_search, childViewGroup, false);
        return new IngredientViewHolder(ingredientView);
    }

    @Override
    public void onBindParentViewHolder(RecipeViewHolder recipeViewHolder, int position, ParentListItem parentListItem) {
        // The cast assumes every parent item in the list is a SearchSource.
        SearchSource searchSource = (SearchSource) parentListItem;
        recipeViewHolder.bind(searchSource);
    }

    @Override
    public void onBindChildViewHolder(IngredientViewHolder ingredientViewHolder, int position, Object childListItem) {
        // Children are cast to BookItems; the variable is final so the click listeners below can
        // capture it.
        final BookItems ingredient = (BookItems) childListItem;
        ingredientViewHolder.bind(ingredient);
        // A listener is set in each branch on every bind, replacing whatever a recycled row held
        // before.
        if(ingredient.getId().equals("see_more")){
            ingredientViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SeemoreActivity.class);
                    intent.putExtra("keyword", keyword);
                    // The marker's own source id is passed, so each group's see-more row opens its
                    // own source.
                    intent.putExtra("source_id", ingredient.getSource_id());
                    intent.putExtra("type", type);
                    activity.startActivity(intent);
                }
            });
        }else{
            ingredientViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    // Only the book id is passed, under the key "bookItems".
                    intent.putExtra("bookItems",ingredient.getId());
                    activity.startActivity(intent);
                }
            });
        }

    }
}
