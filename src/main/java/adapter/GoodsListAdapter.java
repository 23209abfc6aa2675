/*
 * Renders KSJShop.Goods items as cards from list_item_detailed_card, and each row is filled by
 * bindGoodsViewHolder. A card shows the first picture, the name, a play icon for one category id,
 * and either a points cost or a price. Tapping a card opens GoodsActivity, passing the item's
 * pictures, prices, stock, shipping and sharing fields as extras.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.DetailedCardHolder;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJShop;
import com.velberex.shangjie.ver2.GoodsActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor replaces this empty list with its argument.
     */
    List<KSJShop.Goods> goods = new ArrayList<>();

    public GoodsListAdapter(List<KSJShop.Goods> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    public void bindGoodsViewHolder(DetailedCardHolder h, int position) {
        // Only the first entry of pic is used as the cover.
        ViewUtils.loadImage(context, h.coverImage, goods.get(position).pic.get(0));
        h.subtitleText.setText(goods.get(position).name);
        // The play icon appears only when cid is exactly "3737". Both branches set the visibility,
        // so a recycled card is reset.
        if (StringUtils.isNotBlank(goods.get(position).cid) && goods.get(position).cid.equals("3737"))
            h.playIcon.setVisibility(View.VISIBLE);
        else
            h.playIcon.setVisibility(View.GONE);
        // A non-blank points value other than "0" is shown as a points cost, e.g. "200" becomes
        // "200积分". Otherwise the discounted price is shown, or the regular price if it is blank.
        if (StringUtils.isNotBlank(goods.get(position).points) && !goods.get(position).points.equals("0")) {
            h.dateText.setText(goods.get(position).points + "积分");
        } else {
            SpannableString stringSpan = null;
            String signal;
            // Builds "¥ " followed by discount_price, or by price when discount_price is blank.
            if (StringUtils.isNotBlank(goods.get(position).discount_price)) {
                signal = "¥ " + goods.get(position).discount_price;
            } else {
                signal = "¥ " + goods.get(position).price;
            }
            stringSpan = new SpannableString(signal);
            // Shrinks only the first character, the "¥" sign, to 10 dip (the true flag means dip).
            // The amount keeps the view's own text size, so in "¥ 99" the "99" stays at normal
            // size.
            stringSpan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            h.dateText.setText(stringSpan);
        }

        h.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GoodsActivity.class);
                KSJShop.Goods g = goods.get(position);
                // GoodsActivity receives the full picture list, not only the cover.
                ArrayList<String> pic = g.pic;
                i.putStringArrayListExtra("pic", pic);
                i.putExtra("price", g.price);
                i.putExtra("discount_price", g.discount_price);
                i.putExtra("name", g.name);
                i.putExtra("content", g.content);
                i.putExtra("ship_price", g.shipping_base_fee);
                i.putExtra("ship_id", g.shipping_id);
                i.putExtra("shengyu", g.num);
                // Appending "" turns sell into a String extra whatever its field type is.
                i.putExtra("sell", g.sell + "");
                i.putExtra("pid", g.pid);
                // "type" and "from" are fixed values, the same for every item in this adapter.
                i.putExtra("type", "shop");
                i.putExtra("point", g.points);
                i.putExtra("from", "top");
                i.putExtra("sharepic", g.sharepic);
                i.putExtra("shareurl", g.shareurl);
                i.putExtra("sharecontent", g.share_content);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGoodsViewHolder((DetailedCardHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_detailed_card, parent, false);
        DetailedCardHolder h = new DetailedCardHolder(view);
        return h;
    }


}
