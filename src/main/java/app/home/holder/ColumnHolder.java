/*
 * Holds a row with title, subtitle and date labels, left and right layouts and an icon, all looked
 * up once at construction.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ColumnHolder extends RecyclerView.ViewHolder {
  public TextView titleText;
  public TextView subtitleText;
  public TextView dateText;
  public LinearLayout leftLayout;
  public LinearLayout rightLayout;
  public ImageView iconImage;

  public ColumnHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(2131363200);
    subtitleText = itemView.findViewById(2131363198);
    dateText = itemView.findViewById(2131363197);
    // ListEntryHolder reads these same two ids, for leftLayout and iconImage, as its likeLayout
    // and likeIcon.
    leftLayout = itemView.findViewById(2131362384);
    rightLayout = itemView.findViewById(2131362967);
    iconImage = itemView.findViewById(2131362383);
  }
}
