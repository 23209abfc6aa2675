/*
 * Runs an auto-scrolling ViewPager banner with a title line and a row of dot indicators. The
 * adapter first calls setContext, setTitles and setIndicatorParams, then startAutoPlay.
 * startAutoPlay draws the dots, seeds the handler with the pager's current item and posts the
 * first advance. A page-change listener pauses the loop while the user drags, resumes it once the
 * pager is idle, and redraws the dots on each new page. The handler keeps its own page counter,
 * raises it by one every 3000 ms and moves the pager to that item.
 */
package app.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public ViewPager pager;
    public LinearLayout indicatorLayout;
    public TextView titleView;

    /**
     * Set through setNewsList but not read anywhere in this class.
     */
    private List<KSJNews.News> newsList = new ArrayList<>();
    /**
     * Titles in page order; the list size is the real page count, so dot positions and titles use
     * the pager index modulo this size.
     */
    private List<String> titles = new ArrayList<>();
    private Context context;
    /**
     * Layout parameters applied to every dot created in drawIndicators.
     */
    private LinearLayout.LayoutParams indicatorParams;
    /**
     * The handler reaches this holder through a WeakReference and returns early once the holder
     * has been collected.
     */
    private BannerAutoScrollHandler handler = new BannerAutoScrollHandler(new WeakReference<BannerViewHolder>(this));

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        pager = itemView.findViewById(R.id.pager);
        indicatorLayout = itemView.findViewById(R.id.indicator_layout);
        titleView = itemView.findViewById(R.id.banner_title);
    }

    /**
     * Must run after setTitles, setIndicatorParams and setContext, because it reads all three
     * immediately.
     */
    public void startAutoPlay() {
        drawIndicators(titles.size(), pager.getCurrentItem(), titles, indicatorParams, context);

        if (titles.size() > 1) {
            // Message 4 copies the pager's current item into the handler's counter, so the first
            // advance goes to the page after the one on screen.
            handler.sendMessage(Message.obtain(handler, 4, pager.getCurrentItem(), 0));
            // With one title or none, nothing is scheduled and the banner stays still.
            handler.sendEmptyMessageDelayed(1, 3000);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    // State 1 is dragging; message 2 has no case in the handler, but the check run
                    // before the switch drops the pending advance, so the drag is not interrupted.
                    case 1: // 手势滑动，停止轮播
                        if (titles.size() > 1) {
                            handler.sendEmptyMessage(2);
                        }
                        break;
                    case 2:
                        break;
                    // State 0 is idle; the next advance is scheduled 3000 ms after the user lets
                    // go.
                    case 0: // 页面静止
                        if (titles.size() > 1) {
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Redraws the dots and title for the page that was just selected, whether a swipe
                // or the handler changed it.
                drawIndicators(titles.size(), pager.getCurrentItem(), titles, indicatorParams, context);
                if (titles.size() > 1) {
                    // Keeps the handler's counter equal to the selected page, so after a manual
                    // swipe the next advance continues from that page.
                    handler.sendMessage(Message.obtain(handler, 4, arg0, 0));
                }
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNewsList(List<KSJNews.News> newsList){
        this.newsList = newsList;
    }

    public void setIndicatorParams(LinearLayout.LayoutParams indicatorParams) {
        this.indicatorParams = indicatorParams;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * Replaces the title and all dots on each call; a totalNum of 0 leaves the views unchanged.
     */
    public void drawIndicators(int totalNum, int position, List<String> titles, LinearLayout.LayoutParams indicatorParams, Context context) {
        if (totalNum == 0) {
            return;
        }
        if (totalNum != 1) {
            // The pager index can be far larger than the page count. With 3 titles and index
            // Integer.MAX_VALUE / 2 = 1073741823, the index modulo 3 is 0, so the first title and
            // the first dot are shown.
            position = position % totalNum;
        }
        if (totalNum == 1) {
            position = 0;
        }
        // A null list shows an empty title, but the dots are still drawn for totalNum.
        if (titles != null) {
            titleView.setText(titles.get(position));
        } else {
            titleView.setText("");
        }

        // All old dots are removed first, so the row always holds exactly totalNum dots and only
        // the one at position uses the focus drawable.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < totalNum; i++) {
            ImageView pointImageView = new ImageView(context);
            pointImageView.setLayoutParams(indicatorParams);
            pointImageView.setImageResource(i == position ? R.drawable.ic_indicator_focus : R.drawable.ic_indicator_normal);
            indicatorLayout.addView(pointImageView);
        }
    }

    /**
     * A non-static inner class; it uses the holder's handler and pager fields directly rather than
     * the referent of outerRef.
     */
    @SuppressLint("HandlerLeak")
    private class BannerAutoScrollHandler extends Handler {
        private WeakReference<BannerViewHolder> outerRef;
        /**
         * Starts at Integer.MAX_VALUE / 2, and the removal check below is skipped while the
         * counter still holds this start value.
         */
        private int index = Integer.MAX_VALUE / 2;

        protected BannerAutoScrollHandler(WeakReference<BannerViewHolder> outerRef) {
            this.outerRef = outerRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BannerViewHolder viewHolder = outerRef.get();
            if (viewHolder == null) {
                return;
            }
            // Removes any pending advance before a message is handled, so case 1 and case 3 each
            // leave at most one advance queued.
            if (handler.hasMessages(1) && index != (Integer.MAX_VALUE /2 )) {
                handler.removeMessages(1);
            }
            switch (msg.what) {
                // Moves to the next page, then falls into case 3 to queue the following advance
                // 3000 ms later.
                case 1:
                    index++;
                    pager.setCurrentItem(index);
                    // falls through to schedule the next page
                case 3:
                    handler.sendEmptyMessageDelayed(1, 3000);
                    break;
                // Sets the counter to the page index passed in arg1.
                case 4:
                    index = msg.arg1;
                    break;
            }
        }
    }
}
