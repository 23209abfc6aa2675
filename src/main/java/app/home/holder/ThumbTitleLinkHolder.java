/*
 * Keeps a cover image, a title, an icon and a container for one row, each found once at
 * construction.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.google.android.material.imageview.ShapeableImageView;

public class ThumbTitleLinkHolder extends RecyclerView.ViewHolder {

  public ShapeableImageView coverImage;
  public AppCompatTextView titleText;
  public ImageView iconImage;
  public LinearLayout container;

  public ThumbTitleLinkHolder(View itemView) {
    super(itemView);
    coverImage = itemView.findViewById(2131362461);
    titleText = itemView.findViewById(R.id.title);
    // The cover, title and container ids are the same as ThumbTitleHolder's; only this icon id
    // differs, and it is typed as a plain ImageView.
    iconImage = itemView.findViewById(2131361923);
    container = itemView.findViewById(2131362723);
  }
}
