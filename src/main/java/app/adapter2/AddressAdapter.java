/*
 * Binds a list of KSJAddress records to list rows that show the consignee, a masked mobile number,
 * the full address and a default-address marker. getView reuses recycled rows through a holder
 * stored in the view's tag and rebinds every field on each call. Tapping a row's edit area opens
 * EditAddressActivity with that address attached.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.ver2.EditAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    Context context;
    List<KSJAddress> addresses = new ArrayList<>();
    LayoutInflater inflater;
    public AddressAdapter(List<KSJAddress> addresses, Context context){
        this.addresses = addresses;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only the list reference is swapped; nothing here notifies the view, so the caller must call
     * notifyDataSetChanged for rows to redraw from the new list.
     */
    public void setAddresses(List<KSJAddress> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AddressViewHolder viewHolder;
        if(view == null){
            view = inflater.inflate(R.layout.address_item_layout, null);
            viewHolder = new AddressViewHolder();
            viewHolder.consigneeView = (TextView) view.findViewById(R.id.name_view);
            viewHolder.mobileView = (TextView) view.findViewById(R.id.mobile_view);
            viewHolder.addressView = (TextView) view.findViewById(R.id.address_view);
            viewHolder.statusIcon = (ImageView) view.findViewById(R.id.status_view); // 默认地址标识
            viewHolder.editLayout = (LinearLayout) view.findViewById(R.id.edit_layout); // 修改
            viewHolder.footerLayout = (LinearLayout) view.findViewById(R.id.footer_action_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) view.getTag();
        }

        viewHolder.consigneeView.setText(addresses.get(position).consignee);
        String mobile = addresses.get(position).mobile;
        // Keeps the first three characters and everything from index seven, putting four asterisks
        // in place of indices 3 to 6, so "13812345678" becomes "138****5678". The number must have
        // at least seven characters, or substring throws.
        String newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7,mobile.length());
        viewHolder.mobileView.setText(newMobile);
        viewHolder.addressView.setText(addresses.get(position).full_address);

        viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures position and looks the address up only when clicked, so it
                // sends whatever entry is at that index in the current list.
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("action", "edit");
                Bundle bundle = new Bundle();
                // putSerializable requires KSJAddress to be Serializable; the receiver reads
                // "info" from the bundle stored under the "list" extra.
                bundle.putSerializable("info", addresses.get(position));
                intent.putExtra("list", bundle);
                // NEW_TASK lets the launch work when the adapter holds a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Only the exact string "0" hides the marker; any other status shows it, and a null status
        // throws here.
        if(addresses.get(position).status.equals("0")){  // 非默认地址
            viewHolder.statusIcon.setVisibility(View.GONE); // 标识隐藏
        } else {  // 默认地址
            viewHolder.statusIcon.setVisibility(View.VISIBLE); // 标识显示
        }

        return view;
    }

    class AddressViewHolder{
        TextView consigneeView, mobileView, addressView;
        ImageView statusIcon;
        LinearLayout footerLayout, editLayout;
    }
}
