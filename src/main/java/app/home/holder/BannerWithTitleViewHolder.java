/*
 * Runs a banner that auto-scrolls a ViewPager and shows the current page's title, a row of dot
 * indicators and an extra text view that the binding code fills. Callers set the context, the
 * titles and the dot layout parameters, then call startAutoPlay, which draws the dots, syncs the
 * handler's page counter and queues the first advance. A page-change listener pauses advancing
 * during a drag, resumes it when the pager settles, and redraws on each selection. A static
 * handler keeps a page counter, steps it every 3000 ms and moves the pager to it.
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

public class BannerWithTitleViewHolder extends RecyclerView.ViewHolder {
    public ViewPager pager;
    public LinearLayout indicatorLayout;
    public TextView titleView;
    public TextView extraTextView;

    /**
     * Assigned by setNewsList but not read by this class.
     */
    private List<KSJNews.News> newsList = new ArrayList<>();
    /**
     * Page titles in order; the list size sets the dot count, and the pager index is reduced
     * modulo this size to pick a title.
     */
    private List<String> titles = new ArrayList<>();
    private Context context;
    private LinearLayout.LayoutParams indicatorParams;
    /**
     * The handler holds only a WeakReference to this holder and ignores messages once the holder
     * is gone.
     */
    private BannerAutoScrollHandler handler = new BannerAutoScrollHandler(new WeakReference<BannerWithTitleViewHolder>(this));

    public BannerWithTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        pager = itemView.findViewById(R.id.pager);
        indicatorLayout = itemView.findViewById(R.id.indicator_layout);
        titleView = itemView.findViewById(R.id.banner_title);
        extraTextView = itemView.findViewById(R.id.extra_text_view);
    }

    /**
     * Reads titles, indicatorParams and context straight away, so the three setters must be called
     * before it.
     */
    public void startAutoPlay() {
        drawIndicators(titles.size(), pager.getCurrentItem(), titles, indicatorParams, context);

        if (titles.size() > 1) {
            // Message 4 loads the pager's current item into the handler's counter before any
            // advance runs.
            handler.sendMessage(Message.obtain(handler, 4, pager.getCurrentItem(), 0));
            // Auto-advance is only started when there are at least two titles.
            handler.sendEmptyMessageDelayed(1, 3000);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    // Drag start sends message 2; the handler's switch has no case for it, so its
                    // only effect is the pre-switch removal of the queued advance.
                    case 1: // 手势滑动，停止轮播
                        if (titles.size() > 1) {
                            handler.sendEmptyMessage(2);
                        }
                        break;
                    case 2:
                        break;
                    // Once the pager is idle again, an advance is queued for 3000 ms later.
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
                // Refreshes the title and dots for the newly selected page, whether the user or
                // the handler moved it.
                drawIndicators(titles.size(), pager.getCurrentItem(), titles, indicatorParams, context);
                if (titles.size() > 1) {
                    // Copies the selected index into the handler's counter so auto-advance
                    // continues from the page the user chose.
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
     * Returns at once for zero pages. With one page, position is forced to 0. Otherwise position
     * is reduced modulo totalNum, so with 4 titles index 10 maps to the third title and the third
     * dot.
     */
    public void drawIndicators(int totalNum, int position, List<String> titles, LinearLayout.LayoutParams indicatorParams, Context context) {
        if (totalNum == 0) {
            return;
        }
        if (totalNum != 1) {
            position = position % totalNum;
        }
        if (totalNum == 1) {
            position = 0;
        }
        // With a null list the title is cleared, while the dots are still drawn.
        if (titles != null) {
            titleView.setText(titles.get(position));
        } else {
            titleView.setText("");
        }

        // Dots are rebuilt from scratch each time, with the focus drawable only at the reduced
        // position.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < totalNum; i++) {
            ImageView pointImageView = new ImageView(context);
            pointImageView.setLayoutParams(indicatorParams);
            pointImageView.setImageResource(i == position ? R.drawable.ic_indicator_focus : R.drawable.ic_indicator_normal);
            indicatorLayout.addView(pointImageView);
        }
    }

    /**
     * Being static, it reaches the pager only through the holder taken from outerRef.
     */
    @SuppressLint("HandlerLeak")
    private static class BannerAutoScrollHandler extends Handler {
        private WeakReference<BannerWithTitleViewHolder> outerRef;
        /**
         * Initial counter value; while it is unchanged, the check before the switch leaves queued
         * advances alone.
         */
        private int index = Integer.MAX_VALUE / 2;

        protected BannerAutoScrollHandler(WeakReference<BannerWithTitleViewHolder> outerRef) {
            this.outerRef = outerRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BannerWithTitleViewHolder viewHolder = outerRef.get();
            if (viewHolder == null) {
                return;
            }
            // Clears any queued advance first, so rescheduling in case 1 or case 3 never leaves
            // two advances pending.
            if (hasMessages(1) && index != (Integer.MAX_VALUE /2 )) {
                removeMessages(1);
            }
            switch (msg.what) {
                // Steps the counter and shows that page, then falls through to case 3 to queue the
                // next step 3000 ms later.
                case 1:
                    index++;
                    viewHolder.pager.setCurrentItem(index);
                    // falls through to schedule the next page
                case 3:
                    sendEmptyMessageDelayed(1, 3000);
                    break;
                // Loads the counter from arg1 without scheduling anything.
                case 4:
                    index = msg.arg1;
                    break;
            }
        }
    }
}
