/*
 * Adapter with exactly one row, a single text view. A tap on that view is passed to an
 * ActionListener the owner supplies.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.SingleTextHolder;

import com.velberex.shangjie.R;

public class MoreHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ActionListener listener;
    public MoreHeaderAdapter(Context context){
        this.context = context;
    }

    /**
     * The listener may be set or replaced at any time. It is read when the tap happens, not when
     * the row is bound.
     */
    public void setListener(MoreHeaderAdapter.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingleTextHolder holder1 = (SingleTextHolder)holder;
        holder1.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no listener is set, a tap does nothing.
                if(listener!=null)
                    listener.onAction();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_header_view,parent,false);
        return new SingleTextHolder(view);
    }

    /**
     * Callback that runs when the single header text is tapped.
     */
    public interface ActionListener{
        void onAction();
    }
}
