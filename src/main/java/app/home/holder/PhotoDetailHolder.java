/*
 * Caches a banner image, an avatar, title, subtitle, date and count labels, an icon and a
 * container for one row. Apart from the banner, each id is one ArticleDetailHolder also reads,
 * with the avatar taking that holder's cover id.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class PhotoDetailHolder extends RecyclerView.ViewHolder {

  public ShapeableImageView bannerImage;
  public ShapeableImageView avatarImage;
  public TextView titleText;
  public TextView subtitleText;
  public TextView countText;
  public TextView dateText;
  public ImageView iconImage;
  public LinearLayout container;

  public PhotoDetailHolder(View itemView) {
    super(itemView);
    // bannerImage is the only view looked up here that ArticleDetailHolder does not read.
    bannerImage = itemView.findViewById(2131362826);
    avatarImage = itemView.findViewById(2131362561);
    titleText = itemView.findViewById(2131362562);
    subtitleText = itemView.findViewById(2131362563);
    dateText = itemView.findViewById(2131362560);
    countText = itemView.findViewById(2131362120);
    iconImage = itemView.findViewById(2131362558);
    container = itemView.findViewById(2131362720);
  }
}
