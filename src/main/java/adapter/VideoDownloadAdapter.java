/*
 * Shows one row per video download. Each video is paired by index with a DownloadTask, so both
 * lists must have the same length and order. Binding a row registers a callback that writes the
 * task's speed, size and progress into that row. The row is then started at once unless everything
 * is paused or the network rule forbids it. Each video's showdelete and isdelete flags drive a
 * delete-selection mode. Every selection change is broadcast as "com.velberex.shangjie.vddelete"
 * with "add" or "minus" and the row position.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.LoadingHolder;
import app.util.NetworkUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.VideoFile;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;

import model.DownloadEntry;
import download.DownloadCallback;
import download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadAdapter extends RecyclerView.Adapter {
    private List<VideoFile> videos = new ArrayList<>();
    private List<DownloadTask> downloadTasks = new ArrayList<>();
    private Context context;
    private boolean pausedAll = false;
    public VideoDownloadAdapter(List<VideoFile> videos, List<DownloadTask> downloadTasks, Context context) {
        this.videos = videos;
        this.downloadTasks = downloadTasks;
        this.context = context;
    }

    private void bindVideo(LoadingHolder holder,int position){
        // showdelete toggles the selection control. isdelete sets the checked look of arrowImage.
        if(videos.get(position).showdelete==0){
            holder.leftContainer.setVisibility(View.GONE);
        }else
            holder.leftContainer.setVisibility(View.VISIBLE);

        if(videos.get(position).isdelete==0) {
            holder.arrowImage.setSelected(false);
        }else
            holder.arrowImage.setSelected(true);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(context,VideoActivity_v52.class);
                intent.putExtra("id",videos.get(position).id);
                intent.putExtra("catid",videos.get(position).downid);
                intent.putExtra("title",videos.get(position).name);
                context.startActivity(intent);
            }
        });

        holder.titleText.setText(videos.get(position).name);
        ViewUtils.loadImage(context,holder.coverImage,videos.get(position).ima);
        holder.progressBar.setHorizontalFadingEdgeEnabled(true);
        // A tap flips this row's checked look and broadcasts "add" when it becomes checked or
        // "minus" when it is cleared. It does not change the video's isdelete flag.
        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(holder.arrowImage.isSelected()){
                    holder.arrowImage.setSelected(false);
                    intent = new Intent();
                    intent.setAction("com.velberex.shangjie.vddelete");
                    intent.putExtra("action","minus");
                }else{
                    holder.arrowImage.setSelected(true);
                    intent = new Intent();
                    intent.setAction("com.velberex.shangjie.vddelete");
                    intent.putExtra("action","add");
                }
                intent.putExtra("po",position);
                context.sendBroadcast(intent);
            }
        });
        DownloadTask task = downloadTasks.get(position);
        // The tag marks which task the holder currently shows. Each callback below returns early
        // if the tag no longer matches, so a recycled holder bound to another row ignores updates
        // from its old task.
        holder.itemView.setTag(task);
        task.register(new DownloadCallback(videos.get(position).id) {
            @Override
            public void onError(DownloadEntry entry) {
                //下载出现异常,如空间不足
                if(holder==null||holder.itemView.getTag()!=task)return;
                // Only the exact no-space-left IOException text shows "空间不足". Every other error
                // shows the generic download error text.
                if(entry.error.toString()!=null && entry.error.toString().equals("java.io.IOException: write failed: ENOSPC (No space left on device)")){
                    holder.subtitleText.setText("空间不足");
                }else
                    holder.subtitleText.setText("下载出错");
            }

            @Override
            public void onProgress(DownloadEntry entry) {
                //下载中
                if(holder==null||holder.itemView.getTag()!=task)return;
                // Status 3 shows the paused text in place of a speed.
                if(entry.status==3){
                    holder.subtitleText.setText("暂停");
                }else {
                    // Speeds above 1024 K/S are shown in M/S, dividing by 1048576. Slower speeds
                    // are shown in K/S. For example, 512000 gives 500 K/S.
                    if (entry.speed / 1024 > 1024) {
                        holder.subtitleText.setText(entry.speed / 1048576 + "M/S");
                    } else
                        holder.subtitleText.setText(entry.speed / 1024 + "K/S");
                }
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(entry.currentSize/1048576+"M/"+entry.totalSize/1048576+"M");
                holder.progressBar.setVisibility(View.VISIBLE);
                // The fraction is scaled to a 0-100 bar and truncated, so 0.456 gives 45.
                holder.progressBar.setProgress((int)(entry.fraction*100));
            }

            @Override
            public void onFinish(File file, DownloadEntry entry) {
                //下载完毕后的回调
                if(holder==null||holder.itemView.getTag()!=task)return;
                // When the download is done, the subtitle shows the total size in M, and the
                // progress views are hidden.
                holder.subtitleText.setText(entry.totalSize/1048576+"M");
                holder.progressBar.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }

            @Override
            public void onStart(DownloadEntry entry) {
                if(holder==null||holder.itemView.getTag()!=task)return;
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(entry.currentSize/1048576+"M/"+entry.totalSize/1048576+"M");
                if(entry.status==3){
                    holder.subtitleText.setText("暂停");
                }else
                    holder.subtitleText.setText("开始下载");
            }

            @Override
            public void onRemove(DownloadEntry entry) {

            }
        }).save();


            // Starting needs the global pause flag to be clear and either Wi-Fi, or a mobile
            // connection with the "needwifidown" preference in "inti" false or unset.
            if (!pausedAll && (NetworkUtils.isWifiConnected(context)||(NetworkUtils.isMobileConnected(context)&&!context.getSharedPreferences("inti",Context.MODE_PRIVATE).getBoolean("needwifidown",false)))){
                //调用start()方法开始下载
                task.start();
            }else{//没有网络,或移动网络下仅允许WiFi下载
                holder.subtitleText.setText("暂停");
            }



    }


    /**
     * Shows or hides the selection control on every row. In both cases it clears every row's
     * isdelete flag, without sending any broadcasts.
     */
    public void setAllShowDelete(boolean show){
        for (int i = 0; i < videos.size(); i++) {
            VideoFile item = videos.get(i);
            if(show)
                item.showdelete=1;
            else item.showdelete=0;
            videos.get(i).isdelete = 0;
        }
        notifyDataSetChanged();
    }
    /**
     * Inverts each row's selection on its own rather than selecting all. It sends one broadcast
     * per row and forces every control visible. For example, flags [0,1] become [1,0], with "add"
     * sent for row 0 and "minus" for row 1.
     */
    public void toggleAllDelete(){
        for (int i = 0; i < videos.size(); i++) {
            Intent intent = new Intent();
            intent.setAction("com.velberex.shangjie.vddelete");
            intent.putExtra("po",i);
            if(videos.get(i).isdelete==0){
                videos.get(i).isdelete=1;
                intent.putExtra("action","add");
            }else{
                intent.putExtra("action","minus");
                videos.get(i).isdelete=0;
            }
            context.sendBroadcast(intent);
            videos.get(i).showdelete = 1;
        }
        notifyDataSetChanged();
    }
    /**
     * Clears the pause flag so later binds may start tasks again. It also starts every task right
     * away, whatever the network state.
     */
    public void startAll(){
        pausedAll = false;
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadTask t = downloadTasks.get(i);
            t.start();
        }
    }
    /**
     * Setting the flag keeps rebinding rows from restarting the tasks paused here.
     */
    public void pauseAll(){
        pausedAll = true;
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadTask t = downloadTasks.get(i);
            t.pause();
        }
    }
    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        LoadingHolder holder1 =(LoadingHolder)holder;
        bindVideo(holder1,i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_download_item,parent,false);
        return new LoadingHolder(view);
    }
}
