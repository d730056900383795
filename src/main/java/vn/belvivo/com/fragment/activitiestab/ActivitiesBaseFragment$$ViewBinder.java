/*
 * Connects the tabLayout, viewPager and imgSearch fields to the views with ids tablayout, pager
 * and imgSearch, failing with a message naming the field if one is missing, and sets the three
 * fields back to null on unbind.
 */
package vn.belvivo.com.fragment.activitiestab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class ActivitiesBaseFragment$$ViewBinder<T extends vn.belvivo.com.fragment.activitiestab.ActivitiesBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.imgSearch, "field 'imgSearch'");
    target.imgSearch = finder.castView(view, R.id.imgSearch, "field 'imgSearch'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so code using them must not run until bind is called
    // again.
    target.tabLayout = null;
    target.viewPager = null;
    target.imgSearch = null;
  }
}
