/*
 * Binds the seven views of a ChuangTouActivity list row to the fields of its ViewHolder. inject
 * looks up each view by resource id through the ButterKnife Finder and casts it to the field's
 * type. If a lookup returns null, it throws an IllegalStateException that names the field. reset
 * sets every field back to null.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class ChuangTouActivity$ViewHolder$$ViewInjector
{
    /**
     * Lookups run in a fixed order and stop at the first missing id. If luntan_des is missing,
     * zhuangtai has already been set but des and every later field stay unassigned. Each cast
     * assumes the view type in the row layout matches the field, or a ClassCastException is
     * thrown.
     */
    public static void inject(ButterKnife.Finder finder, final ChuangTouActivity.ViewHolder target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.luntan_zhuangtai);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362676' for field 'zhuangtai' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.zhuangtai = (ImageView) view;
        view = finder.findById(source, R.id.luntan_des);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362677' for field 'des' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.des = (TextView) view;
        view = finder.findById(source, R.id.luntan_photo);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362674' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.photo = (ImageView) view;
        view = finder.findById(source, R.id.luntan_time);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362681' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.time = (TextView) view;
        view = finder.findById(source, R.id.luntan_diqu);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362679' for field 'diqu' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.diqu = (TextView) view;
        // The luntan_xingye view is stored in the field hangye. The id and the field name differ,
        // so renaming one does not rename the other.
        view = finder.findById(source, R.id.luntan_xingye);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362678' for field 'hangye' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.hangye = (TextView) view;
        view = finder.findById(source, R.id.luntan_name);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362675' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.name = (TextView) view;
    }

    /**
     * Drops every view reference the holder keeps. It does nothing to the views themselves.
     */
    public static void reset(ChuangTouActivity.ViewHolder target)
    {
        target.zhuangtai = null;
        target.des = null;
        target.photo = null;
        target.time = null;
        target.diqu = null;
        target.hangye = null;
        target.name = null;
    }
}
