/*
 * Keeps an image, a title, a time label and a container for one row, each located once in the
 * constructor.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

public class ImageTimeHolder extends RecyclerView.ViewHolder {
  public ImageView imageView;
  public TextView titleText;
  public TextView timeText;
  public LinearLayout container;

  public ImageTimeHolder(View itemView) {
    super(itemView);
    // Typed as a plain ImageView, so any ImageView subclass at this id is accepted.
    imageView = itemView.findViewById(2131362461);
    titleText = itemView.findViewById(R.id.title);
    timeText = itemView.findViewById(R.id.time);
    container = itemView.findViewById(2131362723);
  }
}
