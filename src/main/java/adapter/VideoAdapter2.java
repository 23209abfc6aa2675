/*
 * Binds videos to rows showing a title and a formatted date, and passes row taps, with the bound
 * position, to a listener the caller sets through setOnItemClickListener. Rows for videos whose
 * isdelete is 1 show a marker image in place of the date.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.ImageTimeHolder;
import app.util.DateFormats;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter2 extends RecyclerView.Adapter {
    List<Video> videos;
    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    OnItemClickListener listener;
    Context context;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public VideoAdapter2(List<Video> items, Context context) {
        new ArrayList<>();
        this.context = context;
        this.videos = items;
    }
    public void bindVideoHolder(ImageTimeHolder holder, final int position) {
        holder.titleText.setText(this.videos.get(position).title);
        // inputtime is joined with "000" as text before formatting, so 1600000000 becomes
        // 1600000000000, the value times 1000.
        holder.timeText.setText(DateFormats.formatMonthDay(this.videos.get(position).inputtime+"000"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position captured at bind time, not a fresh adapter position.
                    listener.onItemClick(position);
                }
            }
        });
        // Deleted videos show the marker image instead of the time
        if (videos.get(position).isdelete==1) {
            // This branch and the else branch both set all three properties, so a recycled row
            // never keeps the state of the video it showed before.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
            holder.titleText.setSelected(true);
        }else {
            holder.imageView.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.titleText.setSelected(false);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener=listener;
    }
    public int getItemCount() {
        return videos.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindVideoHolder((ImageTimeHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_video_2 regardless of viewType.
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_video_2, parent, false);
        return new ImageTimeHolder(v);
    }
}
