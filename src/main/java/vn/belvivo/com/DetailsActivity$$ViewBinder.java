/*
 * Connects a DetailsActivity, or any subclass, to the views of its inflated layout and later
 * releases them. bind looks up each view by resource id in source through the ButterKnife finder.
 * It casts the view to the declared type of the matching field on target and stores it there. For
 * some views it also installs a debounced click listener that forwards to a target method. unbind
 * sets the same 27 fields to null, so bind must run before any of these fields is read, and unbind
 * only once the views are no longer used.
 */
package vn.belvivo.com;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyButton;
import com.ctrlplusz.anytextview.AnyTextView;
import com.flipboard.bottomsheet.BottomSheetLayout;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import vn.belvivo.com.widget.ExpandTextView;
import vn.belvivo.com.widget.ImageViewRatio;

/**
 * The type parameter T lets one binder serve DetailsActivity and its subclasses, because every
 * access goes through fields and methods that T inherits.
 */
public class DetailsActivity$$ViewBinder<T extends vn.belvivo.com.DetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. If an id is missing from source, findRequiredView throws. If a
   * view has the wrong type, castView throws. In both cases the quoted field or method name from
   * the last argument ends up in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The variable view is reused for every lookup, so each setOnClickListener call must come
    // directly after the findRequiredView for its own id. Moving a block would attach a listener
    // to a different view.
    View view;
    view = finder.findRequiredView(source, R.id.imageThumb, "field 'imgThumb'");
    target.imgThumb = finder.castView(view, R.id.imageThumb, "field 'imgThumb'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.nameBook, "field 'namebook'");
    target.namebook = finder.castView(view, R.id.nameBook, "field 'namebook'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // root is stored as a plain View without castView, so this id accepts any kind of view.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.tv_Bigname, "field 'tvBigname'");
    target.tvBigname = finder.castView(view, R.id.tv_Bigname, "field 'tvBigname'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'tv_view'");
    target.tv_view = finder.castView(view, R.id.content_view, "field 'tv_view'");
    view = finder.findRequiredView(source, R.id.content_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.content_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.suggessList, "field 'sussgestion'");
    target.sussgestion = finder.castView(view, R.id.suggessList, "field 'sussgestion'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    // The description names both the field and the click method, because this one view feeds both
    // the tvReadNow field and the readNow method.
    view = finder.findRequiredView(source, R.id.tvReadNow, "field 'tvReadNow' and method 'readNow'");
    target.tvReadNow = finder.castView(view, R.id.tvReadNow, "field 'tvReadNow'");
    // DebouncingOnClickListener drops further clicks that arrive before the previous one has been
    // reset, so a fast double tap calls readNow once. doClick is the hook it invokes for the click
    // that gets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.readNow();
      }
    });
    view = finder.findRequiredView(source, R.id.tvAuthor, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tvAuthor, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.content_sochuong, "field 'tvSochuong'");
    target.tvSochuong = finder.castView(view, R.id.content_sochuong, "field 'tvSochuong'");
    view = finder.findRequiredView(source, R.id.layout_sochuong, "field 'layout_sochuong'");
    target.layout_sochuong = finder.castView(view, R.id.layout_sochuong, "field 'layout_sochuong'");
    view = finder.findRequiredView(source, R.id.content_complete, "field 'content_complete'");
    target.content_complete = finder.castView(view, R.id.content_complete, "field 'content_complete'");
    view = finder.findRequiredView(source, R.id.content_source, "field 'content_source'");
    target.content_source = finder.castView(view, R.id.content_source, "field 'content_source'");
    view = finder.findRequiredView(source, R.id.layout_parent, "field 'layout_parent'");
    target.layout_parent = finder.castView(view, R.id.layout_parent, "field 'layout_parent'");
    view = finder.findRequiredView(source, R.id.imgFavorite, "field 'imgFavorite'");
    target.imgFavorite = finder.castView(view, R.id.imgFavorite, "field 'imgFavorite'");
    view = finder.findRequiredView(source, R.id.like_text, "field 'like_text'");
    target.like_text = finder.castView(view, R.id.like_text, "field 'like_text'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'comment_text'");
    target.comment_text = finder.castView(view, R.id.comment_text, "field 'comment_text'");
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'comment_bottom_dialog'");
    target.comment_bottom_dialog = finder.castView(view, R.id.bottomsheet, "field 'comment_bottom_dialog'");
    view = finder.findRequiredView(source, R.id.comment_section, "field 'comment_section'");
    target.comment_section = finder.castView(view, R.id.comment_section, "field 'comment_section'");
    // This follows the same pattern as tvReadNow: the view is kept in tvAddToread and its
    // debounced clicks call addToRead.
    view = finder.findRequiredView(source, R.id.tvAddToread, "field 'tvAddToread' and method 'addToRead'");
    target.tvAddToread = finder.castView(view, R.id.tvAddToread, "field 'tvAddToread'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addToRead();
      }
    });
    view = finder.findRequiredView(source, R.id.stackedhorizontalprogressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.stackedhorizontalprogressbar, "field 'progressBar'");
    // line6 is kept uncast in comment_line, like root, so any view type works for it.
    view = finder.findRequiredView(source, R.id.line6, "field 'comment_line'");
    target.comment_line = view;
    // From here to the end of bind, views are only wired to methods. They get click listeners but
    // no field on target, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.imgShare, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.imgReport, "method 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.report();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutComment, "method 'showCommentPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showCommentPanel();
      }
    });
    view = finder.findRequiredView(source, R.id.like_layout, "method 'likeBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.likeBook();
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the views can be released. The click listeners
   * installed by bind stay on their views, and those listeners still refer to target.
   */
  @Override public void unbind(T target) {
    target.imgThumb = null;
    target.scrollView = null;
    target.namebook = null;
    target.toolbar = null;
    target.root = null;
    target.loading = null;
    target.description = null;
    target.tvBigname = null;
    target.tv_view = null;
    target.tv_type = null;
    target.sussgestion = null;
    target.cover = null;
    target.tvReadNow = null;
    target.tvAuthor = null;
    target.tvSochuong = null;
    target.layout_sochuong = null;
    target.content_complete = null;
    target.content_source = null;
    target.layout_parent = null;
    target.imgFavorite = null;
    target.like_text = null;
    target.comment_text = null;
    target.comment_bottom_dialog = null;
    target.comment_section = null;
    target.tvAddToread = null;
    target.progressBar = null;
    target.comment_line = null;
  }
}
