/*
 * Binds a list of KSJFriendactivity items into RecyclerView rows inflated from
 * list_item_news_image_grid and held by NewsImageGridViewHolder. Each bind sizes the cover to a
 * 16:9 box that spans the screen width less side margins, then sets the title and cover and fills
 * up to three thumbnails from the item's info list. Tapping a row's tagLayout opens either
 * HdActivity or LunDetilActivity. The choice depends on the item's image_text and activitystatus
 * strings, and the item's fields are copied into intent extras. The adapter keeps the caller's
 * list and reads it both when binding and when a row is tapped.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.NewsImageGridViewHolder;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriendactivity;
import com.velberex.shangjie.v3.activity.HdActivity;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Set only in the constructor from the display metrics, so every bind reuses this one width.
     */
    int screenWidth;
    List<KSJFriendactivity> activities;

    public ActivityListAdapter(List<KSJFriendactivity> activities, Context context) {
        this.activities = activities;
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cover width is the screen width minus dpToPx(context, 20), which matches the two
        // dpToPx(context, 10) side margins set below. The height keeps a 16:9 ratio: a width of
        // 1060 gives 1060 * 9 / 16 = 596 after integer division.
        int width = screenWidth - ViewUtils.dpToPx(context, 20);
        int height = width * 9 / 16;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
        imageParams.setMargins(ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 10), 0);
        NewsImageGridViewHolder h = (NewsImageGridViewHolder) holder;
        h.titleView.setText(activities.get(position).title);
        h.coverView.setLayoutParams(imageParams);
        ViewUtils.loadImage(context, h.coverView, activities.get(position).thumb);
        if (activities.get(position).info != null && activities.get(position).info.size() > 0) {
            h.leftLayout.setVisibility(View.VISIBLE);
            int size;
            // At most three thumbnails are shown, so an info list of 5 yields size 3 and a list of
            // 2 yields size 2.
            if (activities.get(position).info.size() >= 3) size = 3;
            else size = activities.get(position).info.size();
            // Each branch sets all three visibilities because holders are recycled and may still
            // carry the images of an earlier row.
            if (size == 1) {
                h.firstImageView.setVisibility(View.VISIBLE);
                h.secondImageView.setVisibility(View.GONE);
                h.thirdImageView.setVisibility(View.GONE);
                ViewUtils.loadImage(context, h.firstImageView, activities.get(position).info.get(0).thumb);
            }
            if (size == 2) {
                ViewUtils.loadImage(context, h.firstImageView, activities.get(position).info.get(0).thumb);
                ViewUtils.loadImage(context, h.secondImageView, activities.get(position).info.get(1).thumb);
                h.firstImageView.setVisibility(View.VISIBLE);
                h.secondImageView.setVisibility(View.VISIBLE);
                h.thirdImageView.setVisibility(View.GONE);
            }
            if (size == 3) {
                ViewUtils.loadImage(context, h.firstImageView, activities.get(position).info.get(0).thumb);
                ViewUtils.loadImage(context, h.secondImageView, activities.get(position).info.get(1).thumb);
                ViewUtils.loadImage(context, h.thirdImageView, activities.get(position).info.get(2).thumb);
                h.firstImageView.setVisibility(View.VISIBLE);
                h.secondImageView.setVisibility(View.VISIBLE);
                h.thirdImageView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty info list hides the whole thumbnail strip.
            h.leftLayout.setVisibility(View.GONE);
        }
        // The row index is captured as p = position + 1 and every lookup uses p - 1, so a tap
        // reads the index that was bound. items is the same list object as activities.
        int p = position + 1;
        List<KSJFriendactivity> items = activities;
        h.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = null;
                // When image_text is "1" and activitystatus is not "1", the code opens HdActivity
                // with its own set of extras and returns. When activitystatus is "1", or
                // image_text is anything else, it falls through to LunDetilActivity.
                if (activities.get(p - 1).image_text.equals("1")) {
                    if (activities.get(p - 1).activitystatus.equals("1")) {
                        i = new Intent(context, LunDetilActivity.class);
                    } else {
                        i = new Intent(context, HdActivity.class);
                        i.putExtra("title", items.get(p - 1).title);
                        i.putExtra("thumb", items.get(p - 1).thumb);
                        i.putExtra("is_apply", items.get(p - 1).is_apply);
                        // HdActivity receives description under "des", while the LunDetilActivity
                        // path below puts share_content under that same key.
                        i.putExtra("des", items.get(p - 1).description);
                        i.putExtra("url", items.get(p - 1).url);
                        i.putExtra("sharecontent", items.get(p - 1).share_content);
                        i.putExtra("shareurl", items.get(p - 1).shareurl);
                        i.putExtra("sharepic", items.get(p - 1).sharepic);
                        i.putExtra("state", items.get(p - 1).activitystatus);
                        i.putExtra("catid", items.get(p - 1).catid);
                        i.putExtra("id", items.get(p - 1).id);
                        i.putExtra("video", items.get(p - 1).video);
                        context.startActivity(i);
                        return;
                    }
                } else {
                    i = new Intent(context, LunDetilActivity.class);
                }
                // These extras serve the LunDetilActivity path. activitystatus travels as "cbm",
                // sharepic as "imaurl" and readpoint as "price".
                i.putExtra("title", items.get(p - 1).title);
                i.putExtra("is_apply", items.get(p - 1).is_apply);

                i.putExtra("des", items.get(p - 1).share_content);
                i.putExtra("showbotton", items.get(p - 1).show_button);
                i.putExtra("url", items.get(p - 1).url);


                i.putExtra("shareurl", items.get(p - 1).shareurl);
                i.putExtra("imaurl", items.get(p - 1).sharepic);
                i.putExtra("cbm", items.get(p - 1).activitystatus);
                i.putExtra("catid", items.get(p - 1).catid);
                i.putExtra("id", items.get(p - 1).id);
                i.putExtra("time", items.get(p - 1).inputtime);
                i.putExtra("price", items.get(p - 1).readpoint);
                i.putExtra("invite_url", items.get(p - 1).invite_url);

                context.startActivity(i);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout and getItemViewType is not overridden, so the cast in
        // onBindViewHolder always receives a NewsImageGridViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_news_image_grid, parent, false);
        NewsImageGridViewHolder h = new NewsImageGridViewHolder(view);
        return h;
    }
}
