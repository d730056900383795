/* Stand-in for nisrulz's StackedHorizontalProgressBar (library not served here; not the real library):
 * a horizontal ProgressBar (primary and secondary progress drawn by the platform style). */
package github.nisrulz.stackedhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class StackedHorizontalProgressBar extends ProgressBar {
    public StackedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
