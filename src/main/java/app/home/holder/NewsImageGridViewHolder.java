/*
 * Caches the views of a news row with a title, one cover image, three further images in left and
 * right layouts, and a tag row, found by id once when the holder is built.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.google.android.material.imageview.ShapeableImageView;

public class NewsImageGridViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ShapeableImageView coverView;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public ShapeableImageView firstImageView;
    public ShapeableImageView secondImageView;
    public ShapeableImageView thirdImageView;
    public LinearLayout tagLayout;

    public NewsImageGridViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.grid_title);
        // The ids are offset by one: the cover uses first_image, and firstImageView to
        // thirdImageView use second_image to fourth_image. Changing a field therefore means
        // matching it to the shifted id.
        coverView = itemView.findViewById(R.id.first_image);
        leftLayout = itemView.findViewById(R.id.left_layout);
        rightLayout = itemView.findViewById(R.id.right_layout);
        firstImageView = itemView.findViewById(R.id.second_image);
        secondImageView = itemView.findViewById(R.id.third_image);
        thirdImageView = itemView.findViewById(R.id.fourth_image);
        // Tag views are added to this layout by the binding code.
        tagLayout = itemView.findViewById(R.id.tag_layout);

    }
}
