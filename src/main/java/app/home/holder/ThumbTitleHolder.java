/*
 * Holds a cover image, a title, a badge image and a container for one row, each looked up once per
 * holder.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.google.android.material.imageview.ShapeableImageView;

public class ThumbTitleHolder extends RecyclerView.ViewHolder {
  public ShapeableImageView coverImage;
  public AppCompatTextView titleText;
  /**
   * Typed AppCompatImageView, so the view at id 2131363147 must be that class or a subclass of it,
   * or construction throws ClassCastException.
   */
  public AppCompatImageView badgeImage;
  public LinearLayout container;

  public ThumbTitleHolder(View itemView) {
    super(itemView);
    container = itemView.findViewById(2131362723);
    coverImage = itemView.findViewById(2131362461);
    titleText = itemView.findViewById(R.id.title);
    badgeImage = itemView.findViewById(2131363147);
  }
}
