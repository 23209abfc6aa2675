/*
 * Keeps a CardView row and its title label, found once in the constructor so an adapter can reuse
 * them across binds.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

public class CardHolder extends RecyclerView.ViewHolder {
  public TextView titleText;
  public CardView cardView;

  public CardHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(R.id.title);
    cardView = itemView.findViewById(2131361991);
  }
}
