/*
 * Drives a RecyclerView news feed that can open with a banner header row, followed by one row per
 * entry of the news list. getItemViewType picks a numeric view type from each entry's type string,
 * and onCreateViewHolder inflates the matching holder. onBindViewHolder shifts the position past
 * the header, then calls the bind method for that type. Each bind method sizes the cover to the
 * display width, shows the read state through the title's selected flag, and sets a click listener
 * that marks the entry read and starts the activity for its type. The header builds a looping
 * image pager from the banner list through buildBannerImages, which gives each image its own click
 * routing.
 */
package app.news.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import app.util.AppUtils;
import app.util.StringUtils;
import app.util.ShareUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.CityChangeActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.NewsfollowListActivity;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.ver2.ADActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import adapter.NewsAdapter3;

import app.home.holder.ArticleViewHolder;
import app.home.holder.BannerWithTitleViewHolder;
import app.home.holder.ThumbTitleHolder;
import app.home.holder.ThumbTitleLinkHolder;
import app.home.holder.TitleListHolder;

public class NewsFeedAdapter extends RecyclerView.Adapter {
    /**
     * Entries for the header pager. When this is null or empty the feed has no header row, and
     * adapter positions map straight to newsList indexes.
     */
    List<KSJNews.News> bannerList;
    Context context;
    List<KSJNews.News> newsList;
    /**
     * Screen width in pixels, read once at construction. bindHeader and buildBannerImages size
     * from it, while the row bind methods read the current display width on every bind.
     */
    int screenWidth;

