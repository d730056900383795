/*
 * Setters for a loading view's labels, drawable and typeface; each implementation decides how to
 * display them.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
	void setLoadingDrawable(Drawable drawable);
	void setPullLabel(CharSequence pullLabel);
	void setRefreshingLabel(CharSequence refreshingLabel);
	void setReleaseLabel(CharSequence releaseLabel);
	void setTextTypeface(Typeface tf);
}
