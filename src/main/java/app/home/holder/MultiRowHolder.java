package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * A cover, two icons, three text views and five containers. Only the cover and title ids are
 * shared with other holders here.
 */
public class MultiRowHolder extends RecyclerView.ViewHolder {

  public AppCompatTextView titleText;
  public AppCompatTextView subtitleText;
  public AppCompatTextView countText;
  public ShapeableImageView coverImage;
  public AppCompatImageView iconA;
  public AppCompatImageView iconB;
  public LinearLayout containerA;
  public LinearLayout containerB;
  public LinearLayout containerC;
  public LinearLayout containerD;
  public LinearLayout containerE;

  public MultiRowHolder(View itemView) {
    super(itemView);
    coverImage = itemView.findViewById(2131362461);
    iconA = itemView.findViewById(2131362046);
    iconB = itemView.findViewById(2131362492);
    titleText = itemView.findViewById(R.id.title);
    subtitleText = itemView.findViewById(2131362494);
    countText = itemView.findViewById(2131362059);

    // Each container has its own id; a null field means that id is missing from the inflated
    // layout.
    containerA = itemView.findViewById(2131362930);
    containerB = itemView.findViewById(2131362493);
    containerC = itemView.findViewById(2131362047);
    containerD = itemView.findViewById(2131362058);
    containerE = itemView.findViewById(2131362516);
  }
}
