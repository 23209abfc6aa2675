/*
 * Binds the views of a user screen layout into the fields of a UserFragmentv5 and routes clicks on
 * twenty of them to its onViewClicked method. The constructor looks up each id in the source view,
 * checks its type and stores it on the target. Views that get a click listener are also kept in
 * private fields here. unbind reverses this: it clears every target field, detaches each stored
 * listener, and marks the binder as used by nulling target. A binder is built once per inflated
 * view and unbound at most once, because a second unbind throws.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;
import com.google.android.material.imageview.ShapeableImageView;

public class UserFragmentv5_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is the signal that the bindings are
   * already cleared.
   */
  private UserFragmentv5 target;

  /**
   * Each view* field holds a view that got a click listener, so unbind can still reach it to
   * remove the listener after the matching target field has been nulled.
   */
  private View viewUserHeadimg;

  private View viewUserName;

  private View viewUserVipnameTx;

  private View viewLlScan;

  private View viewLlMsg;

  private View viewUserQd;

  private View viewUserPointLl;

  private View viewUserCollectLl;

  private View viewUserHistoryLl;

  private View viewUserCommentLl;

  private View viewUserHysjLl;

  private View viewLlConnection;

  private View viewLlFocus;

  private View viewLlUsersub;

  private View viewLlOrder;

  private View viewLlInvoice;

  private View viewLlJfshop;

  private View viewLlActives;

  private View viewLlShare;

  private View viewLlSetting;

  /**
   * Bindings are made in a fixed order that mixes clickable and display-only views; any failure
   * throws out of the constructor, leaving the earlier target fields assigned and the rest unset.
   */
  public UserFragmentv5_ViewBinding(final UserFragmentv5 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source; the
    // description string names the field and method, so the error message says which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.user_headimg, "field 'userHeadimg' and method 'onViewClicked'");
    // castView checks the found view against ShapeableImageView and throws IllegalStateException
    // naming the field on a mismatch; the field and the holder refer to the same view object.
    target.userHeadimg = Utils.castView(view, R.id.user_headimg, "field 'userHeadimg'", ShapeableImageView.class);
    viewUserHeadimg = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run once more after
    // a click, so a quick double tap does not run onViewClicked twice; its enabled flag is shared
    // by all its instances, so one click also briefly blocks the other bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards to the same onViewClicked and passes the clicked view, so that
        // one method can tell the twenty sources apart.
        target.onViewClicked(clicked);
      }
    });
    // Same pattern as the head image: find the view, cast it to TextView, keep it for unbind, and
    // attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_vipname_tx, "field 'userVipnameTx' and method 'onViewClicked'");
    target.userVipnameTx = Utils.castView(view, R.id.user_vipname_tx, "field 'userVipnameTx'", TextView.class);
    viewUserVipnameTx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only view: findRequiredViewAsType finds and casts in one step, and no holder field
    // is kept because there is no listener to remove.
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    viewLlScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The message icon and indicator are bound before their clickable container ll_msg; the order
    // among bindings does not matter, because each lookup is independent of the others.
    target.userMsgIma = Utils.findRequiredViewAsType(source, R.id.user_msg_ima, "field 'userMsgIma'", ImageView.class);
    target.imaHasmessage = Utils.findRequiredViewAsType(source, R.id.ima_hasmessage, "field 'imaHasmessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onViewClicked'");
    target.llMsg = Utils.castView(view, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    viewLlMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_qd, "field 'userQd' and method 'onViewClicked'");
    target.userQd = Utils.castView(view, R.id.user_qd, "field 'userQd'", ImageView.class);
    viewUserQd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.userPointTx = Utils.findRequiredViewAsType(source, R.id.user_point_tx, "field 'userPointTx'", TextView.class);
    target.userJoingo = Utils.findRequiredViewAsType(source, R.id.user_joingo, "field 'userJoingo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_point_ll, "field 'userPointLl' and method 'onViewClicked'");
    target.userPointLl = Utils.castView(view, R.id.user_point_ll, "field 'userPointLl'", LinearLayout.class);
    viewUserPointLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.userCollectTx = Utils.findRequiredViewAsType(source, R.id.user_collect_tx, "field 'userCollectTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_collect_ll, "field 'userCollectLl' and method 'onViewClicked'");
    target.userCollectLl = Utils.castView(view, R.id.user_collect_ll, "field 'userCollectLl'", LinearLayout.class);
    viewUserCollectLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.userHistoryTx = Utils.findRequiredViewAsType(source, R.id.user_history_tx, "field 'userHistoryTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_history_ll, "field 'userHistoryLl' and method 'onViewClicked'");
    target.userHistoryLl = Utils.castView(view, R.id.user_history_ll, "field 'userHistoryLl'", LinearLayout.class);
    viewUserHistoryLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.userCommentTx = Utils.findRequiredViewAsType(source, R.id.user_comment_tx, "field 'userCommentTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_comment_ll, "field 'userCommentLl' and method 'onViewClicked'");
    target.userCommentLl = Utils.castView(view, R.id.user_comment_ll, "field 'userCommentLl'", LinearLayout.class);
    viewUserCommentLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // user4ll, topShape and fullTopframe are bound as LinearLayouts without listeners; the cast
    // still fails at bind time if the layout changes their type.
    target.user4ll = Utils.findRequiredViewAsType(source, R.id.user_4ll, "field 'user4ll'", LinearLayout.class);
    target.topShape = Utils.findRequiredViewAsType(source, R.id.top_shape, "field 'topShape'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_hysj_ll, "field 'userHysjLl' and method 'onViewClicked'");
    target.userHysjLl = Utils.castView(view, R.id.user_hysj_ll, "field 'userHysjLl'", LinearLayout.class);
    viewUserHysjLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fullTopframe = Utils.findRequiredViewAsType(source, R.id.full_topframe, "field 'fullTopframe'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_connection, "field 'llConnection' and method 'onViewClicked'");
    target.llConnection = Utils.castView(view, R.id.ll_connection, "field 'llConnection'", LinearLayout.class);
    viewLlConnection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_focus, "field 'llFocus' and method 'onViewClicked'");
    target.llFocus = Utils.castView(view, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    viewLlFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_usersub, "field 'llUsersub' and method 'onViewClicked'");
    target.llUsersub = Utils.castView(view, R.id.ll_usersub, "field 'llUsersub'", LinearLayout.class);
    viewLlUsersub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClicked'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    viewLlOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invoice, "field 'llInvoice' and method 'onViewClicked'");
    target.llInvoice = Utils.castView(view, R.id.ll_invoice, "field 'llInvoice'", LinearLayout.class);
    viewLlInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jfshop, "field 'llJfshop' and method 'onViewClicked'");
    target.llJfshop = Utils.castView(view, R.id.ll_jfshop, "field 'llJfshop'", LinearLayout.class);
    viewLlJfshop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_actives, "field 'llActives' and method 'onViewClicked'");
    target.llActives = Utils.castView(view, R.id.ll_actives, "field 'llActives'", LinearLayout.class);
    viewLlActives = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll_setting is the last clickable binding; the twenty listener views match the twenty holder
    // fields that unbind clears.
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining bindings are display-only: the hysj text, plus a second text view and an icon
    // for each of the point, collect, history and comment entries.
    target.userHysjTx = Utils.findRequiredViewAsType(source, R.id.user_hysj_tx, "field 'userHysjTx'", TextView.class);
    target.userPointTxB = Utils.findRequiredViewAsType(source, R.id.user_point_tx_b, "field 'userPointTxB'", TextView.class);
    target.userCollectTxB = Utils.findRequiredViewAsType(source, R.id.user_collect_tx_b, "field 'userCollectTxB'", TextView.class);
    target.userHistoryTxB = Utils.findRequiredViewAsType(source, R.id.user_history_tx_b, "field 'userHistoryTxB'", TextView.class);
    target.userCommentTxB = Utils.findRequiredViewAsType(source, R.id.user_comment_tx_b, "field 'userCommentTxB'", TextView.class);
    target.userPointIma = Utils.findRequiredViewAsType(source, R.id.user_point_ima, "field 'userPointIma'", ImageView.class);
    target.userCollectIma = Utils.findRequiredViewAsType(source, R.id.user_collect_ima, "field 'userCollectIma'", ImageView.class);
    target.userHistoryIma = Utils.findRequiredViewAsType(source, R.id.user_history_ima, "field 'userHistoryIma'", ImageView.class);
    target.userCommentIma = Utils.findRequiredViewAsType(source, R.id.user_comment_ima, "field 'userCommentIma'", ImageView.class);
  }

  /**
   * Must run once, after the bound views are no longer needed; it releases every reference this
   * binder gave the fragment.
   */
  @Override
  public void unbind() {
    // Reads target into a local first, so the field can be nulled at once while the local is still
    // used for clearing.
    UserFragmentv5 target = this.target;
    // A second call finds target null and throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all forty target fields, both clickable and display-only, so the fragment keeps no
    // references to the old view hierarchy.
    target.userHeadimg = null;
    target.userName = null;
    target.userVipnameTx = null;
    target.scan = null;
    target.llScan = null;
    target.userMsgIma = null;
    target.imaHasmessage = null;
    target.llMsg = null;
    target.userQd = null;
    target.userPointTx = null;
    target.userJoingo = null;
    target.userPointLl = null;
    target.userCollectTx = null;
    target.userCollectLl = null;
    target.userHistoryTx = null;
    target.userHistoryLl = null;
    target.userCommentTx = null;
    target.userCommentLl = null;
    target.user4ll = null;
    target.topShape = null;
    target.userHysjLl = null;
    target.fullTopframe = null;
    target.llConnection = null;
    target.llFocus = null;
    target.llUsersub = null;
    target.llOrder = null;
    target.llInvoice = null;
    target.llJfshop = null;
    target.llActives = null;
    target.llShare = null;
    target.llSetting = null;
    target.userHysjTx = null;
    target.userPointTxB = null;
    target.userCollectTxB = null;
    target.userHistoryTxB = null;
    target.userCommentTxB = null;
    target.userPointIma = null;
    target.userCollectIma = null;
    target.userHistoryIma = null;
    target.userCommentIma = null;

    // Listeners are detached through the holder fields, not the target fields nulled above; each
    // setOnClickListener(null) also drops the anonymous listener that referenced the fragment.
    viewUserHeadimg.setOnClickListener(null);
    viewUserHeadimg = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewUserVipnameTx.setOnClickListener(null);
    viewUserVipnameTx = null;
    viewLlScan.setOnClickListener(null);
    viewLlScan = null;
    viewLlMsg.setOnClickListener(null);
    viewLlMsg = null;
    viewUserQd.setOnClickListener(null);
    viewUserQd = null;
    viewUserPointLl.setOnClickListener(null);
    viewUserPointLl = null;
    viewUserCollectLl.setOnClickListener(null);
    viewUserCollectLl = null;
    viewUserHistoryLl.setOnClickListener(null);
    viewUserHistoryLl = null;
    viewUserCommentLl.setOnClickListener(null);
    viewUserCommentLl = null;
    viewUserHysjLl.setOnClickListener(null);
    viewUserHysjLl = null;
    viewLlConnection.setOnClickListener(null);
    viewLlConnection = null;
    viewLlFocus.setOnClickListener(null);
    viewLlFocus = null;
    viewLlUsersub.setOnClickListener(null);
    viewLlUsersub = null;
    viewLlOrder.setOnClickListener(null);
    viewLlOrder = null;
    viewLlInvoice.setOnClickListener(null);
    viewLlInvoice = null;
    viewLlJfshop.setOnClickListener(null);
    viewLlJfshop = null;
    viewLlActives.setOnClickListener(null);
    viewLlActives = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    // This is the last holder cleared; afterwards the binder holds no views and no target.
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
  }
}
