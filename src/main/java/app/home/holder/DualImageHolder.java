/*
 * Holds a row with two side-by-side shaped images, title, subtitle and date labels, and a
 * container, looked up once per holder.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class DualImageHolder extends RecyclerView.ViewHolder {
  public TextView titleText;
  public TextView subtitleText;
  public TextView dateText;
  public ShapeableImageView leftImage;
  public ShapeableImageView rightImage;
  public LinearLayout container;

  public DualImageHolder(View itemView) {
    super(itemView);
    leftImage = itemView.findViewById(2131362550);
    rightImage = itemView.findViewById(2131362551);
    titleText = itemView.findViewById(2131362549);
    // BannerHolder reads ids 2131362547 and 2131362552 as timeText and subtitleText; here they are
    // read as subtitleText and dateText.
    subtitleText = itemView.findViewById(2131362547);
    dateText = itemView.findViewById(2131362552);
    container = itemView.findViewById(2131362723);
  }
}
