/*
 * Builds a mixed news feed from items, with an optional banner carousel of topNews at row 0
 * whenever that list is non-empty, which shifts every item down one row. Each item's type string
 * picks a numeric view type in resolveViewType. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder removes the banner offset and hands the row to one bind method per card
 * kind. Cards size their covers from the screen width minus 20dp, mostly at 16:9. Their clicks
 * mark the item read, then open an article, ad, video or audio screen chosen again from the type.
 * Banner pages and banner titles use the same thumb filter, so page n and title n come from the
 * same top entry.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.ver2.ADActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.home.holder.ArticleViewHolder;
import app.home.holder.BannerViewHolder;
import app.home.holder.ThumbTitleHolder;
import app.home.holder.ThumbTitleLinkHolder;
import app.home.holder.TitleListHolder;
import app.news.banner.BannerPagerAdapter2;
import app.util.AppUtils;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdapter2 extends RecyclerView.Adapter{
    List<KSJNews2> items;
    Context context;
    /**
     * Source of the banner row; null or empty means no banner and no position offset.
     */
    List<KSJNews2> topNews;
    /**
     * Read once in the constructor and used only by the banner code; the card bind methods read
     * the display width again on each bind.
     */
    int screenWidth;


    // 构造函数，初始化数据列表、顶部新闻和context
    public NewsAdapter2(List<KSJNews2> items, List<KSJNews2> topNews, Context context) {
        this.items = items;
        this.context = context;
        this.topNews = topNews;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }


    //bindAdCard
    public void bindAdCard(ThumbTitleHolder holder, int position) {

        // hasread 0 leaves the title unselected and any other value selects it, letting the
        // title's drawable state mark the item as read.
        if (items.get(position).hasread == 0) {
            holder.titleText.setSelected(false);
        } else {
            holder.titleText.setSelected(true);
        }

        // Example: a 1080px screen at density 3 gives width 1080 - 60 = 1020, a 30px margin and a
        // 16:9 height of 9180 / 16 = 573 after integer division.
        int width = context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(context, 20);
        int margin = ViewUtils.dpToPx(context,10);
        int height = (width * 9) / 16;
        // The badge is hidden first because holders are reused; only ad1 and special turn it back
        // on below.
        holder.badgeImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams;

        if (items.get(position).type.equals("ad1")) {

            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.drawable.home_ad);
            // ad1 covers use a different ratio; for width 1020 the height is 273360 / 710 = 385.
            layoutParams = new LinearLayout.LayoutParams(width, width * 268 / 710);

        } else {
            layoutParams = new LinearLayout.LayoutParams(width, height);
        }

        if (items.get(position).type.equals("special")) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.drawable.home_special);
        }

        // Sets left, top and right margins only, with no bottom margin.
        layoutParams.setMargins(margin, margin, margin, 0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, items.get(position).thumb);
        holder.titleText.setText(items.get(position).title);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is marked read and its title selected before navigation, so the row
                // looks read without waiting for a rebind.
                items.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                Intent myIntent;
                // ad1 and ad2 open ADActivity with the link, share flag, title, a "from" value of
                // "ad" and the share text. special opens the article screen with is_comment "0".
                // Any other type returns without starting anything, even though it is already
                // marked read.
                if (items.get(position).type.equals("ad1") || items.get(position).type.equals("ad2")) {
                    myIntent = new Intent(context, ADActivity.class);
                    myIntent.putExtra("url", items.get(position).url);
                    myIntent.putExtra("is_share", items.get(position).is_share);
                    myIntent.putExtra("imaurl", "https://api.media-app.example/image/news/logo.png");
                    myIntent.putExtra("key:ad:title", items.get(position).title);
                    myIntent.putExtra("from", "ad");
                    myIntent.putExtra("des", items.get(position).share_content);
                } else if (items.get(position).type.equals("special")) {
                    myIntent = new Intent(context, ArticleDetailActivity.class);
                    myIntent.putExtra("key:article:url", items.get(position).url);
                    myIntent.putExtra("is_comment", "0");
                } else {
                    return;
                }
                context.startActivity(myIntent);
            }
        });
    }


    /**
     * Binds audio and sound items: a 16:9 cover, a type icon, and a click that opens
     * VideoActivity_v52 for audio and ListenActivity_v5 for anything else, passing id and catid.
     */
    public void bindAudioCard(ThumbTitleLinkHolder holder, int position) {


        if (items.get(position).hasread == 0) {
            holder.titleText.setSelected(false);
        } else {
            holder.titleText.setSelected(true);
        }

        int width = context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(context, 20);
        int margin = ViewUtils.dpToPx(context,10);
        int height = (width * 9) / 16;
        // Uses the same width and 16:9 height as the other cards, but with only a top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(0, margin, 0, 0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, items.get(position).thumb);

        // The icon follows the same split as the click target below: audio is paired with the
        // video screen, and other types with the listen screen.
        if (items.get(position).type.equals("audio")) {
            holder.iconImage.setImageResource(R.drawable.icon_v5_video);
        } else {
            holder.iconImage.setImageResource(R.drawable.icon_v5_audio);
        }
        holder.titleText.setText(items.get(position).title);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                Intent myIntent;
                if (items.get(position).type.equals("audio")) {
                    myIntent = new Intent(context, VideoActivity_v52.class);
                } else {
                    myIntent = new Intent(context, ListenActivity_v5.class);
                }
                myIntent.putExtra("id", items.get(position).id);
                myIntent.putExtra("catid",items.get(position).catid);
                context.startActivity(myIntent);
            }
        });

    }

    /**
     * Binds "large" items with the same cover sizing as bindAdCard. Its click opens ADActivity for
     * ad1 and ad2 and the article screen with is_comment "1" for every other type, whereas
     * bindAdCard passes "0" for special.
     */
    public void bindLargeCard(ThumbTitleHolder holder, int position) {

        if (items.get(position).hasread == 0) {
            holder.titleText.setSelected(false);
        } else {
            holder.titleText.setSelected(true);

        }

        int width = context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(context, 20);
        int margin = ViewUtils.dpToPx(context,10);
        int height = (width * 9) / 16;
        // Hidden on each bind because the holder may come from another row.
        holder.badgeImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams;

        if (items.get(position).type.equals("ad1")) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.drawable.home_ad);
            layoutParams = new LinearLayout.LayoutParams(width, width * 268 / 710);
        } else {
            layoutParams = new LinearLayout.LayoutParams(width, height);
        }

        if (items.get(position).type.equals("special")) {
            holder.badgeImage.setImageResource(R.drawable.home_special);
        }

        layoutParams.setMargins(margin, margin, margin, 0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, items.get(position).thumb);
        holder.titleText.setText(items.get(position).title);


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               items.get(position).setHasread(1);
               holder.titleText.setSelected(true);
                Intent myIntent;
                if (items.get(position).type.equals("ad1") || items.get(position).type.equals("ad2")) {
                    myIntent = new Intent(context, ADActivity.class);
                    myIntent.putExtra("url", items.get(position).url);
                    myIntent.putExtra("is_share", items.get(position).is_share);
                    myIntent.putExtra("imaurl", "https://api.media-app.example/image/news/logo.png");
                    myIntent.putExtra("key:ad:title", items.get(position).title);
                    myIntent.putExtra("from", "ad");
                    myIntent.putExtra("des", items.get(position).share_content);
                } else {
                    myIntent = new Intent(context, ArticleDetailActivity.class);
                    myIntent.putExtra("key:article:url", items.get(position).url);
                    myIntent.putExtra("is_comment", "1");
                }
                context.startActivity(myIntent);
            }
        });
    }

    /**
     * Binds plain news rows; tagLayout is the only click target set here.
     */
    public void bindNewsCard(ArticleViewHolder holder, int position) {

        if (items.get(position).hasread == 0) {
            holder.titleView.setSelected(false);
        } else {
            holder.titleView.setSelected(true);
        }
        holder.titleView.setText(items.get(position).title);
        ViewUtils.loadImage(context, holder.imageView, items.get(position).thumb);

        String articleCat = items.get(position).label;
        // inputtime must be a numeric string in seconds, since parseLong throws on other text;
        // multiplying by 1000L gives the milliseconds Date takes, so "60" becomes 60000.
        Long times = Long.parseLong(items.get(position).inputtime);
        String timeString = ShareUtils.timeAgo(new Date(times* 1000L));
        holder.timeView.setText(timeString);

        // is_origin "1" shows only the author view, "2" only the headline view, "3" both, and
        // anything else neither. Every branch sets both views because the holder may be reused.
        if (items.get(position).is_origin.equals("1")) {
            holder.authorView.setVisibility(View.VISIBLE);
            holder.headlineView.setVisibility(View.GONE);
        } else if (items.get(position).is_origin.equals("2")) {
            holder.headlineView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.GONE);
        } else if (items.get(position).is_origin.equals("3")) {
            holder.headlineView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.VISIBLE);
        } else {
            holder.authorView.setVisibility(View.GONE);
            holder.headlineView.setVisibility(View.GONE);
        }

        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(position).setHasread(1);
                holder.titleView.setSelected(true);
                Intent myIntent;
                myIntent = new Intent(context, ArticleDetailActivity.class);
                myIntent.putExtra("key:article:url", items.get(position).url);
                myIntent.putExtra("is_comment", "1");
                context.startActivity(myIntent);
            }
        });

    }


    /**
     * Binds a titled horizontal strip whose entries come from the item's slide list through
     * NewsAdapter3, creating a new layout manager and adapter on each bind.
     */
    public void bindSlideCard(TitleListHolder holder, int position) {
        holder.titleText.setText(items.get(position).title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.listView.setLayoutManager(linearLayoutManager);
        // Keeps the horizontal strip out of the outer list's nested scrolling.
        holder.listView.setNestedScrollingEnabled(false);
        NewsAdapter3 adapter = new NewsAdapter3(items.get(position).slide, context);
        holder.listView.setAdapter(adapter);

    }


    /**
     * Binds the carousel row from topNews; it takes no position because the banner is always row
     * 0.
     */
    public void bindBannerCard(BannerViewHolder holder) {

        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These dot margins are raw pixels, not dp, and one params object is shared by every dot.
        indicatorParams.setMargins(8, 0, 8, 0);

        List<String> titles = new ArrayList<>();
        titles.clear();

        // Entries with a blank thumb are skipped exactly as buildBannerViews skips them, which
        // keeps titles.get(n) aligned with page n.
        for (int i = 0; i < this.topNews.size(); i++) {
            if (!StringUtils.isNotBlank(this.topNews.get(i).thumb)) continue;
            titles.add(this.topNews.get(i).title);
        }
        // The pager gets the same 16:9 box as each page built in buildBannerViews.
        int width = this.screenWidth - ViewUtils.dpToPx(this.context, 20);
        int height = (width * 9) / 16;
        // 1. 配置容器布局参数（banner 高度按 16:9 计算）
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(width, height);
        pagerParams.setMargins(0,0,0,0);
        holder.pager.setLayoutParams(pagerParams);

        // 2. 加载 banner 数据（使用 ShapeableImageView，确保高度与容器一致）
        List<ShapeableImageView> bannerViews = buildBannerViews(this.topNews);

        BannerPagerAdapter2 pagerAdapter = new BannerPagerAdapter2(bannerViews);
        holder.pager.setAdapter(pagerAdapter);
        // Draws the dots and title once for the current page, before any scrolling happens.
        updateIndicators(titles.size(), holder.pager.getCurrentItem(), holder, titles, indicatorParams);

        // 3. 页面滑动时，更新指示器
        holder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滑动过程中不需要处理
            }

            @Override
            public void onPageSelected(int position) {
                // 页面选中时不需要处理（状态变化在 onPageScrollStateChanged 中统一处理）
            }

            // Each state change (drag start, settling, idle) rebuilds the dots from
            // getCurrentItem, so the highlight catches up once scrolling ends.
            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑动状态变化时更新指示器
                updateIndicators(titles.size(), holder.pager.getCurrentItem(), holder, titles, indicatorParams);
            }
        });
    }

    /**
     * 构建banner图片数组，使用ShapeableImageView实现圆角
     */
    public List<ShapeableImageView> buildBannerViews(List<KSJNews2> newsList) {
        // Pages are made only for entries with a non-blank thumb, so the result can be shorter
        // than newsList; three entries with the middle thumb blank give two views.
        List<ShapeableImageView> views = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            // 跳过没有图片的条目
            if (!StringUtils.isNotBlank(newsList.get(i).thumb)) continue;

            ShapeableImageView imageView = new ShapeableImageView(context);
            int width = screenWidth - ViewUtils.dpToPx(context, 20);
            int height = (width * 9) / 16;
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 适配容器尺寸
            // Rounds all four corners by 4dp.
            imageView.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED,ViewUtils.dpToPx(context,4)).build());

            String imageUrl = newsList.get(i).thumb;

            // 加载图片
            ViewUtils.loadImage(context, imageView, imageUrl);


            // 绑定点击事件（传递当前position）
            final int position = i;
            // position is the index into newsList, not into views, so a click reads the right
            // entry even after blank ones were skipped.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = newsList.get(position).url;
                    // Order matters: a url starting with "open:/" goes to
                    // AppUtils.handleViewTrigger whatever the type. Otherwise news opens the
                    // article screen, audio opens VideoActivity_v52, ad, ad1 and ad2 open
                    // ADActivity, sound opens ListenActivity_v5, and any other type does nothing.
                    if (url.startsWith("open:/")) {
                        AppUtils.handleViewTrigger(context, url);
                    } else if (newsList.get(position).type.equals("news")) {
                        Intent myIntent = new Intent(context, ArticleDetailActivity.class);
                        myIntent.putExtra("key:article:url", url);
                        myIntent.putExtra("is_comment", "1");
                        context.startActivity(myIntent);
                    } else {
                        Intent myIntent;
                        if (newsList.get(position).type.equals("audio")) {
                            myIntent = new Intent(context, VideoActivity_v52.class);
                            myIntent.putExtra("id",newsList.get(position).id);
                            myIntent.putExtra("catid",newsList.get(position).catid);
                        } else if (newsList.get(position).type.equals("ad") || newsList.get(position).type.equals("ad1") || newsList.get(position).type.equals("ad2")) {
                            myIntent = new Intent(context, ADActivity.class);
                            myIntent.putExtra("url", newsList.get(position).url);
                            myIntent.putExtra("is_share", newsList.get(position).is_share);
                            myIntent.putExtra("imaurl", "https://api.media-app.example/image/news/logo.png");
                            myIntent.putExtra("key:ad:title", newsList.get(position).title);
                            myIntent.putExtra("from", "ad");
                            myIntent.putExtra("des", newsList.get(position).share_content);
                        } else if (newsList.get(position).type.equals("sound")) {
                            myIntent = new Intent(context, ListenActivity_v5.class);
                            myIntent.putExtra("id", newsList.get(position).id);
                            myIntent.putExtra("catid",newsList.get(position).catid);
                        } else {
                            return; // 不支持的类型不跳转
                        }
                        context.startActivity(myIntent);
                    }
                }
            });

            views.add(imageView);
        }
        return views;
    }


    /**
     * 更新指示器状态
     *
     * @param index 当前选中的页面索引
     */
    public void updateIndicators(int mBannerCount,
                                 int index,
                                 RecyclerView.ViewHolder viewHolder,
                                 List<String> titles,
                                 LinearLayout.LayoutParams indicatorParams) {

        // With no pages there is nothing to draw, and any existing dots are left in place.
        if (mBannerCount == 0) return;

        int count = mBannerCount;
        // With several pages the index wraps by modulo, so count 3 and index 4 give 1; a single
        // page always uses 0.
        if (count != 1) {
            index = index % count;
        }
        if (count == 1) {
            index = 0;
        }
        // titles.get(index) needs at least count titles; bindBannerCard passes titles.size() as
        // the count, which meets this.
        if (titles != null) {
            ((BannerViewHolder)viewHolder).titleView.setText(titles.get(index));
        } else {
            ((BannerViewHolder)viewHolder).titleView.setText("");
        }

        ((BannerViewHolder)viewHolder).indicatorLayout.removeAllViews();


        // The dots are rebuilt on each call: one per page, with the one at index using the active
        // drawable.
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setLayoutParams(indicatorParams);
            // 当前页显示选中图标，其余显示普通图标
            dot.setImageResource(i == index ? R.drawable.news_large_indicator_active : R.drawable.news_large_indicator_normal);
            ((BannerViewHolder)viewHolder).indicatorLayout.addView(dot);
        }
    }


    @Override
    public int getItemCount() {
        // Adds one row for the banner when topNews has entries, so 5 items plus a banner give 6
        // rows.
        if (this.topNews != null && this.topNews.size() > 0) {
            return  this.items.size() + 1;
        }
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a banner, row 0 is type 2 and row n maps to item n - 1, so row 3 reads
        // items.get(2).
        if (this.topNews != null && this.topNews.size() > 0) {
            if (position == 0) {
                return 2;
            } else {
                return resolveViewType(position - 1);
            }
        }
        return resolveViewType(position);
    }

    /**
     * Unknown type strings fall back to 1, so they still get a news row rather than failing in
     * onCreateViewHolder.
     */
    public int resolveViewType(int position) {
        if (items.get(position).type.equals("news")) {
            return 1; // 资讯类型判断
        } else if (items.get(position).type.equals("ad1") || items.get(position).type.equals("special") || items.get(position).type.equals("ad2")) {
            return 5; // 广告类型判断
        } else if (items.get(position).type.equals("large")) {
            return 3;
        } else if (items.get(position).type.equals("slide")) {
            return 4;
        } else if (items.get(position).type.equals("audio") || items.get(position).type.equals("sound")) {
            return 8; // 音频类型判断
        }
        return 1; // 默认返回资讯类型
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3 and 5 inflate the same layout and holder but stay separate types, so
        // bindLargeCard and bindAdCard each get holders only from their own pool. getItemViewType
        // returns only the six values handled here, so the null default is not reached through it.
        switch (viewType) {
            case 1:
                return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
            case 3:
                return new ThumbTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_title, parent, false));
            case 4:
                return new TitleListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_list, parent, false));
            case 2:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
            case 5:
                return new ThumbTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_title, parent, false));
            case 8:
                return new ThumbTitleLinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_title_link, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Applies the same banner offset as getItemViewType. For the banner row this gives -1,
        // which bindBannerCard never uses.
        int newPosition;
        if (topNews != null && topNews.size() > 0) {
            newPosition = position - 1;
        } else {
            newPosition = position;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                bindNewsCard((ArticleViewHolder) holder, newPosition);
                break;

            case 3:
                bindLargeCard((ThumbTitleHolder) holder, newPosition);
                break;

            case 4:
                bindSlideCard((TitleListHolder) holder, newPosition);
                break;

            case 2:
                bindBannerCard((BannerViewHolder) holder);
                break;

            case 5:
                bindAdCard((ThumbTitleHolder) holder, newPosition);
                break;

            case 8:
                bindAudioCard((ThumbTitleLinkHolder) holder, newPosition);
                break;

        }
    }
}
