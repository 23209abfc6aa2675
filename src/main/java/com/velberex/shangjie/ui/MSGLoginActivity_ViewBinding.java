/*
 * Binds the SMS login screen's views to its fields and routes clicks from six views to its single
 * onViewClicked handler, then undoes both in unbind. Each required lookup throws, naming the
 * quoted field or method, if the layout lacks the id or the view has another type. Every click
 * listener is a DebouncingOnClickListener, which filters out rapid repeated taps.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.v4widget.VerificationCodeInput;

public class MSGLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private MSGLoginActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; ll_privacy, closelink
   * and progressType have no matching field on the activity.
   */
  private View signInView;

  private View goSignView;

  private View verifyButtonView;

  private View privacyCheckView;

  private View agreementLinkView;

  private View privacyLinkView;

  public MSGLoginActivity_ViewBinding(final MSGLoginActivity target, View source) {
    this.target = target;

    View view;
    target.phoneEd = Utils.findRequiredViewAsType(source, R.id.phoneEd, "field 'phoneEd'", EditText.class);
    // Looked up once and then cast, because the same view serves both as the signIn field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onViewClicked'");
    target.signIn = Utils.castView(view, R.id.sign_in, "field 'signIn'", TextView.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_sign, "field 'goSign' and method 'onViewClicked'");
    target.goSign = Utils.castView(view, R.id.go_sign, "field 'goSign'", TextView.class);
    goSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.topPhone = Utils.findRequiredViewAsType(source, R.id.top_phone, "field 'topPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify_bt, "field 'verify_bt' and method 'onViewClicked'");
    target.verify_bt = Utils.castView(view, R.id.verify_bt, "field 'verify_bt'", Button.class);
    verifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.chechprivacy = Utils.findRequiredViewAsType(source, R.id.chechprivacy, "field 'chechprivacy'", ImageView.class);
    target.verificationcode = Utils.findRequiredViewAsType(source, R.id.verificationcode, "field 'verificationcode'", VerificationCodeInput.class);
    // The consent row and the two policy links are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onViewClicked'");
    privacyCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.closelink, "method 'onViewClicked'");
    agreementLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.progressType, "method 'onViewClicked'");
    privacyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  public void unbind() {
    MSGLoginActivity target = this.target;
    // A second unbind call fails here instead of dereferencing already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to views after unbinding.
    target.phoneEd = null;
    target.signIn = null;
    target.goSign = null;
    target.llBottom = null;
    target.topPhone = null;
    target.verify_bt = null;
    target.llTop = null;
    target.chechprivacy = null;
    target.verificationcode = null;

    // Removing each listener drops the anonymous listener objects, which hold the target activity,
    // from the views.
    signInView.setOnClickListener(null);
    signInView = null;
    goSignView.setOnClickListener(null);
    goSignView = null;
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    privacyCheckView.setOnClickListener(null);
    privacyCheckView = null;
    agreementLinkView.setOnClickListener(null);
    agreementLinkView = null;
    privacyLinkView.setOnClickListener(null);
    privacyLinkView = null;
  }
}
