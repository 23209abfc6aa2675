/*
 * Holds a cover image, a small icon, title and subtitle labels and a container, each found once by
 * id so an adapter can fill them on every bind.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class ImageTextHolder extends RecyclerView.ViewHolder {
  public ShapeableImageView coverImage;
  public ImageView iconImage;
  public TextView titleText;
  public TextView subtitleText;
  public LinearLayout container;

  public ImageTextHolder(View itemView) {
    super(itemView);
    // Cover id 2131362461 is shared with ImageTimeHolder, MultiRowHolder, NewsItemHolder and the
    // thumb holders; here it must be a ShapeableImageView.
    coverImage = itemView.findViewById(2131362461);
    iconImage = itemView.findViewById(2131361955);
    titleText = itemView.findViewById(2131362658);
    subtitleText = itemView.findViewById(2131362118);
    container = itemView.findViewById(2131362723);
  }
}
