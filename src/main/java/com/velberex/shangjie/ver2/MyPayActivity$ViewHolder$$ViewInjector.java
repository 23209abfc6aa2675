/*
 * Binds the five views of one order row into a MyPayActivity.ViewHolder. inject looks each view up
 * through the ButterKnife Finder by its resource id and casts it into the matching holder field.
 * It throws IllegalStateException as soon as any required view is missing. reset clears the same
 * five fields.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class MyPayActivity$ViewHolder$$ViewInjector {
  /**
   * Lookups run in the order price, photo, pay, name, time. A missing view throws before the later
   * fields are set, so fields assigned earlier keep their views.
   */
  public static void inject(ButterKnife.Finder finder, final MyPayActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296784' for field 'price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.price = (TextView) view;
    view = finder.findById(source, R.id.order_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296782' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
    view = finder.findById(source, R.id.order_pay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296785' for field 'pay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pay = (TextView) view;
    view = finder.findById(source, R.id.order_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296783' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;
    view = finder.findById(source, R.id.order_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296398' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
  }

  /**
   * Only the holder's five references are set to null; the views themselves are left unchanged.
   */
  public static void reset(MyPayActivity.ViewHolder target) {
    target.price = null;
    target.photo = null;
    target.pay = null;
    target.name = null;
    target.time = null;
  }
}
