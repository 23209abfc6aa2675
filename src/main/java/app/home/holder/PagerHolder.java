/*
 * Holds a ViewPager and a title label for one row, found once in the constructor so a bind can
 * reach them directly.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

public class PagerHolder extends RecyclerView.ViewHolder {

  public ViewPager pager;
  public TextView titleText;

  public PagerHolder(View itemView) {
    super(itemView);
    pager = itemView.findViewById(2131363216);
    titleText = itemView.findViewById(R.id.title);
  }
}
