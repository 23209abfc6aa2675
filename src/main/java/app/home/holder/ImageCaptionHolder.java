/*
 * Keeps an image with title, subtitle and time captions, each found once by id when the holder is
 * created, so rebinding a recycled row only updates content.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class ImageCaptionHolder extends RecyclerView.ViewHolder {
  public ShapeableImageView imageView;
  public TextView titleText;
  public TextView subtitleText;
  public TextView timeText;

  public ImageCaptionHolder(View itemView) {
    super(itemView);
    imageView = itemView.findViewById(2131363254);
    titleText = itemView.findViewById(2131363257);
    subtitleText = itemView.findViewById(2131363256);
    timeText = itemView.findViewById(2131363255);
  }
}
