/*
 * Binds three views of LevelActivity's layout to its annotated fields. inject finds each view by
 * id through the ButterKnife Finder, casts it, and throws IllegalStateException naming the field
 * when the view is absent. reset sets all three fields back to null.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;
import com.velberex.shangjie.widget.NotMoveExpandableListView;

public class LevelActivity$$ViewInjector
{
    /**
     * Binding runs in the order jingyz, list, level. A missing view stops binding there, so the
     * later fields stay unset.
     */
    public static void inject(ButterKnife.Finder finder, final LevelActivity target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.user_jingyz);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362136' for field 'mUser_jingyz' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mUser_jingyz = (TextView) view;
        view = finder.findById(source, R.id.notmoveexpandablelistview);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362137' for field 'mNotmoveexpandablelistview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mNotmoveexpandablelistview = (NotMoveExpandableListView) view;
        view = finder.findById(source, R.id.user_level);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131362134' for field 'mUser_level' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mUser_level = (TextView) view;
    }

    public static void reset(LevelActivity target)
    {
        target.mUser_jingyz = null;
        target.mNotmoveexpandablelistview = null;
        target.mUser_level = null;
    }
}
