/*
 * Holds a heading label and an inner RecyclerView for one row; list id 2131362832 is the same one
 * TitleListHolder reads.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class NestedListHolder extends RecyclerView.ViewHolder {

  public TextView titleText;
  public RecyclerView listView;

  public NestedListHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(2131362102);
    listView = itemView.findViewById(2131362832);
  }
}
