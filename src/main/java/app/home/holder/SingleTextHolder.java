/*
 * Keeps the single label of a text-only row, looked up once when the holder is created.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SingleTextHolder extends RecyclerView.ViewHolder {
  public TextView titleText;

  public SingleTextHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(2131362185);
  }
}
