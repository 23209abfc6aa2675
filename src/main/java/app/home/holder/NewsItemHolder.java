/*
 * Keeps a cover image, title and time labels, a count label, an icon and a container for one
 * news-style row, each looked up once by id.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.google.android.material.imageview.ShapeableImageView;

public class NewsItemHolder extends RecyclerView.ViewHolder {

  public ShapeableImageView coverImage;
  public TextView titleText;
  public TextView timeText;
  public ImageView iconImage;
  public LinearLayout container;
  public TextView countText;

  public NewsItemHolder(View itemView) {
    super(itemView);
    // The cover, title, time and container ids match ImageTimeHolder's, but here the cover must be
    // a ShapeableImageView rather than any ImageView.
    coverImage = itemView.findViewById(2131362461);
    titleText = itemView.findViewById(R.id.title);
    timeText = itemView.findViewById(R.id.time);
    container = itemView.findViewById(2131362723);
    countText = itemView.findViewById(2131363146);
    iconImage = itemView.findViewById(2131363148);
  }
}
