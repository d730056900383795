/*
 * Connects QuoteShareActivity's views to its fields and click handlers. bind looks up each view by
 * id in source and casts it into the matching field of target. The four share buttons and the
 * back, camera-choice and save icons each get a debouncing listener that calls the activity's
 * handler method. unbind clears only the ten view fields, and the listeners stay on the views.
 * bind needs the layout already in place, because findRequiredView fails for an id that source
 * does not contain.
 */
package vn.belvivo.com;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.widget.AutoResizeTextView;

public class QuoteShareActivity$$ViewBinder<T extends QuoteShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string is used only in the error ButterKnife raises when a view is missing
    // or has the wrong type. Editing it does not change how binding works.
    view = finder.findRequiredView(source, R.id.background_image, "field 'background_image'");
    target.background_image = finder.castView(view, R.id.background_image, "field 'background_image'");
    view = finder.findRequiredView(source, R.id.quote_book, "field 'quote_book'");
    target.quote_book = finder.castView(view, R.id.quote_book, "field 'quote_book'");
    view = finder.findRequiredView(source, R.id.quote_author, "field 'quote_author'");
    target.quote_author = finder.castView(view, R.id.quote_author, "field 'quote_author'");
    view = finder.findRequiredView(source, R.id.quote_text, "field 'quote_text'");
    target.quote_text = finder.castView(view, R.id.quote_text, "field 'quote_text'");
    view = finder.findRequiredView(source, R.id.picture_list, "field 'picture_list'");
    target.picture_list = finder.castView(view, R.id.picture_list, "field 'picture_list'");
    view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
    target.picture = finder.castView(view, R.id.picture, "field 'picture'");
    // fb_share is both kept as a field and given a click handler, so one lookup serves both. That
    // is why its description names the field and the method.
    view = finder.findRequiredView(source, R.id.fb_share, "field 'fb_share' and method 'fbShare'");
    target.fb_share = finder.castView(view, R.id.fb_share, "field 'fb_share'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one's frame
    // has passed, so a quick double tap runs fbShare only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fbShare();
      }
    });
    view = finder.findRequiredView(source, R.id.mess_share, "field 'mess_share' and method 'messShare'");
    target.mess_share = finder.castView(view, R.id.mess_share, "field 'mess_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.messShare();
      }
    });
    view = finder.findRequiredView(source, R.id.ins_share, "field 'ins_share' and method 'ins_share'");
    target.ins_share = finder.castView(view, R.id.ins_share, "field 'ins_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ins_share();
      }
    });
    view = finder.findRequiredView(source, R.id.more_share, "field 'more_share' and method 'more_share'");
    target.more_share = finder.castView(view, R.id.more_share, "field 'more_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.more_share();
      }
    });
    // imgBack, imgSearch and imgSave get handlers but no fields, which is why unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.imgSearch, "method 'camera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.camera();
      }
    });
    view = finder.findRequiredView(source, R.id.imgSave, "method 'saveImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveImage();
      }
    });
  }

  /**
   * Nulls the view fields so the activity no longer holds its views. It does not remove the click
   * listeners set in bind.
   */
  @Override public void unbind(T target) {
    target.background_image = null;
    target.quote_book = null;
    target.quote_author = null;
    target.quote_text = null;
    target.picture_list = null;
    target.picture = null;
    target.fb_share = null;
    target.mess_share = null;
    target.ins_share = null;
    target.more_share = null;
  }
}
