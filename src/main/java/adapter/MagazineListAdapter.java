/*
 * Lists KSJMagazine entries. Position 0 uses a header layout (a PhotoDetailHolder over a banner
 * image) and each later position uses a row layout (an ArticleDetailHolder). getItemViewType
 * returns 0 or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands off
 * to bindHeaderViewHolder or bindMagazineViewHolder. The header shows the first magazine, so that
 * item never appears again as a row. Both binders show either the subscribed state or the yearly
 * price, and on a tap they open one of three screens depending on the sub and after_open flags.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.ArticleDetailHolder;
import app.home.holder.PhotoDetailHolder;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMagazine;
import com.velberex.shangjie.v3.activity.MaglistActivity;
import com.velberex.shangjie.v3.activity.SubActivityv4;
import com.velberex.shangjie.v3.activity.SubreadActivity;

import java.util.List;

public class MagazineListAdapter extends RecyclerView.Adapter {

    Context context;
    List<KSJMagazine> magazines;

    public MagazineListAdapter(List<KSJMagazine> magazines, Context context) {
        this.magazines = magazines;
        this.context = context;
    }

    public void bindMagazineViewHolder(ArticleDetailHolder h, int position) {
        // Each row stretches to the parent width with dpToPx(context, 15) padding on both sides,
        // and its height wraps the content.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        h.container.setPadding(ViewUtils.dpToPx(context, 15), 0, ViewUtils.dpToPx(context, 15), 0);
        h.container.setLayoutParams(p);
        ViewUtils.loadImage(context, h.coverImage, magazines.get(position).image);
        // A sub of "1" shows "已订阅" with the mag_read_ic icon. Any other value shows the yearly
        // price with icon_guanzhu, so a price of "98" becomes "98元/年".
        if (magazines.get(position).sub.equals("1")) {
            h.subtitleText.setText("已订阅");
            h.thumbImage.setImageResource(R.drawable.mag_read_ic);
        } else {
            h.thumbImage.setImageResource(R.drawable.icon_guanzhu);
            h.subtitleText.setText(magazines.get(position).price + "元/年");
        }

        h.titleText.setText(magazines.get(position).name);
        h.dateText.setText(magazines.get(position).description);
        // When meta_description is blank, viewCountText is cleared.
        if (StringUtils.isNotBlank(magazines.get(position).meta_description))
            h.viewCountText.setText(magazines.get(position).meta_description);
        else
            h.viewCountText.setText("");
        h.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Subscribed magazines open SubreadActivity with from set to "myread", unless
                // after_open is "1", in which case MaglistActivity opens instead. Unsubscribed
                // magazines open SubActivityv4.
                if (magazines.get(position).sub.equals("1")) {
                    if (!magazines.get(position).after_open.equals("1")) {//判断是否需要进入列表
                        intent = new Intent(context, SubreadActivity.class);
                        intent.putExtra("name", magazines.get(position).name);
                        intent.putExtra("from", "myread");
                        intent.putExtra("magid", magazines.get(position).magid);
                    } else {
                        intent = new Intent(context, MaglistActivity.class);
                        intent.putExtra("magid", magazines.get(position).magid);
                        intent.putExtra("title", magazines.get(position).name);
                    }
                } else {
                    // Only this branch passes meta_description, subcount, price, image and the
                    // share fields.
                    intent = new Intent(context, SubActivityv4.class);
                    intent.putExtra("name", magazines.get(position).name);
                    intent.putExtra("magid", magazines.get(position).magid);
                    intent.putExtra("des", magazines.get(position).meta_description);

                    intent.putExtra("count", magazines.get(position).subcount);
                    intent.putExtra("price", magazines.get(position).price);
                    intent.putExtra("ima", magazines.get(position).image);
                    intent.putExtra("sharepic", magazines.get(position).sharepic);
                    intent.putExtra("shareurl", magazines.get(position).shareurl);
                    intent.putExtra("share_content", magazines.get(position).share_content);
                }


                context.startActivity(intent);
            }
        });

    }

    public void bindHeaderViewHolder(PhotoDetailHolder h, int position) {
        // The header always draws the fixed subs_ban drawable as its banner, whichever magazine it
        // shows.
        ViewUtils.loadResImage(context, h.bannerImage, R.drawable.subs_ban);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The top margin is the screen width * 176 / 375 minus dpToPx(context, 36). On a
        // 1080-pixel-wide screen that is 1080 * 176 / 375 = 506 after integer division, less the
        // dpToPx value.
        p.setMargins(ViewUtils.dpToPx(context, 15), width * 176 / 375 - ViewUtils.dpToPx(context, 36), ViewUtils.dpToPx(context, 15), 0);
        h.container.setLayoutParams(p);
        ViewUtils.loadImage(context, h.avatarImage, magazines.get(position).image);
        if (magazines.get(position).sub.equals("1")) {
            h.subtitleText.setText("已订阅");
            h.iconImage.setImageResource(R.drawable.mag_read_ic);
        } else {
            h.iconImage.setImageResource(R.drawable.icon_guanzhu);
            h.subtitleText.setText(magazines.get(position).price + "元/年");
        }

        h.titleText.setText(magazines.get(position).name);
        h.dateText.setText(magazines.get(position).description);
        if (StringUtils.isNotBlank(magazines.get(position).meta_description))
            h.countText.setText(magazines.get(position).meta_description);
        h.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // This is the same three-way navigation as in the row binder, driven by the header
                // item's sub and after_open.
                if (magazines.get(position).sub.equals("1")) {
                    if (!magazines.get(position).after_open.equals("1")) {//判断是否需要进入列表
                        intent = new Intent(context, SubreadActivity.class);
                        intent.putExtra("name", magazines.get(position).name);
                        intent.putExtra("from", "myread");
                        intent.putExtra("magid", magazines.get(position).magid);
                    } else {
                        intent = new Intent(context, MaglistActivity.class);
                        intent.putExtra("magid", magazines.get(position).magid);
                        intent.putExtra("title", magazines.get(position).name);
                    }
                } else {
                    intent = new Intent(context, SubActivityv4.class);
                    intent.putExtra("name", magazines.get(position).name);
                    intent.putExtra("magid", magazines.get(position).magid);
                    intent.putExtra("des", magazines.get(position).meta_description);
                    intent.putExtra("count", magazines.get(position).subcount);
                    intent.putExtra("price", magazines.get(position).price);
                    intent.putExtra("ima", magazines.get(position).image);
                    intent.putExtra("sharepic", magazines.get(position).sharepic);
                    intent.putExtra("shareurl", magazines.get(position).shareurl);
                    intent.putExtra("share_content", magazines.get(position).share_content);
                }


                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 items, so neither getItemViewType nor the binders are
        // reached.
        return (magazines != null && magazines.size() != 0) ? magazines.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header type, so a non-empty list of n magazines gives one
        // header followed by n - 1 rows.
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type chosen here matches the one onCreateViewHolder used, so each cast meets
        // the holder class created for that type.
        if (getItemViewType(position) == 0)
            bindHeaderViewHolder((PhotoDetailHolder) holder, position);
        else
            bindMagazineViewHolder((ArticleDetailHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates list_item_photo_detail for the header, and every other type inflates
        // list_item_article_detail.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_photo_detail, parent, false);
            PhotoDetailHolder holder = new PhotoDetailHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_article_detail, parent, false);
            ArticleDetailHolder holder = new ArticleDetailHolder(view);
            return holder;
        }
    }
}
