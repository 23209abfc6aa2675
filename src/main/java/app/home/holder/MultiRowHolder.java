/*
 * Caches the views of a post-style row: a cover image, a title, like and comment labels, like and
 * favorite icons, share, like, favorite and comment layouts, and an action bar layout. Each is
 * found once in the constructor, so a bind can set text, icons and listeners on the fields
 * directly.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.google.android.material.imageview.ShapeableImageView;

public class MultiRowHolder extends RecyclerView.ViewHolder {

  public AppCompatTextView titleText;
  public AppCompatTextView likeText;
  public AppCompatTextView commentText;
  public ShapeableImageView coverImage;
  public AppCompatImageView favoriteIcon;
  public AppCompatImageView likeIcon;
  public LinearLayout shareLayout;
  public LinearLayout likeLayout;
  public LinearLayout favoriteLayout;
  public LinearLayout commentLayout;
  public LinearLayout actionBar;

  public MultiRowHolder(View itemView) {
    super(itemView);
    coverImage = itemView.findViewById(2131362461);
    favoriteIcon = itemView.findViewById(2131362046);
    likeIcon = itemView.findViewById(2131362492);
    titleText = itemView.findViewById(R.id.title);
    likeText = itemView.findViewById(2131362494);
    commentText = itemView.findViewById(2131362059);

    // Share has only a layout field. Like has a layout, an icon and a label, favorite has a layout
    // and an icon, and comment has a layout and a label.
    shareLayout = itemView.findViewById(2131362930);
    likeLayout = itemView.findViewById(2131362493);
    favoriteLayout = itemView.findViewById(2131362047);
    commentLayout = itemView.findViewById(2131362058);
    actionBar = itemView.findViewById(2131362516);
  }
}
