// Stand-in for the pinned-section list view (not served): a ListView that keeps the header row of the
// section being scrolled through drawn at its top. Rows whose view type the adapter calls pinned are
// the section headers.
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {
  public interface PinnedSectionListAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
  }

  private View pinnedView;
  private int pinnedPosition = INVALID_POSITION;

  public PinnedSectionListView(Context context) {
    super(context);
  }

  public PinnedSectionListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Unlike the library view, the pinned header here is only redrawn at the top: the next section's
   * header never pushes it up, and it takes no touches.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    ListAdapter adapter = getAdapter();
    int first = getFirstVisiblePosition();
    if (adapter == null || getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop() && isPinned(adapter, first)) {
      return;
    }
    int section = first;
    while (section >= 0 && !isPinned(adapter, section)) {
      section--;
    }
    if (section < 0) {
      return;
    }
    if (section != pinnedPosition || pinnedView == null) {
      pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
      pinnedPosition = section;
      int width = getWidth() - getPaddingLeft() - getPaddingRight();
      pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
    }
    canvas.save();
    canvas.translate(getPaddingLeft(), getPaddingTop());
    pinnedView.draw(canvas);
    canvas.restore();
  }

  private boolean isPinned(ListAdapter adapter, int position) {
    if (position >= adapter.getCount()) {
      return false;
    }
    ListAdapter inner = adapter instanceof android.widget.WrapperListAdapter
        ? ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    int innerPosition = position - getHeaderViewsCount();
    return inner instanceof PinnedSectionListAdapter && innerPosition >= 0 && innerPosition < inner.getCount()
        && ((PinnedSectionListAdapter) inner).isItemViewTypePinned(inner.getItemViewType(innerPosition));
  }
}
