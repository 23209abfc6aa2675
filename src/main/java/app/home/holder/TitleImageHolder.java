/*
 * Holds a title, a subtitle and a cover image for one row, each looked up once. Both labels are
 * AppCompatTextView, so the layout must supply that class or a subclass at their ids.
 */
package app.home.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.google.android.material.imageview.ShapeableImageView;

public class TitleImageHolder extends RecyclerView.ViewHolder {
  public AppCompatTextView titleText;
  public AppCompatTextView subtitleText;
  public ShapeableImageView coverImage;

  public TitleImageHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(R.id.title);
    subtitleText = itemView.findViewById(2131362448);
    coverImage = itemView.findViewById(2131362461);
  }
}
