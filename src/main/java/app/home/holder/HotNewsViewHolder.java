/*
 * Shows one hot-news headline at a time and rotates through the first five items of the list every
 * 4000 ms with slide animations. The adapter calls setNewsList and then bindNews, which shows the
 * first item, caps the rotation length and sends message 14 to start the cycle. The in-animation
 * listener queues the next rotation once each slide-in ends. Message 11 advances the handler's
 * index, wraps it at the cap and rebinds title, label and time. Clicks open either the current
 * article or its label's list, reading whichever item is on screen at click time.
 */
package app.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ShareUtils;
import app.util.StringUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJHotNews;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.NewsfollowListActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotNewsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used to load the animations and to start activities from the click listeners.
     */
    public Context context;
    public LinearLayout layout;
    public AppCompatTextView titleView;
    public AppCompatTextView labelView;
    public AppCompatTextView dateView;
    public AppCompatTextView sourceView;

    private List<KSJHotNews> newsList = new ArrayList<>();
    /**
     * Not a position: bindNews sets it to min(list size, 5), and the handler wraps its own index
     * at this value.
     */
    private int currentIndex = 0;
    /**
     * Item now on screen; the click listeners read it when clicked, so they follow the rotation.
     */
    private KSJHotNews currentNews;
    private HotNewsHandler handler = new HotNewsHandler(new WeakReference<HotNewsViewHolder>(this));

    /**
     * Loaded once per holder from the application context and reused for every rotation.
     */
    Animation inAnimation;
    Animation outAnimation;

    public HotNewsViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        layout = itemView.findViewById(R.id.hot_news_layout);
        titleView = itemView.findViewById(R.id.title_view);
        labelView = itemView.findViewById(R.id.label_view);
        dateView = itemView.findViewById(R.id.date_view);
        sourceView = itemView.findViewById(R.id.source_view);

        inAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.info_in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.info_out_from_top);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Message 12 has no case in the handler; the check before the switch removes any
                // queued rotation when a slide-in starts.
                handler.sendEmptyMessage(12);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished slide-in queues the next rotation 4000 ms later, so the cycle
                // sustains itself.
                handler.sendEmptyMessageDelayed(11, 4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Needs a non-empty list, since item 0 is read without a check. With 8 items the rotation is
     * capped at 5; with 3 items it cycles through all 3.
     */
    public void bindNews() {
        currentIndex = newsList.size();
        if (currentIndex >= 5) {
            currentIndex = 5;
        }
        currentNews = newsList.get(0);
        titleView.setText(newsList.get(0).title);
        labelView.setText(newsList.get(0).label);

        // inputtime is parsed as a whole number of seconds and multiplied by 1000 for Date's
        // milliseconds; a non-numeric value throws NumberFormatException.
        Long timestamp = Long.parseLong(newsList.get(0).inputtime);
        String timeAgo = ShareUtils.timeAgo(new Date(timestamp * 1000));
        dateView.setText(" | " + timeAgo);

        // Message 14 sets the handler's index to 0 and queues the first rotation 4000 ms later.
        handler.sendMessage(Message.obtain(handler, 14, 0, 0));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("key:article:url", currentNews.url);
                // The detail screen receives the flag as the string "1".
                intent.putExtra("is_comment", "1");
                context.startActivity(intent);
            }
        });

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsfollowListActivity.class);
                intent.putExtra("label", currentNews.label);
                intent.putExtra("label_id", currentNews.label_id);
                context.startActivity(intent);
            }
        });
    }

    public void setNewsList(List<KSJHotNews> newsList) {
        this.newsList = newsList;
    }

    /**
     * Inner class that reads the holder's views, list and animations directly; only the null check
     * uses outerRef.
     */
    @SuppressLint("HandlerLeak")
    private class HotNewsHandler extends Handler {
        private WeakReference<HotNewsViewHolder> outerRef;
        /**
         * Index of the item on screen, from 0 to currentIndex minus 1.
         */
        private int index = 0;

        protected HotNewsHandler(WeakReference<HotNewsViewHolder> outerRef) {
            this.outerRef = outerRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HotNewsViewHolder viewHolder = outerRef.get();
            if (viewHolder == null) {
                return;
            }
            // Drops a queued rotation before any message is handled, so at most one stays pending.
            if (handler.hasMessages(11)) {
                handler.removeMessages(11);
            }
            switch (msg.what) {
                case 11:
                    // Wraps after the last allowed item. With currentIndex 5, index 4 steps to 5
                    // and is reset to 0; with currentIndex 2, it alternates between 0 and 1.
                    index++;
                    if (index >= currentIndex) {
                        index = 0;
                    }
                    // The title's text changes while the out-animation is attached, and the
                    // in-animation then restarts the timer through its listener.
                    viewHolder.titleView.setAnimation(outAnimation);
                    viewHolder.currentNews = newsList.get(index);
                    String name = viewHolder.currentNews.label;
                    Long timestamp = Long.parseLong(viewHolder.currentNews.inputtime);
                    String timeAgo = ShareUtils.timeAgo(new Date(timestamp * 1000));
                    dateView.setText(" | " + timeAgo);
                    // A blank label leaves the previous label text in place.
                    if (StringUtils.isNotBlank(name)) {
                        labelView.setText(name);
                    }

                    viewHolder.titleView.setText(viewHolder.currentNews.title);
                    viewHolder.titleView.startAnimation(inAnimation);
                    break;
                case 14:
                    // Restarts the rotation from the index in arg1; bindNews passes 0.
                    index = msg.arg1;
                    viewHolder.handler.sendEmptyMessageDelayed(11, 4000);
                    break;
            }

        }
    }
}
