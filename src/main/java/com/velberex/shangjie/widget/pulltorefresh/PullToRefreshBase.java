/*
 * Lays out a zero-height LoadingLayout header above a FrameLayout wrapper that holds the
 * subclass's view, and lets a downward drag grow the header while the subclass reports its top is
 * in view. onInterceptTouchEvent watches a gesture until it moves down past the touch slop, then
 * claims it. onTouchEvent then sizes the header to half the finger's travel and picks a state from
 * that height; on release it either refreshes or collapses. Both handlers share state, downY and
 * dragging, and only setState changes the header's label and its height at rest. While REFRESHING,
 * both handlers return false, so touches pass to the children until onRefreshComplete.
 */
package com.velberex.shangjie.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velberex.shangjie.widget.pulltorefresh.internal.LoadingLayout;

/**
 * A view that can be pulled down from its top to refresh. It stacks a loading header above a
 * wrapper holding the refreshable view. Pulling past the header's height and letting go shows the
 * header as refreshing and calls the OnRefreshListener; onRefreshComplete() hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The edge that can be pulled.
     */
    public enum Mode {
        /**
         * The only value; the constructor that takes a Mode ignores it.
         */
        PULL_FROM_START
    }

    /**
     * The look of the loading header.
     */
    public enum AnimationStyle {
        /**
         * The only value; the constructor that takes an AnimationStyle ignores it.
         */
        FLIP
    }

    /**
     * Where a pull stands.
     */
    public enum State {
        /**
         * A pull runs RESET, then PULL_TO_REFRESH and RELEASE_TO_REFRESH in either order, then
         * REFRESHING or back to RESET on release.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Called from onTouchEvent when a drag is let go in RELEASE_TO_REFRESH, after the header
     * already shows as refreshing.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called by subclasses such as PullToRefreshListView, not by this class.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * The header moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Its height is changed only through setHeaderHeight; it starts at 0.
     */
    private final LoadingLayout header;
    private final FrameLayout refreshableViewWrapper;
    private final T refreshableView;
    /**
     * 60dp in pixels, e.g. 180 at density 3.0; both the release threshold and the header's height
     * while refreshing.
     */
    private final int headerHeight;
    private final int touchSlop;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    /**
     * Moved to the finger's position when a drag starts, so the header grows from 0 rather than
     * from the slop distance.
     */
    private float downY;
    /**
     * Set only by startDragIfPulled; cleared on a new down or on release.
     */
    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * mode and animationStyle are not used.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animationStyle) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshableViewWrapper = new FrameLayout(context);
        // This runs before the subclass's own field initializers, so an implementation must not
        // depend on them.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the wrapper all space left under the header, so the list
        // shrinks as the header grows.
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Creates the view that is pulled; called once, from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /**
     * Returns the header itself; new labels show at its next state change.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Shows the header as refreshing. The refresh listener is not called: the caller starts the
     * load itself.
     */
    public void setRefreshing() {
        setState(State.REFRESHING);
    }

    /**
     * Hides the header once a load has finished.
     */
    public void onRefreshComplete() {
        setState(State.RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting while refreshing lets the list scroll normally.
        if (state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming the down only at the top makes the following moves arrive here;
                // otherwise they go elsewhere.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                if (dragging) {
                    // A finger 300px below downY gives a 150px header; moving back above downY
                    // clamps to 0 while the drag stays live.
                    int pulled = Math.max(0, Math.round((event.getY() - downY) / FRICTION));
                    setHeaderHeight(pulled);
                    // With headerHeight 180, a 150px pull shows the pull label and a 200px pull
                    // the release label.
                    setState(pulled >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so a cancelled drag past the threshold still
            // refreshes.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        // State is set before the listener runs, so a listener that calls
                        // onRefreshComplete at once ends in RESET.
                        setState(State.REFRESHING);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return dragging;
    }

    private void startDragIfPulled(MotionEvent event) {
        // Only downward travel beyond the slop counts, and only while the view is at its top.
        if (!dragging && event.getY() - downY > touchSlop && isReadyForPull()) {
            dragging = true;
            downY = event.getY();
        }
    }

    private void setState(State newState) {
        state = newState;
        // The label is reapplied on every call, even when the state has not changed.
        switch (newState) {
            case RESET:
                header.pullToRefresh();
                setHeaderHeight(0);
                break;
            case PULL_TO_REFRESH:
                header.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                header.releaseToRefresh();
                break;
            case REFRESHING:
                header.refreshing();
                // The header snaps to its full height however far it was pulled.
                setHeaderHeight(headerHeight);
                break;
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // Most moves repeat the last height, so this skips needless relayouts.
        if (params.height != height) {
            params.height = height;
            header.setLayoutParams(params);
        }
    }
}
