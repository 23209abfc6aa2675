/*
 * Binds the five views of LunDetilActivity by id through ButterKnife's required-view lookup, which
 * reports the named field when a view is missing or of the wrong type. unbind clears those fields
 * again. It may run only once, because a second call throws IllegalStateException.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class LunDetilActivity_ViewBinding implements Unbinder {
  private LunDetilActivity target;

  public LunDetilActivity_ViewBinding(LunDetilActivity target, View source) {
    this.target = target;

    target.mReloadLayout = Utils.findRequiredViewAsType(source, R.id.reload_relativeLayout, "field 'mReloadLayout'", LinearLayout.class);
    target.mback = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mback'", LinearLayout.class);
    target.mjoin = Utils.findRequiredViewAsType(source, R.id.join_in_linearLayout, "field 'mjoin'", LinearLayout.class);
    target.mjoin_tx = Utils.findRequiredViewAsType(source, R.id.join, "field 'mjoin_tx'", TextView.class);
    target.mshare = Utils.findRequiredViewAsType(source, R.id.webview_right_linearLayout, "field 'mshare'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LunDetilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.mReloadLayout = null;
    target.mback = null;
    target.mjoin = null;
    target.mjoin_tx = null;
    target.mshare = null;
  }
}
