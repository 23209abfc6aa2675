/*
 * Renders goods cells for a grid, each with a name, one image and either a points cost with an
 * icon or a yuan price. Each cell is sized into a square of half the screen width less 30dp. Rows
 * are recycled through a holder stored in the view's tag, and every bind resets text, icon
 * visibility, size, padding and image, so values left in a reused cell are overwritten.
 */
package app.adapter2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJShop;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<KSJShop.Goods> goods = new ArrayList<>();
    public GoodsAdapter(List<KSJShop.Goods> list, Context context){
        this.goods = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoodsViewHolder viewHolder;
        if(view == null){
            viewHolder = new GoodsViewHolder();
            view = inflater.inflate(R.layout.goods_item2,null);
            viewHolder.imageView = view.findViewById(R.id.image_view);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name_view);
            viewHolder.itemLayout = view.findViewById(R.id.item_layout);
            viewHolder.pointsIcon = (ImageView) view.findViewById(R.id.points_icon);
            viewHolder.priceView = (TextView) view.findViewById(R.id.price_view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (GoodsViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(goods.get(i).name);
        // Points win whenever they are non-blank and not the literal "0"; the plain string set
        // here also replaces any span left by a recycled cell.
        if(StringUtils.isNotBlank(goods.get(i).points) && !goods.get(i).points.equals("0")){  // 积分兑换货币
            viewHolder.priceView.setText(goods.get(i).points);
            viewHolder.pointsIcon.setVisibility(View.VISIBLE);
        } else { // 隐藏积分兑换图标, 显示货币价格
            viewHolder.pointsIcon.setVisibility(View.GONE);
            // 货币价格
            String price;
            // A non-blank discount price is shown in place of the regular price.
            if(StringUtils.isNotBlank(goods.get(i).discount_price)){
                price = "¥" + goods.get(i).discount_price;
            } else {
                price = "¥" + goods.get(i).price;
            }
            SpannableString spannableString = new SpannableString(price);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
            int start_position = 0;
            // The span runs from 0 to one past the last ¥; with the single leading ¥ that is 0 to
            // 1, so for "¥19.9" only the symbol is drawn at 10 (true makes it dip).
            int end_position = price.lastIndexOf("¥") + 1;
            spannableString.setSpan(span, start_position, end_position, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.priceView.setText(spannableString);
        }

        // 计算出图片的长宽
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int margin = ViewUtils.dpToPx(context, 30);
        // The integer division happens before the float conversion: on a 1080px-wide screen where
        // dpToPx(30) gives 90px, w is (1080 - 90) / 2 = 495, giving a 495x495 cell.
        float w = (screenWidth - margin) / 2;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) w, (int) w);
        // Only a 10dp left margin is set, and the 20dp padding below shrinks the content area
        // inside the square.
        layoutParams.setMargins(ViewUtils.dpToPx(context, 10),0,0,0);
        viewHolder.itemLayout.setLayoutParams(layoutParams);

        viewHolder.itemLayout.setPadding(ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 20),
                ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 20));
        // Only the first picture is loaded, so pic must hold at least one entry.
        ViewUtils.loadImage(context, viewHolder.imageView, goods.get(i).pic.get(0));
        return view;
    }

    class GoodsViewHolder{
        ShapeableImageView imageView;
        TextView nameView, priceView;
        LinearLayout itemLayout;
        ImageView pointsIcon; // 积分兑换货币的图标
    }
}
