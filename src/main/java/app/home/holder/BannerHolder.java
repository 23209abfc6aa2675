/*
 * Holds the views of a row that pairs a ViewPager with title, subtitle and time labels. Each is
 * looked up once when the holder is built, so a bind can set them directly.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

public class BannerHolder extends RecyclerView.ViewHolder {

  public ViewPager pager;
  public TextView titleText;
  public TextView subtitleText;
  public TextView timeText;
  public LinearLayout container;

  public BannerHolder(View itemView) {
    super(itemView);
    pager = itemView.findViewById(2131362034);
    container = itemView.findViewById(2131362395);
    // The title comes from a named R.id constant while the other views use raw numeric ids; both
    // are looked up the same way.
    titleText = itemView.findViewById(R.id.title);
    subtitleText = itemView.findViewById(2131362552);
    timeText = itemView.findViewById(2131362547);
  }
}
