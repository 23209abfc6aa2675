/*
 * Binds each Video to a VideoItemHolder and wires the row's controls: the category page, the
 * listening page, the detail page, sharing and download. The player is sized from a screen width
 * measured once in the constructor. Each listener keeps the holder and the bound position, and
 * reads the video from the list when tapped. A download first checks the storage permission and
 * skips ids that already have a task. On a mobile connection it asks before starting and saves the
 * answer in shared preferences.
 */
package adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.Video;
import com.velberex.shangjie.api.Videoser;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.v5.activity.VideoListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.DownloadHelper;
import app.home.holder.VideoItemHolder;
import loader.VideoFileLoader;
import request.DownloadTarget;
import download.DownloadTask;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

public class VideoAdapter extends RecyclerView.Adapter {
    int screenWidth;
    /**
     * The constructor replaces this with the caller's list, which is held rather than copied, so
     * the caller's changes show only after a notify call.
     */
    List<Video> videos = new ArrayList<>();
    Context context;
    public VideoAdapter(List<Video> videos, Context context){
        this.context=context;
        this.videos=videos;
        // Read once here and used for every row's player size.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
    public void bindVideo(final VideoItemHolder holder,  final int position){
        // Keeps the player at 16:9. A width of 1080 gives a height of 1080*9/16 = 607 with integer
        // division.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        holder.player.setLayoutParams(params);
        holder.setPosition(screenWidth);
        holder.bindVideo(position, videos.get(position));
        // Only class values 1 and 2 set the label and cover. Any other value leaves what the
        // recycled holder showed before.
        if(videos.get(position).video_class.equals("1")){
            holder.timeText.setText("热点视频");
            holder.coverView.setImageResource(R.drawable.redian);
        }else if(videos.get(position).video_class.equals("2")){
            holder.coverView.setImageResource(R.drawable.lqfd);
            holder.timeText.setText("领袖访谈");
        }
        // Rows with no sound hide the title text, which is the control that opens the listening
        // page.
        if(StringUtils.isBlank(videos.get(position).sound)){
            holder.titleText.setVisibility(View.GONE);
        }else {
            holder.titleText.setVisibility(View.VISIBLE);
        }

        // isdelete 1 hides the thumbnail area, and with it the category link.
        if(videos.get(position).isdelete==1){
            holder.thumbLayout.setVisibility(View.GONE);
        }else {
            holder.thumbLayout.setVisibility(View.VISIBLE);
        }

        holder.thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, VideoListActivity.class);
                // The category page takes the label shown in the row as its title, so it depends
                // on the class check above.
                intent.putExtra("title",holder.timeText.getText().toString());
                intent.putExtra("level",videos.get(position).video_class);
                context.startActivity(intent);
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ListenActivity_v5.class);
                intent.putExtra("id",videos.get(position).id);
                intent.putExtra("catid",videos.get(position).catid);
                context.startActivity(intent);
            }
        });
        //进入详情页
        holder.durationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, VideoActivity_v52.class);
                intent.putExtra("id",videos.get(position).id);
                intent.putExtra("catid",videos.get(position).catid);
                intent.putExtra("title",videos.get(position).title);
                context.startActivity(intent);
            }
        });

        // Sharing runs through ShareClickListener, ShareUrlCallback and ShareBitmapCallback. Each
        // holds the previous one to reach this adapter and position.
        holder.viewsText.setOnClickListener(new ShareClickListener(this, position));

        holder.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity for both the check and the request. Request code
                // 100 goes back to that Activity, and after a grant the user must tap again, since
                // nothing here retries.
                if(!AppUtils.hasPermissions((Activity)context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , 100);
                } else {
                    String name=videos.get(position).title+".mp4";
                    // Task ids are the video ids, so a second tap on the same video only shows a
                    // notice.
                    if(!DownloadHelper.getInstance().isTaskExists(videos.get(position).id)) {
                        DownloadTarget<File> target = VideoFileLoader.load(videos.get(position).video);
                        Videoser videoser=new Videoser(videos.get(position).id,videos.get(position).title,videos.get(position).thumb,videos.get(position).video);
                        // The file name is the title with .mp4 appended. Videoser carries the id,
                        // title, thumbnail and video url for the download list.
                        final DownloadTask task = DownloadHelper.createTask(videos.get(position).id, target).setFileName(name).setData(videoser).build();
                        // This notice appears before the network choice, even if the user then
                        // declines mobile data.
                        Toast.makeText(context, "已加入下载队列,可前往个人中心查看", Toast.LENGTH_SHORT).show();

                        if(NetworkUtils.isMobileConnected(context)){
                            new AlertDialog.Builder(context)
                                    .setTitle("使用流量下载?")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences preferences = context.getSharedPreferences("inti", Context.MODE_PRIVATE);
                                            // commit writes the choice synchronously, before the
                                            // download starts.
                                            preferences.edit().putBoolean("needwifidown", false).commit();
                                            dialog.dismiss();
                                            task.start();
                                        }
                                    })
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences preferences = context.getSharedPreferences("inti", Context.MODE_PRIVATE);
                                            preferences.edit().putBoolean("needwifidown", true).commit();
                                            // Declining only saves the preference; the built task
                                            // is never started.
                                            dialog.dismiss();

                                        }
                                    })
                                    .create()
                                    .show();
                        }else {
                            task.start();
                        }
                    }else {
                        Toast.makeText(context, "任务已存在,可前往个人中心查看", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoItemHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_v52s, parent, false);
        return new VideoItemHolder(view,context);
    }


}
