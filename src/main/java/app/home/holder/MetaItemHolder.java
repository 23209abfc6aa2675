/*
 * Keeps a cover image, title, subtitle, time and count labels and a container for one row, each
 * looked up once at construction.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class MetaItemHolder extends RecyclerView.ViewHolder {

  public ShapeableImageView coverImage;
  public TextView titleText;
  public TextView subtitleText;
  public TextView timeText;
  public TextView countText;
  public LinearLayout container;

  public MetaItemHolder(View itemView) {
    super(itemView);
    coverImage = itemView.findViewById(2131362509);
    titleText = itemView.findViewById(2131362511);
    subtitleText = itemView.findViewById(2131362514);
    timeText = itemView.findViewById(2131362515);
    countText = itemView.findViewById(2131362512);
    // Typed LinearLayout, the same type every other holder here gives id 2131362723.
    container = itemView.findViewById(2131362723);
  }
}
