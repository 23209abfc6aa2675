/*
 * Shows KSJrelation entries as selectable cards and reports each tapped position to an optional
 * listener. Each row reads isselect to set its selected state and its theme or white title
 * background. A tap only reports the position, so the caller must change isselect and refresh the
 * adapter to move the highlight.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJrelation;

import java.util.List;

import app.home.holder.CardHolder;

public class RelationAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The list is held, not copied, so the caller's changes show only after a notify call.
     */
    List<KSJrelation> relations;
    //回调
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public RelationAdapter(List<KSJrelation> relations, Context context) {
        this.relations = relations;
        this.context = context;
    }

    OnItemSelectListener listener;
    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return relations.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both branches set every styled property, so a recycled holder never keeps another row's
        // selection.
        if (relations.get(position).isselect == 1) {
            ((CardHolder) holder).titleText.setSelected(true);
            ((CardHolder) holder).cardView.setSelected(true);
            ((CardHolder) holder).titleText.setBackgroundColor(context.getResources().getColor(R.color.app_theme));
        } else {
            ((CardHolder) holder).titleText.setSelected(false);
            ((CardHolder) holder).cardView.setSelected(false);
            ((CardHolder) holder).titleText.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        ((CardHolder) holder).titleText.setText(relations.get(position).title);

        ((CardHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (listener != null) listener.onItemSelected(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every row uses this one layout, so onBindViewHolder can always cast the holder to
        // CardHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_relate_v52s, parent, false);
        return new CardHolder(view);
    }

}