    public NewsFeedAdapter(List<KSJNews.News> list, List<KSJNews.News> list2, Context context2) {
        this.newsList = list;
        this.context = context2;
        this.bannerList = list2;
        this.screenWidth = context2.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Binds rows of view type 5, whose entry type contains "ad" or equals "special". The cover is
     * the display width less 20 dp. Ads use a 710:268 shape, so a 1000 px width gives 1000 * 268 /
     * 710 = 377 px high; other rows use 16:9, which gives 562 px.
     */
    public void bindAd(ThumbTitleHolder thumbTitleHolder, int i) {
        // A hasread of 0 clears the title's selected state and any other value sets it. Both
        // branches are needed because a reused holder may have shown a read entry.
        if (this.newsList.get(i).hasread == 0) {
            thumbTitleHolder.titleText.setSelected(false);
        } else {
            thumbTitleHolder.titleText.setSelected(true);
        }
        int coverWidth = this.context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(this.context, 20.0f);
        // The tag is hidden first so a recycled holder never keeps a tag from an earlier row. Only
        // types containing "ad" and the type "special" show it again.
        thumbTitleHolder.badgeImage.setVisibility(8);
        LinearLayout.LayoutParams layoutParams;
        if (this.newsList.get(i).type.contains("ad")) {
            thumbTitleHolder.badgeImage.setVisibility(0);
            thumbTitleHolder.badgeImage.setImageResource(2131231147);
            layoutParams = new LinearLayout.LayoutParams(coverWidth, (coverWidth * 268) / 710);
        } else {
            layoutParams = new LinearLayout.LayoutParams(coverWidth, (coverWidth * 9) / 16);
        }
        // This is checked apart from the ad test, so a "special" entry gets its own badge image
        // with the 16:9 size from the else branch.
        if (this.newsList.get(i).type.equals("special")) {
            thumbTitleHolder.badgeImage.setVisibility(0);
            thumbTitleHolder.badgeImage.setImageResource(2131231217);
        }
        // Side margins are 10 dp each, matching the 20 dp taken off the width, with 10 dp on top
        // and none below.
        layoutParams.setMargins(ViewUtils.dpToPx(this.context, 10.0f), ViewUtils.dpToPx(this.context, 10.0f), ViewUtils.dpToPx(this.context, 10.0f), 0);
        thumbTitleHolder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(this.context, thumbTitleHolder.coverImage, this.newsList.get(i).thumb);
        thumbTitleHolder.titleText.setText(this.newsList.get(i).title);
        // The listener looks up newsList at index i when clicked, not when bound, so the entry it
        // acts on is whatever sits at i at that moment.
        thumbTitleHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is marked read and the title selected at once, so the row looks read
                // without waiting for a rebind.
                NewsFeedAdapter.this.newsList.get(i).setHasread(1);
                thumbTitleHolder.titleText.setSelected(true);
                Intent intent;
                // An ad with a non-blank jump_id goes to AppUtils.handleTriggerUrl and returns
                // before any intent is made. Other ads open ADActivity with the url, share flag,
                // title, share text and a fixed logo image. Non-ad rows such as "special" open
                // ArticleDetailActivity.
                if (NewsFeedAdapter.this.newsList.get(i).type.contains("ad")) {
                    if (StringUtils.isNotBlank(NewsFeedAdapter.this.newsList.get(i).jump_id)) {
                        AppUtils.handleTriggerUrl(NewsFeedAdapter.this.context, NewsFeedAdapter.this.newsList.get(i).jump_id);
                        return;
                    }
                    intent = new Intent(NewsFeedAdapter.this.context, ADActivity.class);
                    intent.putExtra("url", NewsFeedAdapter.this.newsList.get(i).url);
                    intent.putExtra("is_share", NewsFeedAdapter.this.newsList.get(i).is_share);
                    intent.putExtra("imaurl", "https://api.newsportal.example/image/news/logo.png");
                    intent.putExtra("key:ad:title", NewsFeedAdapter.this.newsList.get(i).title);
                    intent.putExtra("from", "ad");
                    intent.putExtra("des", NewsFeedAdapter.this.newsList.get(i).share_content);
                } else {
                    intent = new Intent(NewsFeedAdapter.this.context, ArticleDetailActivity.class);
                    intent.putExtra("key:article:url", NewsFeedAdapter.this.newsList.get(i).url);
                    intent.putExtra("is_comment", "1");
                }
                NewsFeedAdapter.this.context.startActivity(intent);
            }
        });
    }

    /**
     * Binds rows of view type 8, whose entry type is "audio" or "sound". The 16:9 cover (1000 px
     * wide gives 562 px high) sits in a FrameLayout with a 10 dp top margin. "audio" shows
     * ic_video_title and opens VideoActivity_v52; any other type gets ic_audio_title and opens
     * ListenActivity_v5. Both pass id and catid.
     */
    public void bindAudio(ThumbTitleLinkHolder thumbTitleLinkHolder, int i) {
        if (this.newsList.get(i).hasread == 0) {
            thumbTitleLinkHolder.titleText.setSelected(false);
        } else {
            thumbTitleLinkHolder.titleText.setSelected(true);
        }
        int coverWidth = this.context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(this.context, 20.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(coverWidth, (coverWidth * 9) / 16);
        layoutParams.setMargins(0, ViewUtils.dpToPx(this.context, 10.0f), 0, 0);
        thumbTitleLinkHolder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(this.context, thumbTitleLinkHolder.coverImage, this.newsList.get(i).thumb);
        if (this.newsList.get(i).type.equals("audio")) {
            thumbTitleLinkHolder.iconImage.setImageResource(R.drawable.ic_video_title);
        } else {
            thumbTitleLinkHolder.iconImage.setImageResource(R.drawable.ic_audio_title);
        }
        thumbTitleLinkHolder.titleText.setText(this.newsList.get(i).title);
        thumbTitleLinkHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsFeedAdapter.this.newsList.get(i).setHasread(1);
                thumbTitleLinkHolder.titleText.setSelected(true);
                Intent intent = NewsFeedAdapter.this.newsList.get(i).type.equals("audio") ? new Intent(NewsFeedAdapter.this.context, VideoActivity_v52.class) : new Intent(NewsFeedAdapter.this.context, ListenActivity_v5.class);
                intent.putExtra("id", NewsFeedAdapter.this.newsList.get(i).id);
                intent.putExtra("catid", NewsFeedAdapter.this.newsList.get(i).catid);
                NewsFeedAdapter.this.context.startActivity(intent);
            }
        });
    }

    /**
     * Binds view type 3 ("large") rows. The badge is hidden because types 3 and 5 share
     * ThumbTitleHolder and one layout, so a holder reused from an ad row may still show its badge.
     */
    public void bindLarge(ThumbTitleHolder thumbTitleHolder, int i) {
        if (this.newsList.get(i).hasread == 0) {
            thumbTitleHolder.titleText.setSelected(false);
        } else {
            thumbTitleHolder.titleText.setSelected(true);
        }
        int coverWidth = this.context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(this.context, 20.0f);
        thumbTitleHolder.badgeImage.setVisibility(8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(coverWidth, (coverWidth * 9) / 16);
        layoutParams.setMargins(ViewUtils.dpToPx(this.context, 10.0f), ViewUtils.dpToPx(this.context, 10.0f), ViewUtils.dpToPx(this.context, 10.0f), 0);
        thumbTitleHolder.coverImage.setLayoutParams(layoutParams);
        ViewUtils.loadImage(this.context, thumbTitleHolder.coverImage, this.newsList.get(i).thumb);
        thumbTitleHolder.titleText.setText(this.newsList.get(i).title);
        thumbTitleHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsFeedAdapter.this.newsList.get(i).setHasread(1);
                thumbTitleHolder.titleText.setSelected(true);
                Intent intent = new Intent(NewsFeedAdapter.this.context, ArticleDetailActivity.class);
                intent.putExtra("key:article:url", NewsFeedAdapter.this.newsList.get(i).url);
                intent.putExtra("is_comment", "1");
                NewsFeedAdapter.this.context.startActivity(intent);
            }
        });
    }

    /**
     * Binds view type 1 rows. These cover "news" and every type that resolveViewType's other
     * branches do not match.
     */
    public void bindNews(ArticleViewHolder articleViewHolder, int i) {
        if (this.newsList.get(i).hasread == 0) {
            articleViewHolder.titleView.setSelected(false);
        } else {
            articleViewHolder.titleView.setSelected(true);
        }
        articleViewHolder.titleView.setText(this.newsList.get(i).title);
        ViewUtils.loadImage(this.context, articleViewHolder.imageView, this.newsList.get(i).thumb);
        String label = this.newsList.get(i).label;
        // inputtime holds seconds as a string and must parse as a long. It is multiplied by 1000
        // because Date takes milliseconds.
        long inputTime = Long.parseLong(this.newsList.get(i).inputtime);
        String date = ShareUtils.timeAgo(new Date(inputTime * 1000L));
        if (StringUtils.isNotBlank(label)) {
            String str = label + "  |  " + date;
            // The label begins the string, so start is 0 and end is the label length. For label
            // "Tech" the span covers characters 0 to 4, leaving the separator and the date
            // uncoloured.
            int start = str.indexOf(label);
            int end = label.length() + start;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            // Colour only the label part of "label  |  date"
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(2131100487)), start, end, 34);
            articleViewHolder.timeView.setText(spannableStringBuilder);
            // A labelled time view opens NewsfollowListActivity with the entry's label and
            // label_id.
            articleViewHolder.timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewsFeedAdapter.this.context, NewsfollowListActivity.class);
                    intent.putExtra("label", NewsFeedAdapter.this.newsList.get(i).label);
                    intent.putExtra("label_id", NewsFeedAdapter.this.newsList.get(i).label_id);
                    NewsFeedAdapter.this.context.startActivity(intent);
                }
            });
        } else {
            // Without a label the listener is removed and clicking turned off, since a reused
            // holder could still carry the listener from a labelled row.
            articleViewHolder.timeView.setText(date);
            articleViewHolder.timeView.setOnClickListener(null);
            articleViewHolder.timeView.setClickable(false);
        }
        // is_origin must be non-null. "1" shows only authorView, "2" only headlineView, "3" both,
        // anything else neither. Every branch sets both tags because holders are reused.
        if (this.newsList.get(i).is_origin.equals("1")) {
            articleViewHolder.authorView.setVisibility(0);
            articleViewHolder.headlineView.setVisibility(8);
        } else if (this.newsList.get(i).is_origin.equals("2")) {
            articleViewHolder.headlineView.setVisibility(0);
            articleViewHolder.authorView.setVisibility(8);
        } else if (this.newsList.get(i).is_origin.equals("3")) {
            articleViewHolder.headlineView.setVisibility(0);
            articleViewHolder.authorView.setVisibility(0);
        } else {
            articleViewHolder.authorView.setVisibility(8);
            articleViewHolder.headlineView.setVisibility(8);
        }
        // The article click is set on tagLayout, not on the whole item view.
        articleViewHolder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsFeedAdapter.this.newsList.get(i).setHasread(1);
                articleViewHolder.titleView.setSelected(true);
                Intent intent = new Intent(NewsFeedAdapter.this.context, ArticleDetailActivity.class);
                intent.putExtra("key:article:url", NewsFeedAdapter.this.newsList.get(i).url);
                intent.putExtra("is_comment", "1");
                NewsFeedAdapter.this.context.startActivity(intent);
            }
        });
    }

    /**
     * Binds view type 4 rows. The entry's slide list is shown in a nested horizontal list through
     * NewsAdapter3; orientation 0 is LinearLayoutManager.HORIZONTAL. A new layout manager and
     * adapter are made on each bind, so a reused holder shows the current entry's slides.
     */
    public void bindSlide(TitleListHolder titleListHolder, int i) {
        titleListHolder.titleText.setText(this.newsList.get(i).title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(0);
        titleListHolder.listView.setLayoutManager(linearLayoutManager);
        titleListHolder.listView.setNestedScrollingEnabled(false);
        titleListHolder.listView.setAdapter(new NewsAdapter3(this.newsList.get(i).slide, this.context));
    }

    public void bindHeader(BannerWithTitleViewHolder bannerWithTitleViewHolder) {
        // Wrap-content params (-2) with 8 px side margins, handed to the holder as the indicator
        // params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(8, 0, 8, 0);
        List<String> titles = new ArrayList<>();
        titles.clear();
        // One title per banner entry, in bannerList order, added whether or not the entry has a
        // thumb.
        for (int i = 0; i < this.bannerList.size(); i++) {
            titles.add(this.bannerList.get(i).title);
        }
        int coverWidth = this.screenWidth - ViewUtils.dpToPx(this.context, 20.0f);
        // The pager gets the same width-less-20-dp, 16:9 size as each banner image, so the images
        // fill it.
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(coverWidth, (coverWidth * 9) / 16);
        pagerParams.setMargins(0, 0, 0, 0);
        bannerWithTitleViewHolder.pager.setLayoutParams(pagerParams);
        // BannerPagerAdapter2 reports Integer.MAX_VALUE pages when there is more than one image,
        // so the pager can keep looping.
        bannerWithTitleViewHolder.pager.setAdapter(new BannerPagerAdapter2(buildBannerImages(this.bannerList)));
        bannerWithTitleViewHolder.extraTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsFeedAdapter.this.context, CityChangeActivity.class);
                intent.putExtra("from", "local");
                NewsFeedAdapter.this.context.startActivity(intent);
            }
        });
        // Reads the preferences file "inti" in private mode (0). The header text is the saved
        // "localname", or the given default when none is saved.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("inti", 0);
        bannerWithTitleViewHolder.extraTextView.setText(sharedPreferences.getString("localname", "\u533a\u57df\u7ecf\u6d4e"));
        // The holder receives its context, banner entries, indicator params and titles, and
        // startAutoPlay is called last.
        bannerWithTitleViewHolder.setContext(this.context);
        bannerWithTitleViewHolder.setNewsList(this.bannerList);
        bannerWithTitleViewHolder.setIndicatorParams(layoutParams);
        bannerWithTitleViewHolder.setTitles(titles);
        bannerWithTitleViewHolder.startAutoPlay();
    }

    /**
     * Makes one rounded ShapeableImageView for each entry with a non-blank thumb and skips the
     * rest, so the result can be shorter than the list. Each view is sized like the pager,
     * stretched with FIT_XY, given 4 dp corners (corner family 0 is rounded) and loaded from its
     * thumb.
     */
    public List<ShapeableImageView> buildBannerImages(List<KSJNews.News> list) {
        ArrayList images = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isNotBlank(list.get(i).thumb)) {
                ShapeableImageView shapeableImageView = new ShapeableImageView(this.context);
                int imageWidth = this.screenWidth - ViewUtils.dpToPx(this.context, 20.0f);
                shapeableImageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, (imageWidth * 9) / 16));
                String thumb = list.get(i).thumb;
                shapeableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                shapeableImageView.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(0, (float) ViewUtils.dpToPx(this.context, 4.0f)).build());
                ViewUtils.loadImage(this.context, shapeableImageView, thumb);
                // A final copy is taken so the click listener can capture this entry's index.
                final int index = i;
                shapeableImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A url starting with "open:/" goes to AppUtils.handleViewTrigger whatever
                        // the type, so url must be non-null. After that, "news" opens the article,
                        // "audio" opens VideoActivity_v52, a type containing "ad" uses its jump_id
                        // trigger or ADActivity, and "sound" opens ListenActivity_v5.
                        String url = list.get(index).url;
                        if (url.startsWith("open:/")) {
                            AppUtils.handleViewTrigger(NewsFeedAdapter.this.context, url);
                        } else if (list.get(index).type.equals("news")) {
                            Intent intent = new Intent(NewsFeedAdapter.this.context, ArticleDetailActivity.class);
                            intent.putExtra("key:article:url", url);
                            intent.putExtra("is_comment", "1");
                            NewsFeedAdapter.this.context.startActivity(intent);
                        } else {
                            Intent intent2 = null;
                            if (list.get(index).type.equals("audio")) {
                                intent2 = new Intent(NewsFeedAdapter.this.context, VideoActivity_v52.class);
                                intent2.putExtra("id", list.get(index).id);
                                intent2.putExtra("catid", list.get(index).catid);
                            } else if (list.get(index).type.contains("ad")) {
                                if (StringUtils.isNotBlank(list.get(index).jump_id)) {
                                    AppUtils.handleTriggerUrl(NewsFeedAdapter.this.context, list.get(index).jump_id);
                                } else {
                                    intent2 = new Intent(NewsFeedAdapter.this.context, ADActivity.class);
                                    intent2.putExtra("url", list.get(index).url);
                                    intent2.putExtra("is_share", list.get(index).is_share);
                                    intent2.putExtra("imaurl", "https://api.newsportal.example/image/news/logo.png");
                                    intent2.putExtra("key:ad:title", list.get(index).title);
                                    intent2.putExtra("from", "ad");
                                    intent2.putExtra("des", list.get(index).share_content);
                                }
                            } else if (list.get(index).type.equals("sound")) {
                                intent2 = new Intent(NewsFeedAdapter.this.context, ListenActivity_v5.class);
                                intent2.putExtra("id", list.get(index).id);
                                intent2.putExtra("catid", list.get(index).catid);
                            }
                            // intent2 stays null for an ad handled by its trigger and for any
                            // other type, and then nothing starts.
                            if (intent2 != null) {
                                NewsFeedAdapter.this.context.startActivity(intent2);
                            }
                        }
                    }
                });
                images.add(shapeableImageView);
            }
        }
        return images;
    }

    @Override
    public int getItemCount() {
        // A non-empty banner list adds one header row. For example, 10 news entries give 11 rows
        // with a header and 10 without.
        List<KSJNews.News> list = this.bannerList;
        if (list == null || list.size() <= 0) {
            return this.newsList.size();
        }
        return this.newsList.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        List<KSJNews.News> list = this.bannerList;
        if (list == null || list.size() <= 0) {
            return resolveViewType(i);
        }
        // With banner items, position 0 is the banner header
        if (i == 0) {
            return 2;
        }
        // Row 5 with a header maps to newsList index 4.
        return resolveViewType(i - 1);
    }

    /**
     * Maps an entry's type string to a view type. "news" gives 1. Any type containing "ad", a
     * substring test, or equal to "special" gives 5. "large" gives 3, "slide" gives 4, "audio" or
     * "sound" gives 8, and anything else falls back to 1.
     */
    public int resolveViewType(int i) {
        if (this.newsList.get(i).type.equals("news")) {
            return 1;
        }
        if (!this.newsList.get(i).type.contains("ad") && !this.newsList.get(i).type.equals("special")) {
            if (this.newsList.get(i).type.equals("large")) {
                return 3;
            }
            if (this.newsList.get(i).type.equals("slide")) {
                return 4;
            }
            if (!this.newsList.get(i).type.equals("audio") && !this.newsList.get(i).type.equals("sound")) {
                return 1;
            }
            return 8;
        }
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The same header test as getItemCount turns i into a newsList index. getItemViewType
        // still gets the adapter position i, because it does its own offset.
        List<KSJNews.News> list = this.bannerList;
        int position = i;
        if (list != null && list.size() > 0) {
            position = i - 1;
        }
        switch (getItemViewType(i)) {
            case 1:
                bindNews((ArticleViewHolder) viewHolder, position);
                return;
            case 2:
                bindHeader((BannerWithTitleViewHolder) viewHolder);
                return;
            case 3:
                bindLarge((ThumbTitleHolder) viewHolder, position);
                return;
            case 4:
                bindSlide((TitleListHolder) viewHolder, position);
                return;
            case 5:
                bindAd((ThumbTitleHolder) viewHolder, position);
                return;
            case 8:
                bindAudio((ThumbTitleLinkHolder) viewHolder, position);
                return;
            // Unknown view types bind nothing.
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each view type inflates its layout with attachToRoot false, since RecyclerView attaches
        // the view itself. Types 3 and 5 share one layout and ThumbTitleHolder, which is why their
        // bind methods reset the badge.
        switch (i) {
            case 1:
                return new ArticleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558604, viewGroup, false));
            case 2:
                return new BannerWithTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558595, viewGroup, false));
            case 3:
                return new ThumbTitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558605, viewGroup, false));
            case 4:
                return new TitleListHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558606, viewGroup, false));
            case 5:
                return new ThumbTitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558605, viewGroup, false));
            case 8:
                return new ThumbTitleLinkHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558603, viewGroup, false));
            default:
                return null;
        }
    }
}
