/*
 * Shows a list of brokerage account records, one row each, in a single row layout. Each row shows
 * a formatted time, an income or expense label with a signed, coloured amount, and a success or
 * failure status.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.QuadTextHolder;
import app.util.DateFormats;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJBrokerageList;

import java.util.List;

public class BrokerageAccountAdapter extends RecyclerView.Adapter {
    List<KSJBrokerageList> items;
    Context context;
    public BrokerageAccountAdapter(List<KSJBrokerageList> items,Context context){
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(QuadTextHolder holder,int position){

        // Appending "000" to the create_at string multiplies its number by 1000 before it is
        // formatted, so "1600" becomes "1600000".
        holder.subtitleText.setText(DateFormats.formatDateTime(items.get(position).create_at+"000"));
        // Type "1" gives a green "+amount" and type "2" a red "-amount", so 25 shows as "+25" or
        // "-25". Other type values set neither the title nor the amount text.
        if(items.get(position).type.equals("1")){
            holder.titleText.setText("收入");
            holder.countText.setTextColor(context.getResources().getColor(R.color.green));
            holder.countText.setText("+"+items.get(position).amount);
        }else if(items.get(position).type.equals("2")){
            holder.titleText.setText("支出");
            holder.countText.setTextColor(context.getResources().getColor(R.color.red));
            holder.countText.setText("-"+items.get(position).amount);
        }
        // Status "0" maps to the failure label and "1" to the success label. These labels go into
        // the holder's dateText view, not its title.
        if(items.get(position).status.equals("0")){
            holder.dateText.setText("失败");
        }else  if(items.get(position).status.equals("1")){
            holder.dateText.setText("成功");
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every row is inflated by onCreateViewHolder as a QuadTextHolder, so this cast always
        // matches.
        QuadTextHolder holder1 = (QuadTextHolder)holder;
        bindItem(holder1,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_headline_count,parent,false);
        return new QuadTextHolder(view);
    }
}
