/*
 * A SwipeRefreshLayout that lets a move gesture reach its normal interception check only after the
 * finger is at least the touch slop below where it went down. Smaller moves and upward moves are
 * never intercepted here.
 */
package com.velberex.shangjie.v5.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SjSwipefresh extends SwipeRefreshLayout {

    private int touchSlop;
    private float lastTouchY;

    public SjSwipefresh(Context context) {
        this(context, null);
    }

    public SjSwipefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at the system's scaled touch slop; setTouchSlop can change it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - lastTouchY;
                // The distance is measured from the down position, not the previous move. With a
                // slop of 8 and a down at y=100, a move to y=105 gives 5 and is not intercepted,
                // while a move to y=110 gives 10 and goes to the parent's check.
                if (deltaY < touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
