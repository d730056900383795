/*
 * Shows one search source as an expandable list header and turns its arrow to match whether the
 * group is open. setExpanded sets the arrow's angle at once, and onExpansionToggled animates it to
 * rest in 200 ms.
 */
package vn.belvivo.com.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;
import vn.belvivo.com.model.SearchSource;

public class RecipeViewHolder extends ParentViewHolder {

    private AnyTextView tvNameSource;
    /**
     * Arrow angles in degrees: 0 at rest, 180 when the group is expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private final ImageView mArrowExpandImageView;

    public RecipeViewHolder(View itemView) {
        super(itemView);


        tvNameSource = (AnyTextView) itemView.findViewById(R.id.tvNameSource);
        mArrowExpandImageView = (ImageView) itemView.findViewById(R.id.imgRotate);
    }

    public void bind(SearchSource searchSource) {
        // Shows the name followed by the count in brackets, such as "Novels(12)".
        tvNameSource.setText(searchSource.getName() + "(" + searchSource.getTotal() + ")");
    }


    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // View.setRotation exists only from API 11, so on older devices the arrow does not turn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mArrowExpandImageView.setRotation(ROTATED_POSITION);
            } else {
                mArrowExpandImageView.setRotation(INITIAL_POSITION);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            RotateAnimation rotateAnimation;
            // Both animations end at 0 degrees and turn about the arrow's centre. From 180 to 0
            // the arrow turns counterclockwise; from -180 to 0 it turns clockwise.
            if (expanded) {
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            // Keeps the final frame drawn after the animation ends instead of snapping back.
            rotateAnimation.setFillAfter(true);
            mArrowExpandImageView.startAnimation(rotateAnimation);
        }
    }
}
