/*
 * Holds a row with a cover, title, subtitle and time labels, a progress bar, a left container, an
 * arrow image and an outer container. Each is found once by id in the constructor.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public class LoadingHolder extends RecyclerView.ViewHolder {

  public TextView titleText;
  public TextView subtitleText;
  public TextView timeText;
  public ShapeableImageView coverImage;
  public ProgressBar progressBar;
  public LinearLayout leftContainer;
  public AppCompatImageView arrowImage;
  public RelativeLayout container;

  public LoadingHolder(View itemView) {
    super(itemView);
    titleText = itemView.findViewById(2131363060);
    subtitleText = itemView.findViewById(2131363063);
    timeText = itemView.findViewById(2131363062);
    progressBar = itemView.findViewById(2131363061);
    coverImage = itemView.findViewById(2131363059);
    leftContainer = itemView.findViewById(2131362113);
    arrowImage = itemView.findViewById(2131362114);
    // Unlike the other holders that read id 2131362720, this one types it as a RelativeLayout. It
    // must be built on a layout whose view at that id is a RelativeLayout, or this assignment
    // throws ClassCastException.
    container = itemView.findViewById(2131362720);
  }
}
