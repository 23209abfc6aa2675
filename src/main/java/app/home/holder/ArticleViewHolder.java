/*
 * Holds the views of one article row in a RecyclerView, found once by id when the holder is
 * created so the adapter can fill them on each bind without searching the layout again. The fields
 * stay null for any id the inflated layout lacks.
 */
package app.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView headlineView;
    public AppCompatTextView titleView;
    public AppCompatTextView authorView;
    public AppCompatTextView timeView;
    public ShapeableImageView imageView;
    /**
     * Container for tag views, which the binding code adds to this layout.
     */
    public LinearLayout tagLayout;
    /**
     * Frame around the row's content area, exposed so the binding code can change it per item.
     */
    public FrameLayout contentFrame;

    public ArticleViewHolder(@NonNull View itemView) {
        super(itemView);
        headlineView = itemView.findViewById(R.id.headline);
        titleView = itemView.findViewById(butterknife.R.id.title);
        authorView = itemView.findViewById(R.id.author);
        timeView = itemView.findViewById(R.id.time);
        imageView = itemView.findViewById(R.id.image);
        tagLayout = itemView.findViewById(R.id.tag_layout);
        contentFrame = itemView.findViewById(R.id.content_frame);

    }
}
