/*
 * Caches the views of a detailed card row: a cover, an icon, a play icon, title, subtitle, date
 * and count labels, and a container. Each is found once by id in the constructor, so a bind only
 * sets content on these fields.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class DetailedCardHolder extends RecyclerView.ViewHolder {

  public TextView titleText;
  public TextView subtitleText;
  public ShapeableImageView coverImage;
  public ImageView iconImage;
  public TextView countText;
  public TextView dateText;
  public ImageView playIcon;
  public LinearLayout container;

  public DetailedCardHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(2131363140);
    subtitleText = itemView.findViewById(2131362934);
    coverImage = itemView.findViewById(2131362933);
    iconImage = itemView.findViewById(2131362936);
    dateText = itemView.findViewById(2131363108);
    countText = itemView.findViewById(2131362935);
    playIcon = itemView.findViewById(2131361969);
    // Container id 2131362720 is also read by ArticleDetailHolder, PhotoDetailHolder and
    // LoadingHolder; here the view at that id must be a LinearLayout or this assignment fails.
    container = itemView.findViewById(2131362720);
  }
}
