/*
 * Shows history grouped by day. Each day is a row with a date title and its own inner list of
 * history entries, handled by HistoryItemAdapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.NestedListHolder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KsjHistory;

import java.util.List;

public class HistoryDayAdapter extends RecyclerView.Adapter {
    List<KsjHistory> days;
    Context context;
    public HistoryDayAdapter(List<KsjHistory> days,Context context){
        this.days=days;
        this.context=context;
    }
    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        NestedListHolder h = (NestedListHolder)holder;
        h.titleText.setText(days.get(i).date);
        // Turning off nested scrolling stops the inner list from taking scroll gestures. Scrolling
        // then moves the outer day list as a whole.
        h.listView.setNestedScrollingEnabled(false);
        // A new layout manager and a new inner adapter are built on every bind. This means a
        // recycled row shows only the current day's entries.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        h.listView.setLayoutManager(manager);
        // When the day's item is null or empty, the inner list's adapter is cleared on this binding.
        if(days.get(i).item!=null&&days.get(i).item.size()>0){
            HistoryItemAdapter adapter = new HistoryItemAdapter(days.get(i).item,context);
            h.listView.setAdapter(adapter);
        }else{
            h.listView.setAdapter(null);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kpi_nested_list,parent,false);
        return new NestedListHolder(view);
    }
}
