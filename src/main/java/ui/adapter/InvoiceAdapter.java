/*
 * Lists invoice orders, showing the order number, payment time, invoice type, issue status, name
 * and picture of each. A detail button opens the invoice screen with that order's number, type,
 * head and content. Rows are recycled through a holder kept in each view's tag.
 */
package ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.DateFormats;
import app.util.ViewUtils;

import butterknife.R;

import com.velberex.shangjie.api.KSJInvoice;
import com.velberex.shangjie.v3.activity.InvoicedeActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads straight from the list given to the constructor, so changes to that list show after
 * notifyDataSetChanged.
 */
public class InvoiceAdapter extends BaseAdapter {

    Context context;
    List<KSJInvoice> invoices = new ArrayList<>();

    public InvoiceAdapter(Context context, List<KSJInvoice> invoices) {
        this.context = context;
        this.invoices = invoices;
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every field is rebound on each call, so a recycled row shows nothing left over from its
     * previous invoice.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceHolder holder;
        if(convertView == null) {
            holder = new InvoiceHolder();
            convertView = LayoutInflater.from(context).inflate(2131558582, null);
            holder.thumbView = convertView.findViewById(2131363083);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.titleView = convertView.findViewById(R.id.title);
            holder.typeView = convertView.findViewById(R.id.ordertype);
            holder.orderView = convertView.findViewById(R.id.ordernum);
            holder.detailButton = convertView.findViewById(R.id.detailbtn);
            holder.statusView = convertView.findViewById(R.id.invoiceStatus);
            convertView.setTag(holder);
        }else {
            holder = (InvoiceHolder) convertView.getTag();
        }
        //订单号
        holder.orderView.setText("订单号:" + invoices.get(position).order_sn);
        //下单时间
        holder.timeView.setText("下单时间:" + DateFormats.formatDateTime(invoices.get(position).paytime + "000"));
        //发票类型
        holder.typeView.setText("发票类型:" + invoices.get(position).type);
        //发票状态
        if (invoices.get(position).status.equals("0")) {
            // Only the status string "0" counts as not issued. Any other value, including an empty
            // string, shows as issued, and a null status throws.
            holder.statusView.setText("发票状态: 未开");
        }else {
            holder.statusView.setText("发票状态: 已开");
        }
        holder.titleView.setText(invoices.get(position).name);
        ViewUtils.loadImage(context, holder.thumbView, invoices.get(position).pic);

        // The listener captures this call's position and is replaced whenever the row is rebound.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //建立 Intent
                final Intent intent = new Intent(context, InvoicedeActivity.class);
                // 传入必要数据数据
                intent.putExtra("number", invoices.get(position).order_sn);
                intent.putExtra("type", invoices.get(position).type);
                intent.putExtra("head", invoices.get(position).head);
                intent.putExtra("content", invoices.get(position).content);


                //跳转
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class InvoiceHolder {
        ShapeableImageView thumbView;
        TextView timeView;
        TextView titleView;
        TextView typeView;
        TextView orderView;
        TextView statusView;
        TextView detailButton;
    }
}
