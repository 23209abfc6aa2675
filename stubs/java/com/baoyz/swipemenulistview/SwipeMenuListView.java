// Stand-in for the swipe-menu list library (not served): a ListView whose rows, swiped to the left,
// show the menu the creator fills; a tap on a menu button reaches the listener with the row and the
// button's index, and closes the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
  public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
  }

  private SwipeMenuCreator menuCreator;
  private OnMenuItemClickListener menuItemClickListener;
  private MenuAdapter menuAdapter;
  private int openPosition = INVALID_POSITION;
  private float downX;
  private float downY;
  private int downPosition;

  public SwipeMenuListView(Context context) {
    super(context);
  }

  public SwipeMenuListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setMenuCreator(SwipeMenuCreator menuCreator) {
    this.menuCreator = menuCreator;
  }

  public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
    this.menuItemClickListener = listener;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
    super.setAdapter(menuAdapter);
  }

  /** Shows the menu of the row at this adapter position, closing any other; -1 closes all. */
  public void openMenu(int position) {
    openPosition = position;
    if (menuAdapter != null) {
      menuAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downX = event.getX();
      downY = event.getY();
      downPosition = pointToPosition((int) downX, (int) downY);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      float dx = event.getX() - downX;
      // Unlike the library, whose row follows the finger as the menu slides open, the stub acts
      // only when the finger lifts: a move wider than three times the vertical move and an eighth
      // of the list's width opens the pressed row's menu at once if leftward, and closes every
      // menu if rightward.
      if (Math.abs(dx) > 3 * Math.abs(event.getY() - downY) && Math.abs(dx) > getWidth() / 8f) {
        openMenu(dx < 0 ? downPosition - getHeaderViewsCount() : INVALID_POSITION);
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
      }
    }
    return super.onTouchEvent(event);
  }

  private class MenuAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;

    MenuAdapter(ListAdapter adapter) {
      this.adapter = adapter;
      adapter.registerDataSetObserver(new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
          notifyDataSetChanged();
        }
      });
    }

    @Override
    public ListAdapter getWrappedAdapter() {
      return adapter;
    }

    @Override
    public int getCount() {
      return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
      return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
      return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
      return adapter.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View old = convertView != null && convertView.getTag() == this ? ((ViewGroup) convertView).getChildAt(0) : null;
      View content = adapter.getView(position, old, parent);
      if (content.getParent() != null) {
        ((ViewGroup) content.getParent()).removeView(content);
      }
      // Every bind wraps the row in a new layout whose menu buttons show beside the content, where
      // the library keeps the menu past the row's edge until it slides in.
      LinearLayout row = new LinearLayout(getContext());
      row.setTag(this);
      row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      if (position == openPosition && menuCreator != null) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
          SwipeMenuItem item = menu.getMenuItems().get(i);
          TextView button = new TextView(getContext());
          button.setText(item.title);
          button.setGravity(Gravity.CENTER);
          button.setBackground(item.background);
          button.setTextColor(item.titleColor);
          if (item.titleSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
          }
          final int index = i;
          button.setOnClickListener(v -> {
            openMenu(INVALID_POSITION);
            if (menuItemClickListener != null) {
              menuItemClickListener.onMenuItemClick(position, menu, index);
            }
          });
          row.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
      }
      return row;
    }
  }
}
