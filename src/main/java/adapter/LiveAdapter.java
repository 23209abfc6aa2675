/*
 * Feeds a RecyclerView whose first row is a paged banner of live entries and whose other rows are
 * one card per live entry, each card opening the video screen when tapped. When there are two or
 * more banners, the pages get a copy of the last entry in front and a copy of the first at the
 * end. A page listener notes when a copy is selected and, once scrolling stops, jumps without
 * animation to the matching real page, so swiping loops without end. The fragment manager has to
 * be set before the banner row binds, because its value is handed to the pager adapter at that
 * moment.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.home.holder.MetaItemHolder;
import app.home.holder.PagerHolder;
import app.news.banner.FragmentTabAdapter;
import app.util.DateFormats;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJZhibo;
import com.velberex.shangjie.ui.fragment.LiveTopFragment;
import com.velberex.shangjie.v5.activity.VideoActivity_v5;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter {

    /**
     * Page the banner jumps to once scrolling stops; written in onPageSelected and read in
     * onPageScrollStateChanged.
     */
    private int currentPage = 1;
    /**
     * Index of the first real banner page; index 0 holds the copy of the last entry.
     */
    private int firstPage = 1;
    /**
     * Index of the last real banner page. It equals the banner count because of the leading copy,
     * and it is only set when there are at least two banners.
     */
    private int lastPage;
    /**
     * Set on each page selection and cleared when the idle state makes the jump to currentPage.
     */
    private boolean needsReset = false;
    Context context;
    private FragmentManager fragmentManager;

    int screenWidth;

    List<KSJZhibo.Zhibo> liveList;
    List<KSJZhibo.Zhibo> bannerList;

    /**
     * Pages handed to the banner pager; cleared and rebuilt on each banner bind.
     */
    List<LiveTopFragment> fragments = new ArrayList<>();
    /**
     * Kept so that a rebind can detach the previous listener before it adds a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    public LiveAdapter(List<KSJZhibo.Zhibo> liveList_, List<KSJZhibo.Zhibo> bannerList_, Context context) {
        this.context = context;
        this.liveList = liveList_;
        this.bannerList = bannerList_;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    private void  openLive(int position, View view){
        // 启动新的 Activity

        Intent intent = new Intent(context, VideoActivity_v5.class);
        intent.putExtra("id", liveList.get(position).id);
        intent.putExtra("catid", liveList.get(position).catid);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the banner at position 0. The row is counted even when bannerList is
        // empty, and in that case the pager is hidden.
        return liveList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 1;
        }else{
            return 2;
        }
    }

    public void bindLiveViewHolder(MetaItemHolder holder, int position) {
        holder.titleText.setText(liveList.get(position).lecturer + "  " + liveList.get(position).description);
        // Appending "000" multiplies the numeric text by 1000 without parsing it, e.g. "12"
        // becomes "12000".
        String date = liveList.get(position).inputtime + "000";
        String dateString = DateFormats.formatDate(date);
        holder.timeText.setText(dateString);
        holder.countText.setText(liveList.get(position).views);
        holder.subtitleText.setText(liveList.get(position).title);
        ViewUtils.loadImage(context, holder.coverImage, liveList.get(position).thumb);
        // The lambda captures the adjusted list index, so a tap opens the entry that was shown at
        // bind time.
        holder.container.setOnClickListener(v -> {
            openLive(position, v);
        });
    }

    public void bindBannerViewHolder(PagerHolder holder) {

        if (bannerList != null && bannerList.size() > 0) {
            int realWidth = screenWidth - ViewUtils.dpToPx(context, 40);
            // The height keeps a 16:9 ratio and adds 4dp. For a 1000px wide pager that is
            // 1000*9/16 = 562, since integer division drops the .5, plus 4dp.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(realWidth, ((realWidth * 9) / 16) + ViewUtils.dpToPx(context, 4));
            layoutParams.topMargin = ViewUtils.dpToPx(context, 6);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            holder.pager.setLayoutParams(layoutParams);
            holder.pager.setOffscreenPageLimit(3);

            fragments.clear();
            for(int i = 0; i < bannerList.size(); i++){
                LiveTopFragment fragment = LiveTopFragment.newInstance(bannerList.get(i));
                fragments.add(fragment);
            }

            // 首尾各加一页，用于循环滚动
            if( fragments.size() > 1){
                // With banners A, B, C the list becomes C, A, B, C, A. After the insert at 0 the
                // list holds n+1 items, so index n+1 is its end.
                LiveTopFragment fragment_1 = LiveTopFragment.newInstance(bannerList.get(bannerList.size() - 1));
                fragments.add(0, fragment_1);
                LiveTopFragment fragment2 = LiveTopFragment.newInstance(bannerList.get(0));
                fragments.add((bannerList.size() + 1), fragment2);
                lastPage = bannerList.size();
            }

            holder.pager.setAdapter(new FragmentTabAdapter(fragmentManager, fragments));
            if( fragments.size() > 1){
                holder.pager.setPageMargin(ViewUtils.dpToPx(context, 6));
                // Starts on index 1, the first real page, so the leading copy can be reached by
                // swiping backwards.
                holder.pager.setCurrentItem(1, false);
            }
            holder.pager.setVisibility(View.VISIBLE);
            if (pageChangeListener != null) {
                // Without this removal, each rebind would stack another listener on the same
                // pager.
                holder.pager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (bannerList.size() > 1) {
                        if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE) {
                            //判断如果needsReset为true就刷新，否则不刷新
                            if (needsReset) {
                                needsReset = false;
                                // A jump without animation swaps the copy for the identical real
                                // page, so the wrap is not seen.
                                holder.pager.setCurrentItem(currentPage, false);

                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (bannerList.size() > 1) {
                        needsReset = true;
                        // With three banners lastPage is 3. Selecting index 4 (the copy of A)
                        // targets 1, selecting index 0 (the copy of C) targets 3, and any other
                        // index targets itself.
                        if (position > lastPage) {
                            currentPage = firstPage;
                        }else if (position < firstPage) {
                            currentPage = lastPage;
                        }else {
                            currentPage = position;
                        }
                    }
                }
            };
            holder.pager.addOnPageChangeListener(pageChangeListener);
        } else {
            holder.pager.setVisibility(View.GONE);
        }

    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 2) {
            // Live rows sit one below their list index because row 0 is the banner.
            bindLiveViewHolder((MetaItemHolder) holder, position - 1);
        }
        if(getItemViewType(position) == 1) {
            bindBannerViewHolder((PagerHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View liveView = null;
        View pagerView = null;

        switch (viewType) {
            case 1:
                pagerView = LayoutInflater.from(context).inflate(R.layout.item_page, parent, false);
                return new PagerHolder(pagerView);
            case 2:
                liveView = LayoutInflater.from(context).inflate(R.layout.item_meta, parent, false);
                return new MetaItemHolder(liveView);
        }
        // getItemViewType only returns 1 or 2, so the types it produces never reach this line.
        return null;
    }
}
