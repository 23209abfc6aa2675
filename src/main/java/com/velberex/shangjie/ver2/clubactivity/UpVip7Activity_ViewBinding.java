/*
 * Binds the web view and the three clickable views of UpVip7Activity and routes each click to
 * onViewClicked through ButterKnife's DebouncingOnClickListener. The clickable views are kept in
 * fields so that unbind can detach their listeners after it clears the activity's fields. A second
 * unbind throws IllegalStateException.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.v4widget.X5WebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpVip7Activity_ViewBinding implements Unbinder {
  private UpVip7Activity target;

  private View goodsBuyView;

  private View backLlView;

  private View shareLlView;

  public UpVip7Activity_ViewBinding(final UpVip7Activity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", X5WebView.class);
    // The view is found as a plain View so the listener can be attached alongside the cast to the
    // field's type. The description names both the field and the method so a missing view is
    // reported against either.
    view = Utils.findRequiredView(source, R.id.goods_buy, "field 'goodsBuy' and method 'onViewClicked'");
    target.goodsBuy = Utils.castView(view, R.id.goods_buy, "field 'goodsBuy'", ImageView.class);
    goodsBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_ll, "field 'backLl' and method 'onViewClicked'");
    target.backLl = Utils.castView(view, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    backLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ll, "field 'shareLl' and method 'onViewClicked'");
    target.shareLl = Utils.castView(view, R.id.share_ll, "field 'shareLl'", LinearLayout.class);
    shareLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpVip7Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.goodsBuy = null;
    target.backLl = null;
    target.shareLl = null;

    // Detaching the listeners stops a later click from calling onViewClicked on an activity whose
    // view fields are already null.
    goodsBuyView.setOnClickListener(null);
    goodsBuyView = null;
    backLlView.setOnClickListener(null);
    backLlView = null;
    shareLlView.setOnClickListener(null);
    shareLlView = null;
  }
}
