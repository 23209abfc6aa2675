/*
 * Holds four text labels for one row, found once in the constructor. Their ids run downward from
 * 2131362256 to 2131362253 in the order title, subtitle, date, count.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class QuadTextHolder extends RecyclerView.ViewHolder {

  public TextView titleText;
  public TextView subtitleText;
  public TextView dateText;
  public TextView countText;

  public QuadTextHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(2131362256);
    subtitleText = itemView.findViewById(2131362255);
    dateText = itemView.findViewById(2131362254);
    countText = itemView.findViewById(2131362253);
  }
}
