/*
 * Keeps references to a text-and-image row's title, author, image and tag layout, looked up by id
 * once when the holder is created.
 */
package app.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.google.android.material.imageview.ShapeableImageView;

public class TextImageViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView authorView;
    public ShapeableImageView imageView;
    /**
     * Tag views for the item are added here by the binding code.
     */
    public LinearLayout tagLayout;

    public TextImageViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_title);
        authorView = itemView.findViewById(R.id.item_author);
        tagLayout = itemView.findViewById(R.id.tag_layout);
        // Lookup order does not matter, since each field is bound to its own id.
        imageView = itemView.findViewById(R.id.item_image);
    }
}
