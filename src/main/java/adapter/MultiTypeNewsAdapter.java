/*
 * Builds a mixed news feed in which row 0 is a banner pager, row 1 is a hot-news strip, and each
 * later row shows newsList[row - 2]. getItemViewType uses the row number for the two headers and
 * resolveViewType for the rest, which turns an item's type string into a view type.
 * onCreateViewHolder then inflates the layout for that type, and onBindViewHolder sends the holder
 * to the matching bind method. For looping, bindBanner adds copies to both ends of bannerList in
 * place. The fields currentPage, firstRealPage, lastRealPage and userScrolled are shared between
 * that method and its page listener. Each bind method that handles a click marks the item read on
 * the model, so the title stays selected after a rebind.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.home.holder.ArticleViewHolder;
import app.home.holder.HotNewsViewHolder;
import app.home.holder.PagerHolder;
import app.home.holder.ThumbTitleHolder;
import app.home.holder.ThumbTitleLinkHolder;
import app.home.holder.TitleListHolder;
import app.news.banner.BannerPagerAdapter;
import app.util.AppUtils;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJHotNews;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v3.activity.HotNewsActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.NewsfollowListActivity;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.ver2.ADActivity;

import java.util.Date;
import java.util.List;

public class MultiTypeNewsAdapter extends RecyclerView.Adapter {
    /**
     * bannerList is changed in place by bindBanner, which adds two copies the first time there is
     * more than one banner.
     */
    List<KSJNews.News> newsList,bannerList;
    List<KSJHotNews> hotNews;
    Context context;
    /**
     * Read once in the constructor and used only for the banner width. The other bind methods read
     * the display metrics again on each call.
     */
    int screenWidth;
    private FragmentManager fragmentManager;
    /**
     * Set when a page is selected and cleared once scrolling goes idle, so a jump happens at most
     * once per settled swipe.
     */
    private boolean userScrolled = false;
    /**
     * firstRealPage and lastRealPage bound the non-copy pages in the padded list. lastRealPage is
     * 0 until the first padding, and it also acts as the flag that padding is done.
     */
    private int currentPage = 1,firstRealPage=1,lastRealPage;

    /**
     * This constructor leaves bannerList and fragmentManager null, so row 0 binds with the pager
     * hidden.
     */
    public MultiTypeNewsAdapter(List<KSJNews.News> newsList,List<KSJHotNews> hotNews, Context context) {
        this.newsList=newsList;
        this.context=context;
        this.hotNews=hotNews;
        this.screenWidth=context.getResources().getDisplayMetrics().widthPixels;
    }

    public MultiTypeNewsAdapter(List<KSJNews.News> newsList,List<KSJNews.News> bannerList, List<KSJHotNews> hotNews, Context context,FragmentManager fragmentManager) {
        this.newsList=newsList;
        this.context=context;
        this.bannerList=bannerList;
        this.fragmentManager=fragmentManager;
        this.hotNews=hotNews;
        this.screenWidth=context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        // There are always two header rows, even when newsList is empty. Each header hides its own
        // views when it has nothing to show.
        return newsList.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the banner, row 1 the hot-news strip; news items follow
        if (position==0) {return 2;}else if (position==1){return 7;}
        // Item rows are offset by the two header rows.
        return resolveViewType(position-2);
    }

    /**
     * Used for view type 5, so this handles any type containing "ad" and the type "special".
     */
    public void bindAdItem(final ThumbTitleHolder holder, final int position) {
        // hasread 0 shows the title unselected. Any other value shows it as read.
        if (newsList.get(position).hasread==0) {
            holder.titleText.setSelected(false);
        }else{
            holder.titleText.setSelected(true);
        }
        // For ads the height is overridden to a 268:710 shape. For example, a 1020px width gives
        // 1020*268/710 = 385px instead of the 573px from 16:9.
        int i=context.getResources().getDisplayMetrics().widthPixels-ViewUtils.dpToPx(context,20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i,i*9/16);
        // The badge is hidden first because holders are recycled, and only ad and special rows
        // show it again.
        holder.badgeImage.setVisibility(View.GONE);
        // This is a substring match, so any type string that contains "ad" counts as an ad here
        // and in resolveViewType.
        if (newsList.get(position).type.contains("ad")) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.drawable.ic_badge);
            layoutParams = new LinearLayout.LayoutParams(i, i * 268 / 710);
        }
        if (newsList.get(position).type.equals("special")){
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.drawable.ic_theme);
        }
        // The 10dp left, top and right margins are set after the type check, so they apply to both
        // the 16:9 and the ad size.
        layoutParams.setMargins(ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, newsList.get(position).thumb);
        holder.titleText.setText(newsList.get(position).title);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the model read as well as the view, so the selected title survives
                // rebinding and recycling.
                newsList.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                Intent intent=null;
                if (newsList.get(position).type.contains("ad")) {
                    // An ad with a non-blank jump_id goes to AppUtils.handleTriggerUrl and returns
                    // early, so no ADActivity starts.
                    if (StringUtils.isNotBlank(newsList.get(position).jump_id)) {
                        AppUtils.handleTriggerUrl(context,newsList.get(position).jump_id);
                        return;
                    }else {
                        intent = new Intent(context, ADActivity.class);
                        intent.putExtra("url", newsList.get(position).url);
                        intent.putExtra("is_share", newsList.get(position).is_share);
                        // ADActivity gets the ad's url, share flag, title and share text, plus a
                        // fixed logo image URL and "ad" as its source.
                        intent.putExtra("imaurl", "https://api.media.example/image/news/logo.png");
                        intent.putExtra("key:ad:title", newsList.get(position).title);
                        intent.putExtra("from", "ad");
                        intent.putExtra("des", newsList.get(position).share_content);
                    }
                }
                else if(newsList.get(position).type.equals("special")){
                    intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("key:article:url", newsList.get(position).url);
                    intent.putExtra("is_comment", "0");
                }else{
                    // resolveViewType routes only ad and special types here, so this return is the
                    // case where no intent was built.
                    return;
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Used for view type 8, which covers the types "audio" and "sound".
     */
    public void bindAudioItem(final ThumbTitleLinkHolder holder, final int position) {
        if (newsList.get(position).hasread==0) {
            holder.titleText.setSelected(false);
        }else{
            holder.titleText.setSelected(true);
        }
        int i=context.getResources().getDisplayMetrics().widthPixels-ViewUtils.dpToPx(context,20);
        // Unlike the other image rows, the image here uses FrameLayout params with only a 10dp top
        // margin and no side margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i,i*9/16);
        layoutParams.setMargins(0,ViewUtils.dpToPx(context,10),0,0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, newsList.get(position).thumb);
        holder.titleText.setText(newsList.get(position).title);
        // The type "audio" gets the ic_label_video icon and opens VideoActivity_v52. Any other
        // type, that is "sound", gets ic_label_audio and opens ListenActivity_v5.
        if (newsList.get(position).type.equals("audio")){
            holder.iconImage.setImageResource(R.drawable.ic_label_video);
        }else{
            holder.iconImage.setImageResource(R.drawable.ic_label_audio);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsList.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                Intent intent = null;
                if (newsList.get(position).type.equals("audio")){
                    intent=new Intent(context, VideoActivity_v52.class);
                }else{
                    intent=new Intent(context, ListenActivity_v5.class);
                }
                // Both screens get the same id and catid extras.
                intent.putExtra("id", newsList.get(position).id);
                intent.putExtra("catid", newsList.get(position).catid);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fills row 1. A null or empty hotNews hides the strip but still binds its source link.
     */
    public void bindHotNewsStrip(final HotNewsViewHolder holder){
        if (hotNews==null||hotNews.size()==0){
            holder.layout.setVisibility(View.GONE);
        }else{
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
            // The holder is given the list before bindNews, which displays it.
            holder.setNewsList(hotNews);
            holder.bindNews();

        }
        // The source view opens the full HotNewsActivity list and carries no extras.
        holder.sourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotNewsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Used for view type 3, the type "large". It shows a 16:9 cover with no badge and opens the
     * article with is_comment "1".
     */
    public void bindArticleItem(final ThumbTitleHolder holder, final int position) {
        if (newsList.get(position).hasread==0) {
            holder.titleText.setSelected(false);
        }else{
            holder.titleText.setSelected(true);
        }
        int i=context.getResources().getDisplayMetrics().widthPixels-ViewUtils.dpToPx(context,20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i,i*9/16);
        // The badge is forced hidden because this holder type is shared with bindAdItem, which may
        // have shown it.
        holder.badgeImage.setVisibility(View.GONE);
        layoutParams.setMargins(ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, newsList.get(position).thumb);
        holder.titleText.setText(newsList.get(position).title);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsList.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("key:article:url", newsList.get(position).url);
                intent.putExtra("is_comment", "1");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Used for view type 1, the type "news" and any type resolveViewType does not recognise.
     */
    public void bindLabelledNews(final ArticleViewHolder holder, final int position) {
        holder.titleView.setText(newsList.get(position).title);
        if (newsList.get(position).hasread==0) {
            holder.titleView.setSelected(false);
        }else{
            holder.titleView.setSelected(true);
        }
        ViewUtils.loadImage(context, holder.imageView, newsList.get(position).thumb);
        String label = newsList.get(position).label;
        // inputtime must be a string of decimal digits giving seconds, or Long.parseLong throws.
        // Multiplying by 1000 turns it into the milliseconds Date expects, so "90" becomes 90000
        // ms.
        Long l=Long.parseLong(newsList.get(position).inputtime);
        String timeString = ShareUtils.timeAgo(new Date(l * 1000));
        if (StringUtils.isNotBlank(label)){
            StringBuilder s=new StringBuilder();
            s.append(label);
            s.append("  |  ");
            s.append(timeString);
            String s2 = s.toString();
            // The built text begins with the label, so start is 0. With the label "Tech" the text
            // is "Tech  |  " followed by the time, and chars 0..4 are coloured red.
            int start=s2.indexOf(label);
            int end=start+label.length();
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(s2);
            ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.v3_red));
            spannableStringBuilder.setSpan(foregroundColorSpan,start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.timeView.setText(spannableStringBuilder);
            // Only a labelled row links to the list of news under that label, using its label and
            // label_id.
            holder.timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsfollowListActivity.class);
                    intent.putExtra("label", newsList.get(position).label);
                    intent.putExtra("label_id", newsList.get(position).label_id);
                    context.startActivity(intent);
                }
            });
        }else {
            holder.timeView.setText(timeString);
            // The listener and clickable state are cleared because a recycled holder may still
            // carry the label listener from an earlier row.
            holder.timeView.setOnClickListener(null);
            holder.timeView.setClickable(false);
        }
        // is_origin "1" shows the author view only, "2" the headline view only, and "3" both. Any
        // other value hides both.
        if (newsList.get(position).is_origin.equals("1")){
            holder.authorView.setVisibility(View.VISIBLE);
            holder.headlineView.setVisibility(View.GONE);
        }else if (newsList.get(position).is_origin.equals("2")){
            holder.headlineView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.GONE);
        }else if (newsList.get(position).is_origin.equals("3")){
            holder.headlineView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.VISIBLE);
        }else {
            holder.authorView.setVisibility(View.GONE);
            holder.headlineView.setVisibility(View.GONE);
        }
        // The whole tag layout opens the article and marks the item read.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsList.get(position).setHasread(1);
                holder.titleView.setSelected(true);
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("key:article:url", newsList.get(position).url);
                intent.putExtra("is_comment", "1");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Used for view type 4, the type "slide". Each bind creates a new horizontal layout manager
     * and a new NewsAdapter3 over the item's slide list.
     */
    public void bindSlideList(TitleListHolder holder, int position) {
        holder.titleText.setText(newsList.get(position).title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.listView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the horizontal list does not pass its scroll to the outer
        // feed.
        holder.listView.setNestedScrollingEnabled(false);
        holder.listView.setAdapter(new NewsAdapter3(newsList.get(position).slide, context));
    }

    /**
     * Fills row 0. With more than one banner it sets up a looping pager. With one banner there are
     * no copies and the listener does nothing. With none the pager is hidden.
     */
    public void bindBanner(final PagerHolder holder) {
        if (bannerList!=null&&bannerList.size()>0){
            holder.titleText.setVisibility(View.GONE);
            holder.pager.setVisibility(View.VISIBLE);
            // The pager is the screen width less 40dp, at 16:9. For example, 1080 - 120 = 960px
            // wide and 540px high at density 3.
            int width = screenWidth - ViewUtils.dpToPx(context,40);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 9 / 16);
            layoutParams.topMargin = ViewUtils.dpToPx(context, 6);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.pager.setLayoutParams(layoutParams);
            // With clipping off, neighbouring pages drawn outside the pager's bounds stay visible
            // beside the 10dp page margin.
            holder.pager.setClipChildren(false);
            // Up to three pages on each side stay alive, so the wrap copies next to the real pages
            // are ready when reached.
            holder.pager.setOffscreenPageLimit(3);
            // With [A,B,C] this yields [C,A,B,C,A]. get(1) runs after the first insert, so it is
            // the original first item. lastRealPage = 5 - 2 = 3, and real pages span 1..3. Only the
            // first bind pads: a rebind (refresh, next page) finds lastRealPage set.
            if (bannerList.size()>1&&lastRealPage==0){
                // Pad both ends with copies so the pager can wrap around
                bannerList.add(0,bannerList.get(bannerList.size()-1));
                bannerList.add(bannerList.size(),bannerList.get(1));
                lastRealPage=bannerList.size()-2;
            }
            // A new BannerPagerAdapter is set on each bind, over the list as padded.
            holder.pager.setAdapter(new BannerPagerAdapter(fragmentManager,bannerList));
            if (bannerList.size()>1) {
                holder.pager.setPageMargin(ViewUtils.dpToPx(context, 10));
                // Index 0 is the copy of the last banner, so showing starts at index 1, the first
                // real one, with no animation.
                holder.pager.setCurrentItem(1,false);
            }

            // Each bind replaces the listener, so only one listener reads the shared page fields
            // at a time.
            holder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A single banner has no copies, so selecting a page changes no state.
                    if (bannerList.size()>1) {
                        userScrolled = true;
                        // With [C,A,B,C,A] and lastRealPage 3, landing on 4 (the copy of A) sets
                        // currentPage to 1, and landing on 0 (the copy of C) sets it to 3. Real
                        // pages are kept as they are.
                        if (position > lastRealPage) {
                            currentPage = firstRealPage;
                        } else if (position < firstRealPage) {
                            currentPage = lastRealPage;
                        } else {
                            currentPage = position;
                        }
                    }
                }

                // Scroll offsets are not used. The wrap is done only once the scroll settles.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Once scrolling settles on a padding copy, jump to the matching real page
                    if (bannerList.size()>1 && state == ViewPager.SCROLL_STATE_IDLE && userScrolled) {
                        userScrolled = false;
                        // Jumping without animation swaps a copy for the real page showing the
                        // same banner, so the user sees no movement.
                        holder.pager.setCurrentItem(currentPage, false);
                    }
                }
            });

        }else{
            // With no banners, both the pager and the title are hidden and the row stays empty.
            holder.pager.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order and the first match wins, so "news" returns 1 before the "ad"
     * substring test. Any unmatched type falls back to 1.
     */
    public int resolveViewType(int position) {
        if (newsList.get(position).type.equals("news")) {
            return 1;
        }
        if (newsList.get(position).type.contains("ad") || newsList.get(position).type.equals("special")) {
            return 5;
        }
        if (newsList.get(position).type.equals("large")) {
            return 3;
        }
        if (newsList.get(position).type.equals("slide")) {
            return 4;
        }
        if (newsList.get(position).type.equals("audio") ||newsList.get(position).type.equals("sound")) {
            return 8;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are bound at position - 2, matching the header offset used in getItemViewType.
        switch (getItemViewType(position)) {
            case 1:
                bindLabelledNews((ArticleViewHolder) holder, position - 2);
                break;
            case 2:
                bindBanner((PagerHolder) holder);
                break;
            case 3:
                bindArticleItem((ThumbTitleHolder) holder, position - 2);
                break;
            case 4:
                bindSlideList((TitleListHolder) holder, position - 2);
                break;
            case 5:
                bindAdItem((ThumbTitleHolder) holder, position - 2);
                break;
            case 7:
                bindHotNewsStrip((HotNewsViewHolder) holder);
                break;
            case 8:
                bindAudioItem((ThumbTitleLinkHolder)holder,position-2);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // getItemViewType only returns 1, 2, 3, 4, 5, 7 or 8, and each has a case, so the null
        // value and the default branch are never returned.
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_txt_item,parent,false);
                holder = new ArticleViewHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_pager,parent,false);
                holder = new PagerHolder(v);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item,parent,false);
                holder = new ThumbTitleHolder(v);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_v3,parent,false);
                holder = new TitleListHolder(v);
                break;
            case 5:
                // Types 3 and 5 inflate the same layout and holder. Only the bind method differs,
                // which is why both bind methods reset the badge and margins themselves.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item,parent,false);
                holder = new ThumbTitleHolder(v);
                break;
            case 7:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_2,parent,false);
                // The strip holder gets the adapter's context as well as the view.
                holder = new HotNewsViewHolder(v, context);
                break;
            case 8:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_2,parent,false);
                holder = new ThumbTitleLinkHolder(v);
                break;
            default:
                break;
        }
        return holder;
    }
}
