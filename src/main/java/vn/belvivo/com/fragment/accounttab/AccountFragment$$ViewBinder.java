/*
 * Binds the account screen's views and click handlers onto an AccountFragment. bind looks up each
 * id in source through the Finder, casts it where the field has a narrower type, stores it on the
 * target, and attaches debounced listeners that call the fragment's handler methods. unbind later
 * clears the stored view fields. Every lookup is a required one, so binding fails if the inflated
 * layout lacks any of these ids.
 */
package vn.belvivo.com.fragment.accounttab;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyTextView;
import com.rd.PageIndicatorView;

import vn.belvivo.com.R;
import vn.belvivo.com.widget.CircleImageView;

/**
 * The type parameter lets the same binder fill any AccountFragment subclass, because it writes
 * only the fields and calls only the methods that AccountFragment declares.
 */
public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding runs top to bottom through one reused local. Each id is looked up once, so a view that
   * is both a field and a click target gets its field set and its listener attached from that same
   * lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the view found most recently. Each listener is attached right after its own lookup and
    // before the variable is overwritten, so each listener sits on the view its comment pairs it
    // with.
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.<CircleImageView>castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = view;
    // The description names both the field and the handler, because this single view serves as the
    // viewWhenLogout field and as the click target that calls login.
    view = finder.findRequiredView(source, R.id.view_logout, "field 'viewWhenLogout' and method 'login'");
    target.viewWhenLogout = view;
    // ButterKnife's debouncing listener drops a tap that arrives while a previous click is still
    // being handled, so a quick double tap does not run login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.imgFull1, "field 'imgFull'");
    target.imgFull = finder.<ImageView>castView(view, R.id.imgFull1, "field 'imgFull'");
    // The logout/login row is stored as a plain View. Its click goes to loginLogOut, which decides
    // between logging out and logging in.
    view = finder.findRequiredView(source, R.id.vLogoutLogin, "field 'logoutLogin' and method 'loginLogOut'");
    target.logoutLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginLogOut();
      }
    });
    view = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin'");
    target.tvLogin = finder.<AnyTextView>castView(view, R.id.tvLogin, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.<ImageView>castView(view, R.id.imgCover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.viewImport, "field 'vImport'");
    target.vImport = view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.<AnyTextView>castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvNametwo, "field 'tvNameTwo'");
    target.tvNameTwo = finder.<AnyTextView>castView(view, R.id.tvNametwo, "field 'tvNameTwo'");
    view = finder.findRequiredView(source, R.id.imgLogoutLogin, "field 'imgLogoutLogin'");
    target.imgLogoutLogin = finder.<ImageView>castView(view, R.id.imgLogoutLogin, "field 'imgLogoutLogin'");
    view = finder.findRequiredView(source, R.id.tvLogoutLogin, "field 'tvLogoutLogin'");
    target.tvLogoutLogin = finder.<AnyTextView>castView(view, R.id.tvLogoutLogin, "field 'tvLogoutLogin'");
    view = finder.findRequiredView(source, R.id.imgEditAccount, "field 'imgEditAccount'");
    target.imgEditAccount = finder.<ImageView>castView(view, R.id.imgEditAccount, "field 'imgEditAccount'");
    view = finder.findRequiredView(source, R.id.title_admin, "field 'title_admin'");
    target.title_admin = finder.<AnyTextView>castView(view, R.id.title_admin, "field 'title_admin'");
    // vAdmin is stored cast to RelativeLayout, but the listener below is set on the same uncast
    // view object, so both refer to one view.
    view = finder.findRequiredView(source, R.id.vAdmin, "field 'vAdmin' and method 'openAdminComment'");
    target.vAdmin = finder.<RelativeLayout>castView(view, R.id.vAdmin, "field 'vAdmin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAdminComment();
      }
    });
    // Same pattern as vAdmin. The invite row is both a RelativeLayout field and the click target
    // for invite.
    view = finder.findRequiredView(source, R.id.vInvite, "field 'vInvite' and method 'invite'");
    target.vInvite = finder.<RelativeLayout>castView(view, R.id.vInvite, "field 'vInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    view = finder.findRequiredView(source, R.id.title_invite, "field 'title_invite'");
    target.title_invite = finder.<AnyTextView>castView(view, R.id.title_invite, "field 'title_invite'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.<PageIndicatorView>castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.user_info_pager, "field 'user_info_pager'");
    target.user_info_pager = finder.<ViewPager>castView(view, R.id.user_info_pager, "field 'user_info_pager'");
    view = finder.findRequiredView(source, R.id.title_fragment, "field 'title_fragment'");
    target.title_fragment = finder.<AnyTextView>castView(view, R.id.title_fragment, "field 'title_fragment'");
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'user_info_layout'");
    target.user_info_layout = finder.<RelativeLayout>castView(view, R.id.user_info_layout, "field 'user_info_layout'");
    view = finder.findRequiredView(source, R.id.footer_layout, "field 'footer_layout'");
    target.footer_layout = finder.<RelativeLayout>castView(view, R.id.footer_layout, "field 'footer_layout'");
    // imgBack keeps a field because the fragment changes its visibility, and it also gets a click
    // listener that calls back.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'back'");
    target.imgBack = finder.<ImageView>castView(view, R.id.imgBack, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // From here on the views get only click listeners and no fields. Nothing in the fragment
    // refers to them after binding, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.vDropbox, "method 'startDropbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDropbox();
      }
    });
    view = finder.findRequiredView(source, R.id.vBox, "method 'startBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBox();
      }
    });
    // Opens the Facebook page through the fragment's openFB handler.
    view = finder.findRequiredView(source, R.id.vFanpage, "method 'openFB'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFB();
      }
    });
    view = finder.findRequiredView(source, R.id.vInfoapp, "method 'openAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAbout();
      }
    });
    // The feedback row calls report, which builds the email intent.
    view = finder.findRequiredView(source, R.id.vPhanhoi, "method 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
  }

  /**
   * Sets to null each field that bind assigned, covering every binding that stored a view. Click
   * listeners set during bind stay on their views, and the views themselves are not touched.
   */
  @Override
  public void unbind(T target) {
    target.imgAvatar = null;
    target.login = null;
    target.viewWhenLogout = null;
    target.imgFull = null;
    target.logoutLogin = null;
    target.tvLogin = null;
    target.imgCover = null;
    target.vImport = null;
    target.tvName = null;
    target.tvNameTwo = null;
    target.imgLogoutLogin = null;
    target.tvLogoutLogin = null;
    target.imgEditAccount = null;
    target.title_admin = null;
    target.vAdmin = null;
    target.vInvite = null;
    target.title_invite = null;
    target.indicator = null;
    target.user_info_pager = null;
    target.title_fragment = null;
    target.user_info_layout = null;
    target.footer_layout = null;
    target.imgBack = null;
  }
}
