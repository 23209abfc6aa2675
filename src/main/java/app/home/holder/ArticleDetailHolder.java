/*
 * Caches the views of one article-style row so a RecyclerView adapter can fill them on each bind
 * without searching the view tree again. The constructor looks up each view once by its numeric
 * id.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class ArticleDetailHolder extends RecyclerView.ViewHolder {
  public TextView titleText;
  public TextView subtitleText;
  public ShapeableImageView coverImage;
  public ImageView thumbImage;
  public TextView viewCountText;
  public TextView dateText;
  public LinearLayout container;

  /**
   * If itemView lacks one of these ids, findViewById returns null and that field stays null. A
   * view whose class differs from the field type makes the assignment throw ClassCastException.
   */
  public ArticleDetailHolder(View itemView) {
    super(itemView);
    coverImage = itemView.findViewById(2131362561);
    titleText = itemView.findViewById(2131362562);
    subtitleText = itemView.findViewById(2131362563);
    dateText = itemView.findViewById(2131362560);
    viewCountText = itemView.findViewById(2131362120);
    thumbImage = itemView.findViewById(2131362558);
    container = itemView.findViewById(2131362720);
  }
}
