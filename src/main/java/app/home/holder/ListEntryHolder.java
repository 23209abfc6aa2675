/*
 * Caches a list entry's cover image, name, content and date labels, a like icon and like count,
 * reply and like layouts, and a nested RecyclerView. Each lookup happens once in the constructor.
 * The nested list shows nothing until the code that binds this row gives it an adapter and a
 * layout manager.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class ListEntryHolder extends RecyclerView.ViewHolder {

  public ShapeableImageView coverImage;
  public ImageView likeIcon;
  public RecyclerView recyclerView;
  public TextView contentText;
  public TextView nameText;
  public TextView dateText;
  public TextView likeCountText;
  public LinearLayout replyLayout;
  public LinearLayout likeLayout;

  public ListEntryHolder(View itemView) {
    super(itemView);
    // These ids overlap ColumnHolder's under other names: contentText here is ColumnHolder's
    // dateText, and nameText here is its titleText.
    coverImage = itemView.findViewById(2131363196);
    contentText = itemView.findViewById(2131363197);
    nameText = itemView.findViewById(2131363200);
    dateText = itemView.findViewById(2131363198);
    replyLayout = itemView.findViewById(2131362464);
    // likeLayout and likeIcon read the ids that ColumnHolder stores as leftLayout and iconImage.
    likeLayout = itemView.findViewById(2131362384);
    likeIcon = itemView.findViewById(2131362383);
    recyclerView = itemView.findViewById(2131362060);
    likeCountText = itemView.findViewById(2131363199);
  }
}
