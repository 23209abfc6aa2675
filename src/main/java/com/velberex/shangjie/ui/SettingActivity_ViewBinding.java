/*
 * Binds SettingActivity to its layout. The constructor finds each required view in source, casts
 * it to the field's type and stores it on the activity. For every clickable id it also keeps the
 * view in a private field and attaches a debounced listener that calls target.onClick. unbind
 * undoes all of this by nulling the activity's view fields and detaching every listener. It can
 * succeed only once, because the cleared target makes a second call throw.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity being bound; unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private SettingActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener. Three of them, msignoutri,
     * user_agreement and privacy_policy, have no activity field and are reachable only through
     * these references.
     */
    private View viewLlShare;
    private View viewMsignout;
    private View viewMclearCachell;
    private View viewMcommentKsjll;
    private View viewMboutKsjll;
    private View viewPhoneTx;
    private View viewMobilePhoneTx;
    private View viewPhoneCancletx;
    private View viewUserfragmentCover;
    private View viewUserfragmentPhone;
    private View viewMphonell;
    private View viewMFeadbackll;
    private View viewMsignoutri;
    private View viewUserAgreement;
    private View viewPrivacyPolicy;


    /**
     * The third argument to each Utils call names the field and/or onClick binding that needs
     * the view.
     */
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // One local is reused for every lookup. Each clickable id follows the same steps: find,
        // cast into the activity field, remember in a private field, attach the listener.
        View view;
        // findRequiredView throws when the id is missing from source, and castView throws when the
        // view is not of the requested class. So a layout mismatch fails here at bind time rather
        // than as a null field later.
        view = Utils.findRequiredView(source, R.id.llShare, "field 'llShare' and method 'onClick'");
        target.llShare = Utils.castView(view, R.id.llShare, "field 'llShare'", LinearLayout.class);
        viewLlShare = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has run a posted re-enable. A quick double tap therefore cannot start the same
        // action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that need only a field and no click handler are found and cast in one
        // findRequiredViewAsType call and are not remembered, because they have no listener to
        // remove.
        target.mCacheSizeShow = Utils.findRequiredViewAsType(source, R.id.mCacheSizeShow, "field 'mCacheSizeShow'", TextView.class);
        target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", SwitchCompat.class);
        target.goodSwitch = Utils.findRequiredViewAsType(source, R.id.goodSwitch, "field 'goodSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.msignout, "field 'msignout' and method 'onClick'");
        target.msignout = Utils.castView(view, R.id.msignout, "field 'msignout'", TextView.class);
        viewMsignout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mclear_cachell, "field 'mclear_cachell' and method 'onClick'");
        target.mclear_cachell = Utils.castView(view, R.id.mclear_cachell, "field 'mclear_cachell'", LinearLayout.class);
        viewMclearCachell = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mcomment_ksjll, "field 'mcomment_ksjll' and method 'onClick'");
        target.mcomment_ksjll = Utils.castView(view, R.id.mcomment_ksjll, "field 'mcomment_ksjll'", LinearLayout.class);
        viewMcommentKsjll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mbout_ksjll, "field 'mbout_ksjll' and method 'onClick'");
        target.mbout_ksjll = Utils.castView(view, R.id.mbout_ksjll, "field 'mbout_ksjll'", LinearLayout.class);
        viewMboutKsjll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mclear_cache = Utils.findRequiredViewAsType(source, R.id.mclear_cache, "field 'mclear_cache'", TextView.class);
        target.mcomment_ksj = Utils.findRequiredViewAsType(source, R.id.mcomment_ksj, "field 'mcomment_ksj'", TextView.class);
        target.mbout_ksj = Utils.findRequiredViewAsType(source, R.id.mbout_ksj, "field 'mbout_ksj'", TextView.class);
        target.mphone_time_tx = Utils.findRequiredViewAsType(source, R.id.mphone_time_tx, "field 'mphone_time_tx'", TextView.class);
        view = Utils.findRequiredView(source, R.id.phone_tx, "field 'phone_tx' and method 'onClick'");
        target.phone_tx = Utils.castView(view, R.id.phone_tx, "field 'phone_tx'", TextView.class);
        viewPhoneTx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mobile_phone_tx, "field 'mobile_phone_tx' and method 'onClick'");
        target.mobile_phone_tx = Utils.castView(view, R.id.mobile_phone_tx, "field 'mobile_phone_tx'", TextView.class);
        viewMobilePhoneTx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_cancletx, "field 'phone_cancletx' and method 'onClick'");
        target.phone_cancletx = Utils.castView(view, R.id.phone_cancletx, "field 'phone_cancletx'", TextView.class);
        viewPhoneCancletx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.userfragment_cover, "field 'userfragment_cover' and method 'onClick'");
        // The cover field is declared as a plain View, so the found view is stored without a cast.
        target.userfragment_cover = view;
        viewUserfragmentCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.userfragment_phone, "field 'userfragment_phone' and method 'onClick'");
        target.userfragment_phone = Utils.castView(view, R.id.userfragment_phone, "field 'userfragment_phone'", LinearLayout.class);
        viewUserfragmentPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mphonell, "field 'mphonell' and method 'onClick'");
        target.mphonell = Utils.castView(view, R.id.mphonell, "field 'mphonell'", LinearLayout.class);
        viewMphonell = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mFeadbackll, "field 'mFeadbackll' and method 'onClick'");
        target.mFeadbackll = Utils.castView(view, R.id.mFeadbackll, "field 'mFeadbackll'", LinearLayout.class);
        viewMFeadbackll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nightmode = Utils.findRequiredViewAsType(source, R.id.nightmode, "field 'nightmode'", SwitchCompat.class);
        // msignoutri, user_agreement and privacy_policy are bound for clicks only. The description
        // names just the method, and no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.msignoutri, "method 'onClick'");
        viewMsignoutri = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onClick'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClick'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * After this returns, the activity's view fields are null and none of the views forward clicks
     * any more. Code in SettingActivity that reads those fields must not run after it.
     */
    @Override
    public void unbind() {

        SettingActivity target = this.target;
        // A second call finds target already null and throws here, before touching the view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so this binding no longer keeps the activity
        // reachable.
        this.target = null;

        // Drops every view reference the constructor stored on the activity, in the same order the
        // constructor assigned them.
        target.llShare = null;
        target.mCacheSizeShow = null;
        target.notify = null;
        target.goodSwitch = null;
        target.msignout = null;
        target.mclear_cachell = null;
        target.mcomment_ksjll = null;
        target.mbout_ksjll = null;
        target.mclear_cache = null;
        target.mcomment_ksj = null;
        target.mbout_ksj = null;
        target.mphone_time_tx = null;
        target.phone_tx = null;
        target.mobile_phone_tx = null;
        target.phone_cancletx = null;
        target.userfragment_cover = null;
        target.userfragment_phone = null;
        target.mphonell = null;
        target.mFeadbackll = null;
        target.nightmode = null;

        // Each listener is an anonymous class holding the activity, so removing it from its view
        // breaks that link before the private reference is cleared. Every listener attached in the
        // constructor must be removed here, or that view keeps calling onClick after unbind.
        viewLlShare.setOnClickListener(null);
        viewLlShare = null;
        viewMsignout.setOnClickListener(null);
        viewMsignout = null;
        viewMclearCachell.setOnClickListener(null);
        viewMclearCachell = null;
        viewMcommentKsjll.setOnClickListener(null);
        viewMcommentKsjll = null;
        viewMboutKsjll.setOnClickListener(null);
        viewMboutKsjll = null;
        viewPhoneTx.setOnClickListener(null);
        viewPhoneTx = null;
        viewMobilePhoneTx.setOnClickListener(null);
        viewMobilePhoneTx = null;
        viewPhoneCancletx.setOnClickListener(null);
        viewPhoneCancletx = null;
        viewUserfragmentCover.setOnClickListener(null);
        viewUserfragmentCover = null;
        viewUserfragmentPhone.setOnClickListener(null);
        viewUserfragmentPhone = null;
        viewMphonell.setOnClickListener(null);
        viewMphonell = null;
        viewMFeadbackll.setOnClickListener(null);
        viewMFeadbackll = null;
        viewMsignoutri.setOnClickListener(null);
        viewMsignoutri = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
    }
}
