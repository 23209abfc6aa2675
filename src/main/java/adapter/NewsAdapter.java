/*
 * Feeds a RecyclerView of mixed news rows, with a banner row in front when headerList has entries.
 * The type string of each entry picks a row type through resolveViewType. onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder moves the position back by one when the
 * banner is present before it calls the bind method for that type. The bind methods fill titles,
 * images and labels, and they show the read flag through the title's selected state. Their click
 * handlers mark the entry read and open an article, ad, audio, video or label-list screen. The
 * banner row builds one rounded image per header entry that has a thumbnail and hands these to an
 * auto-playing pager held by the banner holder.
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
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.ArticleViewHolder;
import app.home.holder.BannerViewHolder;
import app.home.holder.TitleListHolder;
import app.home.holder.ThumbTitleHolder;
import app.home.holder.ThumbTitleLinkHolder;
import app.news.banner.BannerPagerAdapter2;
import app.util.AppUtils;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.NewsfollowListActivity;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.ver2.ADActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    Context context;
    List<KSJNews.News> newsList;

    int screenWidth;
    /**
     * Banner entries. When this is null or empty there is no banner row, and adapter positions map
     * straight to newsList indexes.
     */
    List<KSJNews.News> headerList;

    public NewsAdapter(List<KSJNews.News> newsList_, List<KSJNews.News> headerList_,  Context context) {
        this.newsList = newsList_;
        this.context = context;
        this.headerList = headerList_;
        // The screen width is read once here and used for the banner. The other bind methods read
        // the display width again on each bind.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        // The banner adds a row only when headerList has entries. getItemViewType and
        // onBindViewHolder repeat this same test, so all three have to change together.
        if (headerList != null && headerList.size() > 0) {
            return newsList.size() + 1;
        }else{
            return newsList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerList != null && headerList.size() > 0) {
            if (position == 0){
                // Type 2 is only the banner. resolveViewType never returns it, because its values
                // are 1, 3, 4, 5 and 8.
                return 2;
            }else{
                int fixedPosition = position - 1;
                return resolveViewType(fixedPosition);
            }
        }else {
            return resolveViewType(position);
        }
    }
    /**
     * Maps an entry's type string to a row type, and the order of the tests matters. "news" is
     * matched first. Any type that contains "ad" anywhere, e.g. "banner_ad", becomes 5 before the
     * large, slide and audio tests run. Any unknown type falls back to 1, the plain news row.
     */
    public int resolveViewType(int position){
        if (newsList.get(position).type.equals("news")) {
            return 1;
        }else if (newsList.get(position).type.contains("ad") || newsList.get(position).type.equals("special")) {
            return 5;
        }else if (newsList.get(position).type.equals("large")) {
            return 3;
        }else if (newsList.get(position).type.equals("slide")) {
            return 4;
        }else if (newsList.get(position).type.equals("audio") || newsList.get(position).type.equals("sound")) {
            return 8;
        }
        return 1;
    }

    /**
     * Binds a "large" entry: a cover at 16:9 across the width less 20dp, no badge, and a tap that
     * marks the entry read and opens the article with comments on.
     */
    public void bindArticleViewHolder(ThumbTitleHolder holder, int position) {
        // The title's selected state is how a read entry is styled. It is set both ways because
        // holders are reused and may still carry the state of an earlier row.
        if (newsList.get(position).hasread == 0) {
            holder.titleText.setSelected(false);
        }else {
            holder.titleText.setSelected(true);
        }
        int realScreenWidth =  context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(context, 20);
        holder.badgeImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = null;
        // For a usable width of 360px the cover is 360 by 202, since 360*9/16 = 202.5 is
        // truncated.
        layoutParams = new LinearLayout.LayoutParams(realScreenWidth, (realScreenWidth * 9) / 16);

        layoutParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), 0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, newsList.get(position).thumb);
        holder.titleText.setText(newsList.get(position).title);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking both the model and the visible title keeps the read look now and when
                // the row is bound again later.
                newsList.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
                articleIntent.putExtra("key:article:url", newsList.get(position).url);
                articleIntent.putExtra("is_comment", "1");
                context.startActivity(articleIntent);
            }
        });
    }

    /**
     * Binds every type-5 row: entries whose type contains "ad" and entries of type "special".
     */
    public void bindAdViewHolder(ThumbTitleHolder holder, int position) {
        if (newsList.get(position).hasread == 0) {
            holder.titleText.setSelected(false);
        }else {
            holder.titleText.setSelected(true);
        }
        int realScreenWidth =  context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(context, 20);
        // The badge is hidden first so a reused holder does not keep the badge of an earlier row.
        // Only ad and special entries turn it back on.
        holder.badgeImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = null;
        if(newsList.get(position).type.contains("ad")) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.mipmap.tag_ad);
            // Ad covers use a 710:268 ratio, so a 710px wide cover is 268px tall. Specials keep
            // 16:9.
            layoutParams = new LinearLayout.LayoutParams(realScreenWidth, (realScreenWidth * 268) / 710);
        }else{
            layoutParams = new LinearLayout.LayoutParams(realScreenWidth, (realScreenWidth * 9) / 16);
        }
        if(newsList.get(position).type.equals("special")) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.mipmap.tag_special);
        }
        layoutParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), 0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, newsList.get(position).thumb);
        holder.titleText.setText(newsList.get(position).title);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsList.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                if(newsList.get(position).type.contains("ad")) {
                    // A non-blank jump_id takes priority. It is passed to the trigger handler, and
                    // the method returns before the ad screen is built.
                    if (StringUtils.isNotBlank(newsList.get(position).jump_id)) {
                        AppUtils.handleTriggerUrl(context, newsList.get(position).jump_id);
                        return;
                    }
                    Intent intent = new Intent(context, ADActivity.class);
                    intent.putExtra("url", newsList.get(position).url);
                    intent.putExtra("is_share", newsList.get(position).is_share);
                    intent.putExtra("imaurl", "https://api.portal.example/image/news/logo.png");
                    intent.putExtra("key:ad:title", newsList.get(position).title);
                    intent.putExtra("from", "ad");
                    intent.putExtra("des", newsList.get(position).share_content);
                    context.startActivity(intent);
                }else if(newsList.get(position).type.equals("special")) {
                    Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
                    articleIntent.putExtra("key:article:url", newsList.get(position).url);
                    articleIntent.putExtra("is_comment", "0");
                    context.startActivity(articleIntent);
                }
            }
        });
    }

    /**
     * Binds type-8 rows, which resolveViewType only gives to the "audio" and "sound" types. The
     * icon and the target screen both depend on which of the two it is.
     */
    public void bindAudioViewHolder(ThumbTitleLinkHolder holder, int position) {
        if (newsList.get(position).hasread == 0) {
            holder.titleText.setSelected(false);
        }else {
            holder.titleText.setSelected(true);
        }
        int realScreenWidth =  context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(context, 20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realScreenWidth, (realScreenWidth * 9) / 16);
        layoutParams.setMargins(0, ViewUtils.dpToPx(context, 10) , 0, 0);
        holder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(context, holder.coverImage, newsList.get(position).thumb);

        if(newsList.get(position).type.equals("audio")){
            holder.iconImage.setImageResource(R.mipmap.play_v);
        }else{
            holder.iconImage.setImageResource(R.mipmap.voice_icon);
        }

        holder.titleText.setText(newsList.get(position).title);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsList.get(position).setHasread(1);
                holder.titleText.setSelected(true);
                Intent intent = null;
                // An "audio" entry opens the video screen. Every other entry here, which can only
                // be "sound", opens the listen screen. Both screens get the same id and catid
                // extras.
                if(newsList.get(position).type.equals("audio")){
                    intent = new Intent(context, VideoActivity_v52.class);
                }else{
                    intent = new Intent(context, ListenActivity_v5.class);
                }
                intent.putExtra("id", newsList.get(position).id);
                intent.putExtra("catid", newsList.get(position).catid);
                context.startActivity(intent);
            }
        });
    }

    public void bindNewsViewHolder(ArticleViewHolder holder, int position) {

        if (newsList.get(position).hasread == 0) {
            holder.titleView.setSelected(false);
        }else {
            holder.titleView.setSelected(true);
        }
        holder.titleView.setText(newsList.get(position).title);
        ViewUtils.loadImage(context, holder.imageView, newsList.get(position).thumb);

        String label = newsList.get(position).label;
        // inputtime is treated as seconds and multiplied by 1000 to build the Date for the
        // relative-time text. Long.parseLong throws a NumberFormatException if the text is not a
        // whole number.
        Long inputTime = Long.parseLong(newsList.get(position).inputtime);
        String timeStr = ShareUtils.timeAgo(new Date(inputTime * 1000));

        if (StringUtils.isNotBlank(label)) {
            // With the label "Tech" and the time "5 min ago", the text becomes "Tech  |  5 min
            // ago". The label starts the string, so indexOf gives 0 and the span colours
            // characters 0 to 4, which is the label only.
            label = label + "  |  " + timeStr;
            int start = label.indexOf(newsList.get(position).label);
            int end = start + newsList.get(position).label.length();
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorTitle)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.timeView.setText(style);
            // Tapping the label line opens the list for that label, using both its name and its
            // id.
            holder.timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsfollowListActivity.class);
                    intent.putExtra("label", newsList.get(position).label);
                    intent.putExtra("label_id", newsList.get(position).label_id);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.timeView.setText(timeStr);
            // Clearing the listener and the clickable flag matters because a reused holder may
            // still hold the label handler of an earlier row.
            holder.timeView.setOnClickListener(null);
            holder.timeView.setClickable(false);
        }
        // is_origin picks which of the two markers show: "1" shows the author only, "2" the
        // headline only, "3" both, and any other value neither.
        if(newsList.get(position).is_origin.equals("1")){
            holder.authorView.setVisibility(View.VISIBLE);
            holder.headlineView.setVisibility(View.GONE);
        }else if(newsList.get(position).is_origin.equals("2")){
            holder.headlineView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.GONE);
        }else if(newsList.get(position).is_origin.equals("3")){
            holder.headlineView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.VISIBLE);
        }else{
            holder.authorView.setVisibility(View.GONE);
            holder.headlineView.setVisibility(View.GONE);
        }
        // In this row type the read mark and the article launch are attached to tagLayout, not to
        // a container view.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsList.get(position).setHasread(1);
                holder.titleView.setSelected(true);
                Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
                articleIntent.putExtra("key:article:url", newsList.get(position).url);
                articleIntent.putExtra("is_comment", "1");
                context.startActivity(articleIntent);
            }
        });
    }

    /**
     * A new horizontal layout manager and inner adapter are built on each bind from the entry's
     * slide list. Nested scrolling is turned off so the inner list does not take part in the outer
     * list's nested scrolling.
     */
    public void bindSlideViewHolder(TitleListHolder holder, int position) {
        holder.titleText.setText(newsList.get(position).title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.listView.setLayoutManager(layoutManager);
        holder.listView.setNestedScrollingEnabled(false);
        NewsAdapter3 slideAdapter = new NewsAdapter3(newsList.get(position).slide, context);
        holder.listView.setAdapter(slideAdapter);
    }

    public void bindHeaderViewHolder(BannerViewHolder holder) {

        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These indicator margins are raw pixels, not dp, unlike the sizes set through dpToPx.
        indicatorLayoutParams.setMargins(8, 0, 8, 0);
        List<String> titles = new ArrayList<>();
        titles.clear();
        // The list keeps one title for each header entry, including any entry with no thumbnail.
        for (int i = 0; i < headerList.size(); i++) {
            titles.add(headerList.get(i).title);
        }
        int realWidth = screenWidth - ViewUtils.dpToPx(context, 20);
        // The pager is 16:9 of the screen width less 20dp. A 1080px screen with 20dp at density 3
        // gives 1020 by 573.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realWidth, (realWidth * 9) / 16);
        layoutParams.setMargins(0, 0, 0, 0);

        holder.pager.setLayoutParams(layoutParams);
        // buildThumbViews skips entries with a blank thumb, so the pager gets one page for each
        // header entry that has an image.
        BannerPagerAdapter2 adapter = new BannerPagerAdapter2(buildThumbViews(headerList));
        holder.pager.setAdapter(adapter);
        holder.setContext(context);
        holder.setNewsList(headerList);
        holder.setIndicatorParams(indicatorLayoutParams);
        holder.setTitles(titles);
        // The holder receives the context, the entries, the indicator layout and the titles before
        // startAutoPlay is called.
        holder.startAutoPlay();

    }

    /**
     * The parameter newsList hides the field of the same name, so the handlers read the list
     * passed in, which is headerList when called from the banner bind. The loop index is copied
     * into a final local so each handler reads its own entry.
     */
    public List<ShapeableImageView> buildThumbViews(final List<KSJNews.News> newsList) {
        List<ShapeableImageView> views = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            if (StringUtils.isNotBlank(newsList.get(i).thumb)) {
                ShapeableImageView imageView = new ShapeableImageView(context);


                int realWidth = screenWidth - ViewUtils.dpToPx(context, 20);
                imageView.setLayoutParams(new AbsListView.LayoutParams(realWidth, (realWidth * 9) / 16));

                String image = newsList.get(i).thumb;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Gives each image 4dp rounded corners. FIT_XY stretches the picture to the fixed
                // 16:9 box.
                imageView.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                        .setAllCorners(0, ViewUtils.dpToPx(context, 4)).build());
                ViewUtils.loadImage(context, imageView, image);

                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = newsList.get(position).url;
                        // URLs that start with "open:/" go to the view trigger handler whatever
                        // the type. Otherwise the type picks the screen, and any type other than
                        // news, audio, ad-like or sound does nothing on tap.
                        if (url.startsWith("open:/")) {
                            AppUtils.handleViewTrigger(context, url);
                        }else {
                            if (newsList.get(position).type.equals("news")) {
                                Intent newsIntent = new Intent(context, ArticleDetailActivity.class);
                                newsIntent.putExtra("key:article:url", url);
                                newsIntent.putExtra("is_comment", "1");
                                context.startActivity(newsIntent);
                            }else if(newsList.get(position).type.equals("audio")){
                                Intent intent = new Intent(context, VideoActivity_v52.class);
                                intent.putExtra("id", newsList.get(position).id);
                                intent.putExtra("catid", newsList.get(position).catid);
                                context.startActivity(intent);
                            }else if(newsList.get(position).type.contains("ad")){
                                // As in the ad row, a non-blank jump_id is used before the ad
                                // screen is built, and the method returns after it.
                                if (StringUtils.isNotBlank(newsList.get(position).jump_id)) {
                                    AppUtils.handleTriggerUrl(context, newsList.get(position).jump_id);
                                    return;
                                }
                                Intent intent = new Intent(context, ADActivity.class);
                                intent.putExtra("url", newsList.get(position).url);
                                intent.putExtra("is_share", newsList.get(position).is_share);
                                intent.putExtra("imaurl", "https://api.portal.example/image/news/logo.png");
                                intent.putExtra("key:ad:title", newsList.get(position).title);
                                intent.putExtra("from", "ad");
                                intent.putExtra("des", newsList.get(position).share_content);

                                context.startActivity(intent);
                            }else if(newsList.get(position).type.equals("sound")){
                                Intent intent = new Intent(context, ListenActivity_v5.class);
                                intent.putExtra("id", newsList.get(position).id);
                                intent.putExtra("catid", newsList.get(position).catid);
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                views.add(imageView);
            }
        }
        return views;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Turns the adapter position into a newsList index. With a banner, position 3 binds
        // newsList[2]; without one, the position is used as it is.
        int finalPosition = position;
        if (headerList != null && headerList.size() > 0) {
            finalPosition = position - 1;
        }else{
            finalPosition = position;
        }
        // These cases match the values of getItemViewType. The banner case does not use
        // finalPosition.
        switch (getItemViewType(position)) {
            case 2:
                bindHeaderViewHolder((BannerViewHolder) holder);
                break;
            case 1:
                bindNewsViewHolder((ArticleViewHolder) holder, finalPosition);
                break;
            case 4:
                bindSlideViewHolder((TitleListHolder) holder, finalPosition);
                break;
            case 3:
                bindArticleViewHolder((ThumbTitleHolder) holder, finalPosition);
                break;
            case 5:
                bindAdViewHolder((ThumbTitleHolder) holder, finalPosition);
                break;
            case 8:
                bindAudioViewHolder((ThumbTitleLinkHolder) holder, finalPosition);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 3 and 5 inflate the same article layout and holder. They differ only in which bind
        // method fills them.
        switch (viewType) {
            case 2:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_ad, parent, false);
                return new BannerViewHolder(headerView);
            case 4:
                View sideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_title_side, parent, false);
                return new TitleListHolder(sideView);

            case 5:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_article, parent, false);
                return new ThumbTitleHolder(adView);

            case 8:
                View audioLinkView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_audio, parent, false);
                return new ThumbTitleLinkHolder(audioLinkView);

            case 3:
                View articleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_article, parent, false);
                return new ThumbTitleHolder(articleView);


            case 1:
                View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
                return new ArticleViewHolder(newsView);

            default:
                // Every type that getItemViewType returns has a case above, so the default is not
                // reached for those types.
                return null;
        }
    }

}
