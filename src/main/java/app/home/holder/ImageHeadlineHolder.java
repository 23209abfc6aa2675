/*
 * Caches a cover image, title and subtitle labels and a container for one row, each looked up once
 * in the constructor.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class ImageHeadlineHolder extends RecyclerView.ViewHolder {

  public ShapeableImageView coverImage;
  public TextView titleText;
  public TextView subtitleText;
  public LinearLayout container;

  public ImageHeadlineHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(2131362453);
    subtitleText = itemView.findViewById(2131362450);
    coverImage = itemView.findViewById(2131362451);
    // Container id 2131362723 recurs in several holders here, each of which types it as a
    // LinearLayout.
    container = itemView.findViewById(2131362723);
  }
}
