/*
 * Shows KSJWeek.Week items as image-and-caption rows from list_item_news_image_caption, each with
 * a title, the views value, a formatted creation time and a wide thumbnail. Tapping the image
 * opens ArticleDetailActivity for the item's url, with is_comment set to "0".
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.ImageCaptionHolder;
import app.util.DateFormats;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJWeek;
import com.velberex.shangjie.ui.ArticleDetailActivity;

import java.util.List;

public class WeekListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Read once in the constructor from the display metrics and used for every image size.
     */
    int screenWidth;
    List<KSJWeek.Week> weeks;

    public WeekListAdapter(List<KSJWeek.Week> weeks, Context context) {
        this.weeks = weeks;
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageCaptionHolder snowHolder = (ImageCaptionHolder) holder;
        snowHolder.titleText.setText(weeks.get(position).title);
        snowHolder.subtitleText.setText(weeks.get(position).views);
        // Three zeros are appended to createtime as text before formatting, so "123" becomes
        // "123000", a value 1000 times larger.
        snowHolder.timeText.setText(DateFormats.formatDate(weeks.get(position).createtime + "000"));
        // The width is the screen width minus dpToPx(context, 30), but the height is 9/16 of the
        // full screen width. A 1080-pixel screen gives a height of 1080 * 9 / 16 = 607, so the box
        // is a little taller than 16:9 of its own width.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(screenWidth - ViewUtils.dpToPx(context, 30), screenWidth * 9 / 16);
        snowHolder.imageView.setLayoutParams(imageLayoutParams);
        ViewUtils.loadImage(context, snowHolder.imageView, weeks.get(position).thumb);
        // Only the image responds to taps, because no listener is set on the title or caption
        // here.
        snowHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("is_comment", "0");
                intent.putExtra("key:article:url", weeks.get(position).url);
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_news_image_caption, parent, false);
        ImageCaptionHolder imageCaptionHolder = new ImageCaptionHolder(view);
        return imageCaptionHolder;
    }
}
