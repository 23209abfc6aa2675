/*
 * Keeps a title and an inner RecyclerView for one row; it reads the same list id as
 * NestedListHolder but a different title id.
 */
package app.home.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

public class TitleListHolder extends RecyclerView.ViewHolder {
  public AppCompatTextView titleText;
  public RecyclerView listView;

  public TitleListHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(R.id.title);
    listView = itemView.findViewById(2131362832);
  }
}
