/*
 * Fills a RecyclerView with club entries, optionally preceded by one banner row built from a
 * second list. getItemViewType, onBindViewHolder and getItemCount each repeat the same non-empty
 * check on bannerClubs, which keeps the row count and the index shift in step. Club rows are
 * filled by bindItem. The banner row is filled by bindBanner, which builds a ViewPager of images
 * and a row of indicator dots. Tapping a row or a banner image opens one of two detail activities,
 * chosen from the entry's image_text and activitystatus strings.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.home.holder.BannerHolder;
import app.home.holder.DualImageHolder;
import app.news.banner.BannerPagerAdapter2;
import app.util.DateFormats;
import app.util.ViewUtils;

import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.v3.activity.HdActivity;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses two view types: 2 for the single banner row and 1 for every club row.
 */
public class ClubAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate layouts, load images, create the indicator and page views, and start the
     * detail activities.
     */
    Context context;
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list show up in
     * binding and in the click listeners.
     */
    List<KSJClub.Club> clubs;
    /**
     * When null or empty, the banner row is left out and club indexes are not shifted.
     */
    List<KSJClub.Club> bannerClubs;
    /**
     * Read once in the constructor; every image width and height is derived from it.
     */
    int screenWidth;

    public ClubAdapter(List<KSJClub.Club> clubs, List<KSJClub.Club> bannerClubs, Context context) {
        this.context = context;
        this.bannerClubs = bannerClubs;
        this.clubs = clubs;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Only position 0 can be the banner, and only when bannerClubs has entries; every other
     * position is a club row.
     */
    @Override
    public int getItemViewType(int position) {
        if (bannerClubs != null && bannerClubs.size() > 0 && position == 0) { // 第一个是活动信息
            return 2;
        } else {
            return 1;
        }
    }


    /**
     * The holder casts depend on onCreateViewHolder having made a BannerHolder for type 2 and a
     * DualImageHolder for type 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            bindBanner((BannerHolder) holder);
        }
        if (getItemViewType(position) == 1) {
            // With a banner present, the adapter position is one past the club index, e.g. adapter
            // position 3 binds clubs.get(2) and position 1 binds clubs.get(0).
            if (bannerClubs != null && bannerClubs.size() > 0) {
                bindItem((DualImageHolder) holder, position - 1);
            } else {
                bindItem((DualImageHolder) holder, position);
            }
        }
    }

    /**
     * Inflates a different layout resource for each view type, without attaching it, so the
     * RecyclerView can add it itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(2131558508, parent, false);
            return new BannerHolder(view);
        }

        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(2131558505, parent, false);
            return new DualImageHolder(view);
        }

        // Reached only for a view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }


    /**
     * Adds one row for the banner to match the shift in onBindViewHolder, e.g. 10 clubs plus a
     * non-empty banner list gives 11 rows; clubs itself is read without a null check.
     */
    @Override
    public int getItemCount() {
        if (bannerClubs != null && bannerClubs.size() > 0) {
            return clubs.size() + 1;
        } else {
            return clubs.size();
        }
    }

    /**
     * position is already an index into clubs, not an adapter position.
     */
    public void bindItem(DualImageHolder holder, int position) {
        String url = clubs.get(position).thumb;
        // Keeps the image at 16:9 with integer division, e.g. a screenWidth of 1080 minus a 60px
        // margin gives width 1020 and height 573, since 9180 / 16 = 573.75 is truncated.
        int width = screenWidth - ViewUtils.dpToPx(context, 20.0F);
        int height = width * 9 / 16;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width,
                height
        );

        // Each bind builds fresh LayoutParams, so recycled holders are resized to the current
        // screenWidth.
        holder.leftImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.leftImage, url);
        // 按活动状态设置角标
        if (clubs.get(position).activitystatus.equals("1")) {
            // The badge has one drawable for status "1", one for "2" and a third for any other
            // value; activitystatus is compared with equals, so it must be non-null.
            holder.rightImage.setBackgroundResource(2131230842);
        } else if (clubs.get(position).activitystatus.equals("2")) {
            holder.rightImage.setBackgroundResource(2131231604);
        } else {
            holder.rightImage.setBackgroundResource(2131230843);
        }

        // Appending "000" to the string multiplies its numeric value by 1000 before formatting,
        // e.g. "12" becomes "12000".
        String formatted = DateFormats.formatDate(clubs.get(position).inputtime + "000");

        // The leading space is part of the displayed text.
        holder.dateText.setText(" " + formatted);
        holder.subtitleText.setText(clubs.get(position).address);
        holder.titleText.setText(clubs.get(position).title);


        // The listener captures position and reads clubs when tapped, so it uses whatever entry
        // sits at that index at click time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing: image_text "1" with activitystatus "1" opens LunDetilActivity,
                // image_text "1" with any other status opens HdActivity, and any other image_text
                // opens LunDetilActivity; both LunDetilActivity branches put identical extras.
                if (clubs.get(position).image_text.equals("1")) {

                    if (clubs.get(position).activitystatus.equals("1")) {
                        Intent intent = new Intent(context, LunDetilActivity.class);
                        intent.putExtra("title", clubs.get(position).title);
                        intent.putExtra("is_apply", clubs.get(position).is_apply);
                        intent.putExtra("des", clubs.get(position).share_content);
                        intent.putExtra("showbotton", clubs.get(position).show_button);
                        intent.putExtra("url", clubs.get(position).url);
                        intent.putExtra("shareurl", clubs.get(position).shareurl);
                        intent.putExtra("imaurl", clubs.get(position).sharepic);
                        intent.putExtra("cbm", clubs.get(position).activitystatus);
                        intent.putExtra("catid", clubs.get(position).catid);
                        intent.putExtra("id", clubs.get(position).id);
                        intent.putExtra("time", clubs.get(position).inputtime);
                        intent.putExtra("price", clubs.get(position).readpoint);
                        intent.putExtra("invite_url", clubs.get(position).invite_url);
                        context.startActivity(intent);
                    } else {
                        // HdActivity gets a different key set from LunDetilActivity: the
                        // description under "des", the share text under "sharecontent", the status
                        // under "state", the share picture under "sharepic", plus thumb and video,
                        // and no time, price or invite_url.
                        Intent intent = new Intent(context, HdActivity.class);
                        intent.putExtra("title", clubs.get(position).title);
                        intent.putExtra("thumb", clubs.get(position).thumb);
                        intent.putExtra("is_apply", clubs.get(position).is_apply);
                        intent.putExtra("des", clubs.get(position).description);
                        intent.putExtra("url", clubs.get(position).url);
                        intent.putExtra("sharecontent", clubs.get(position).share_content);
                        intent.putExtra("shareurl", clubs.get(position).shareurl);
                        intent.putExtra("sharepic", clubs.get(position).sharepic);
                        intent.putExtra("state", clubs.get(position).activitystatus);
                        intent.putExtra("catid", clubs.get(position).catid);
                        intent.putExtra("id", clubs.get(position).id);
                        intent.putExtra("video", clubs.get(position).video);


                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LunDetilActivity.class);
                    intent.putExtra("title", clubs.get(position).title);
                    intent.putExtra("is_apply", clubs.get(position).is_apply);
                    intent.putExtra("des", clubs.get(position).share_content);
                    intent.putExtra("showbotton", clubs.get(position).show_button);
                    intent.putExtra("url", clubs.get(position).url);
                    intent.putExtra("shareurl", clubs.get(position).shareurl);
                    intent.putExtra("imaurl", clubs.get(position).sharepic);
                    intent.putExtra("cbm", clubs.get(position).activitystatus);
                    intent.putExtra("catid", clubs.get(position).catid);
                    intent.putExtra("id", clubs.get(position).id);
                    intent.putExtra("time", clubs.get(position).inputtime);
                    intent.putExtra("price", clubs.get(position).readpoint);
                    intent.putExtra("invite_url", clubs.get(position).invite_url);
                    context.startActivity(intent);

                }


            }


        });

    }

    /**
     * Requires a non-empty bannerClubs, which holds whenever view type 2 is bound. Each call
     * rebuilds the page views, the dots, the pager adapter and the page listener from scratch.
     */
    public void bindBanner(BannerHolder holder) {
        List<ImageView> views = new ArrayList<>();
        views.clear();
        // Uses the same width and 16:9 height as the club rows.
        int width = screenWidth - ViewUtils.dpToPx(context, 20.0F);
        int height = width * 9 / 16;
        // This single LayoutParams instance is shared by every page view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width,
                height
        );

        // Adds one image page per banner entry, in list order.
        for (int i = 0; i < bannerClubs.size(); i++) {
            ImageView imageView = new ShapeableImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag carries the entry index into the click listener, where it is read back as an
            // int.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();

                    // Routes taps the same three ways as the listener in bindItem, with the same
                    // extras for each activity.
                    if (bannerClubs.get(index).image_text.equals("1")) {

                        if (bannerClubs.get(index).activitystatus.equals("1")) {
                            Intent intent = new Intent(context, LunDetilActivity.class);
                            intent.putExtra("title", bannerClubs.get(index).title);
                            intent.putExtra("is_apply", bannerClubs.get(index).is_apply);
                            intent.putExtra("des", bannerClubs.get(index).share_content);
                            intent.putExtra("showbotton", bannerClubs.get(index).show_button);
                            intent.putExtra("url", bannerClubs.get(index).url);
                            intent.putExtra("shareurl", bannerClubs.get(index).shareurl);
                            intent.putExtra("imaurl", bannerClubs.get(index).sharepic);
                            intent.putExtra("cbm", bannerClubs.get(index).activitystatus);
                            intent.putExtra("catid", bannerClubs.get(index).catid);
                            intent.putExtra("id", bannerClubs.get(index).id);
                            intent.putExtra("time", bannerClubs.get(index).inputtime);
                            intent.putExtra("price", bannerClubs.get(index).readpoint);
                            intent.putExtra("invite_url", bannerClubs.get(index).invite_url);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, HdActivity.class);
                            intent.putExtra("title", bannerClubs.get(index).title);
                            intent.putExtra("thumb", bannerClubs.get(index).thumb);
                            intent.putExtra("is_apply", bannerClubs.get(index).is_apply);
                            intent.putExtra("des", bannerClubs.get(index).description);
                            intent.putExtra("url", bannerClubs.get(index).url);
                            intent.putExtra("sharecontent", bannerClubs.get(index).share_content);
                            intent.putExtra("shareurl", bannerClubs.get(index).shareurl);
                            intent.putExtra("sharepic", bannerClubs.get(index).sharepic);
                            intent.putExtra("state", bannerClubs.get(index).activitystatus);
                            intent.putExtra("catid", bannerClubs.get(index).catid);
                            intent.putExtra("id", bannerClubs.get(index).id);
                            intent.putExtra("video", bannerClubs.get(index).video);

                            context.startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(context, LunDetilActivity.class);
                        intent.putExtra("title", bannerClubs.get(index).title);
                        intent.putExtra("is_apply", bannerClubs.get(index).is_apply);
                        intent.putExtra("des", bannerClubs.get(index).share_content);
                        intent.putExtra("showbotton", bannerClubs.get(index).show_button);
                        intent.putExtra("url", bannerClubs.get(index).url);
                        intent.putExtra("shareurl", bannerClubs.get(index).shareurl);
                        intent.putExtra("imaurl", bannerClubs.get(index).sharepic);
                        intent.putExtra("cbm", bannerClubs.get(index).activitystatus);
                        intent.putExtra("catid", bannerClubs.get(index).catid);
                        intent.putExtra("id", bannerClubs.get(index).id);
                        intent.putExtra("time", bannerClubs.get(index).inputtime);
                        intent.putExtra("price", bannerClubs.get(index).readpoint);
                        intent.putExtra("invite_url", bannerClubs.get(index).invite_url);
                        context.startActivity(intent);

                    }

                }
            });
            // The entry's thumb is used as the page image.
            ViewUtils.loadImage(context, imageView, bannerClubs.get(i).thumb);
            views.add(imageView);
        }

        // ViewPager 尺寸
        FrameLayout.LayoutParams vpParams = new FrameLayout.LayoutParams(
                width,
                height
        );
        // Sizes the pager to match its pages, using FrameLayout params.
        holder.pager.setLayoutParams(vpParams);

        // 指示器布局参数
        final LinearLayout.LayoutParams paramsIndicator = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // These margins are raw pixels and are not converted from dp.
        paramsIndicator.setMargins(8, 0, 8, 0);

        // Clears the dots from a previous bind; without this, a rebind would append a second set.
        holder.container.removeAllViews();

        // 初始化底部 banner 下标
        for (int i = 0; i < bannerClubs.size(); i++) {
            // The dot at index 0 gets the selected drawable, and every other dot gets the
            // unselected one.
            ImageView point = new ImageView(context);
            point.setLayoutParams(paramsIndicator);
            point.setImageResource(i == 0 ? 2131231583 : 2131231581);
            holder.container.addView(point);
        }

        // 设置适配器
        holder.pager.setAdapter(new BannerPagerAdapter2(views));

        // 页面变化监听器
        holder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 选中页面时更新文字和下标
            @Override
            public void onPageSelected(int position) {
                // Maps the page index into the list, e.g. with 5 banners page 7 gives 7 % 5 = 2; a
                // single banner always gives 0.
                int realPosition = bannerClubs.size() == 1 ? 0 : position % bannerClubs.size();

                // Uses the same "000" suffix as bindItem before formatting.
                String formatted = DateFormats.formatDate(bannerClubs.get(realPosition).inputtime + "000");

                // The date goes into subtitleText and the address into timeText, in the same
                // pairing used below for the first entry.
                holder.subtitleText.setText(" " + formatted);
                holder.timeText.setText(bannerClubs.get(realPosition).address);
                holder.titleText.setText(bannerClubs.get(realPosition).title);

                // 更新底部 banner 下标样式
                holder.container.removeAllViews();
                // Rebuilds every dot so that only the one at realPosition shows the selected
                // drawable.
                for (int i = 0; i < bannerClubs.size(); i++) {
                    ImageView point = new ImageView(context);
                    point.setLayoutParams(paramsIndicator);
                    point.setImageResource(i == realPosition ? 2131231583 : 2131231581);
                    holder.container.addView(point);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Fills the header from entry 0 so the texts match the first page before any page change
        // has been handled.
        String formattedDate = DateFormats.formatDate(bannerClubs.get(0).inputtime + "000");

        holder.subtitleText.setText(" " + formattedDate);
        holder.timeText.setText(bannerClubs.get(0).address);
        holder.titleText.setText(bannerClubs.get(0).title);
    }

}
