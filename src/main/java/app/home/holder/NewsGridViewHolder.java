/*
 * Caches the views of a news row with a title, an author, up to four images split across left and
 * right layouts, and a tag row. All views are found by id once in the constructor, and the adapter
 * sets their content on each bind.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.google.android.material.imageview.ShapeableImageView;

public class NewsGridViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView authorView;
    /**
     * Left and right columns are exposed so the binding code can arrange or hide each side
     * separately.
     */
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    /**
     * The four image fields map in order to the first_image to fourth_image ids.
     */
    public ShapeableImageView firstImageView;
    public ShapeableImageView secondImageView;
    public ShapeableImageView thirdImageView;
    public ShapeableImageView fourthImageView;
    /**
     * Row that the binding code fills with tag views.
     */
    public LinearLayout tagLayout;

    public NewsGridViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.grid_title);
        authorView = itemView.findViewById(R.id.grid_author);
        firstImageView = itemView.findViewById(R.id.first_image);
        secondImageView = itemView.findViewById(R.id.second_image);
        thirdImageView = itemView.findViewById(R.id.third_image);
        fourthImageView = itemView.findViewById(R.id.fourth_image);
        leftLayout = itemView.findViewById(R.id.left_layout);
        rightLayout = itemView.findViewById(R.id.right_layout);
        tagLayout = itemView.findViewById(R.id.tag_layout);

    }
}
