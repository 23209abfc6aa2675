/*
 * Holds the views of the council header row. It looks them up once at construction so
 * CouncilAdapter.bindHeader can fill them on each bind.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;

import com.google.android.material.imageview.ShapeableImageView;

public class CouncilHeaderHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView image;
    public TextView categoryName,title,description,expandButton,count;
    public CouncilHeaderHolder(View itemView){
        super(itemView);
        image = itemView.findViewById(R.id.image);
        // This id comes from butterknife's R class, while every other view is found with an id
        // from the app's own R class.
        title = itemView.findViewById(butterknife.R.id.title);
        count = itemView.findViewById(R.id.count);
        categoryName = itemView.findViewById(R.id.category_name);
        description = itemView.findViewById(R.id.description);
        expandButton = itemView.findViewById(R.id.expand_button);
    }
}
