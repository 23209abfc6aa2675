/*
 * Shows the history entries of one day. Each row has a title, a formatted input time, a cover
 * image and a media label. The entry's type string picks both the label and the screen a tap
 * opens. Types "news", "audio", "video" and "sound" are handled, and any other type opens nothing.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.NewsItemHolder;
import app.util.DateFormats;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KsjHistory;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;

import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter {
    List<KsjHistory.History> histories;
    Context context;
    public HistoryItemAdapter(List<KsjHistory.History> histories,Context context){
      this.context = context;
      this.histories = histories;
    }
    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsItemHolder h = (NewsItemHolder)holder;
        h.titleText.setText(histories.get(position).title);
        // Appending "000" to the inputtime string multiplies its number by 1000 before formatDate,
        // so "1600" becomes "1600000".
        h.timeText.setText(DateFormats.formatDate(histories.get(position).inputtime+"000"));
        ViewUtils.loadImage(context,h.coverImage,histories.get(position).thumb);
        // News hides the media label. "audio" and "video" both show "视频" with the video icon,
        // while "sound" shows "音频" with the audio icon.
        if(histories.get(position).type.equals("news")){
            h.countText.setVisibility(View.GONE);
        }else if(histories.get(position).type.equals("audio")||histories.get(position).type.equals("video")){
            h.countText.setVisibility(View.VISIBLE);
            h.countText.setText("视频");
            h.iconImage.setImageResource(R.drawable.ic_video);
        }else if(histories.get(position).type.equals("sound")){
            h.iconImage.setImageResource(R.drawable.ic_audio);
            h.countText.setVisibility(View.VISIBLE);
            h.countText.setText("音频");
        }
        h.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=null;
                  // The extra's key defaults to "id", which carries the entry id for the media
                  // screens. For news, the key becomes "is_comment" with the value "1", and the
                  // url travels under "key:article:url".
                  String key ="id";
                  String value="";
                if(histories.get(position).type.equals("news")){
                    intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("key:article:url",histories.get(position).url);
                    key="is_comment";
                    value="1";
                }else if(histories.get(position).type.equals("audio")){
                    // "audio" opens VideoActivity_v52 and "video" opens VideoActivity_v5. Both
                    // pass the catid and id.
                    intent = new Intent(context, VideoActivity_v52.class);
                    intent.putExtra("catid",histories.get(position).catid);
                    value = histories.get(position).id;
                } else if(histories.get(position).type.equals("video")){
                    intent = new Intent(context, VideoActivity_v5.class);
                    intent.putExtra("catid",histories.get(position).catid);
                    value = histories.get(position).id;
                }else if(histories.get(position).type.equals("sound")){
                    intent = new Intent(context, ListenActivity_v5.class);
                    intent.putExtra("catid",histories.get(position).catid);
                    value = histories.get(position).id;
                }else return;
                intent.putExtra(key,value);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_text,parent,false);
        return new NewsItemHolder(view);
    }
}
