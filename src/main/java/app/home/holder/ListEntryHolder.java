package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * A row with fixed views plus a nested RecyclerView, which needs its own adapter and layout
 * manager before it shows items.
 */
public class ListEntryHolder extends RecyclerView.ViewHolder {

  public ShapeableImageView coverImage;
  public ImageView iconImage;
  public RecyclerView recyclerView;
  public TextView titleText;
  public TextView nameText;
  public TextView dateText;
  public TextView footerText;
  public LinearLayout container1;
  public LinearLayout container2;

  public ListEntryHolder(View itemView) {
    super(itemView);
    // These ids overlap ColumnHolder's under other names: titleText here is ColumnHolder's
    // dateText, and nameText here is its titleText.
    coverImage = itemView.findViewById(2131363196);
    titleText = itemView.findViewById(2131363197);
    nameText = itemView.findViewById(2131363200);
    dateText = itemView.findViewById(2131363198);
    container1 = itemView.findViewById(2131362464);
    container2 = itemView.findViewById(2131362384);
    iconImage = itemView.findViewById(2131362383);
    recyclerView = itemView.findViewById(2131362060);
    footerText = itemView.findViewById(2131363199);
  }
}
