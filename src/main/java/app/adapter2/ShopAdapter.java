/*
 * Shows one row per KSJShop.Shop category, with its name above a grid of that category's goods
 * drawn by GoodsAdapter. Tapping a goods cell calls onGoodsClick with the row and cell indices,
 * which copies that item's fields into extras and opens GoodsActivity. Rows are recycled through a
 * holder stored in the view's tag, but the grid's adapter and click listener are replaced on every
 * bind.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJShop;
import com.velberex.shangjie.ver2.GoodsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺商品数据适配器
 */

public class ShopAdapter extends BaseAdapter {
    Context context;
    List<KSJShop.Shop> shops = new ArrayList<>();
    LayoutInflater inflater;
    String shopId;
    public ShopAdapter(List<KSJShop.Shop> shops, Context context, String sid){
        this.shops = shops;
        this.context = context;
        inflater = LayoutInflater.from(context);
        shopId = sid;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShopViewHolder viewHolder;
        if (view == null){
            viewHolder = new ShopViewHolder();
            view = inflater.inflate(R.layout.shop_layout,null);
            viewHolder.categoryNameView = (TextView) view.findViewById(R.id.cat_name_view);
            viewHolder.goodsGrid = (GridView) view.findViewById(R.id.goods_grid);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShopViewHolder) view.getTag();
        }

        viewHolder.categoryNameView.setText(shops.get(position).catname);
        // A fresh GoodsAdapter is built on each bind, so a recycled row's grid shows the goods of
        // the category now at this position.
        viewHolder.goodsGrid.setAdapter(new GoodsAdapter(shops.get(position).list, context));
        // The lambda captures the outer row position, while pos is the cell index within that
        // row's grid; together they select shops[position].list[pos].
        viewHolder.goodsGrid.setOnItemClickListener((parent, view1, pos, id) -> onGoodsClick(position, parent, view1, pos, id));
        return view;
    }

    class ShopViewHolder{
        TextView categoryNameView;
        GridView goodsGrid;
    }
    /**
     * The item is looked up again from the current list at click time, so it reflects any change
     * to shops since the row was bound.
     */
    private void onGoodsClick(int position, AdapterView<?> adapterView, View view, int pos, long id) {
        Intent intent = new Intent(context, GoodsActivity.class);
        intent.putStringArrayListExtra("pic", shops.get(position).list
                .get(pos).pic);
        intent.putExtra("price", shops.get(position).list.get(pos).price);
        intent.putExtra("discount_price", shops.get(position).list.get(pos).discount_price);
        intent.putExtra("name", shops.get(position).list.get(pos).name);
        intent.putExtra("content", shops.get(position).list
                .get(pos).content);
        intent.putExtra("ship_price",
                shops.get(position).list.get(pos).shipping_base_fee);
        intent.putExtra("ship_id", shops.get(position).list.get(pos).shipping_id);
        intent.putExtra("shengyu", shops.get(position).list.get(pos).num);
        // Concatenating with an empty string always sends sell as a String extra, whatever its
        // declared type.
        intent.putExtra("sell", "" + shops.get(position).list.get(pos).sell);
        intent.putExtra("pid", shops.get(position).list.get(pos).pid);
        intent.putExtra("type", "shop");
        intent.putExtra("point", shops.get(position).list.get(pos).points);
        intent.putExtra("from", "content");

        intent.putExtra("sharepic", shops.get(position).list.get(pos).sharepic);
        intent.putExtra("shareurl", shops.get(position).list.get(pos).shareurl);
        intent.putExtra("sharecontent", shops.get(position).list.get(pos).share_content);
        // No NEW_TASK flag is set here, so the context passed in is expected to be an Activity.
        context.startActivity(intent);
    }
}
