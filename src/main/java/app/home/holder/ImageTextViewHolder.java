/*
 * Holds the image, title and summary views of an image-with-text list row, looked up once by id
 * when the holder is created.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView imageView;
    public TextView titleView;
    public TextView summaryView;

    public ImageTextViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        // Uses the image_title id, so the layout must provide it; otherwise the field stays null.
        titleView = itemView.findViewById(R.id.image_title);
        summaryView = itemView.findViewById(R.id.summary);
    }
}
