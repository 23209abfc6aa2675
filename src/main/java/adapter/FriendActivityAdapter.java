/*
 * Binds a list of friend-activity records to rows that each show a title, a main thumbnail, up to
 * three preview images taken from the record's info list, and a tappable area that opens the
 * record's URL in an article detail screen. onCreateViewHolder inflates one row layout wrapped in
 * NewsGridViewHolder, and onBindViewHolder fills it from the list and context given to the
 * constructor. The adapter keeps the caller's list by reference, so getItemCount follows that
 * list's current size.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.NewsGridViewHolder;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriendactivity;
import com.velberex.shangjie.ui.ArticleDetailActivity;

import java.util.List;

public class FriendActivityAdapter extends RecyclerView.Adapter {
    /**
     * Backing list shared by reference with the caller; every bind and every click reads it by
     * index.
     */
    List<KSJFriendactivity> friendActivities;
    Context context;
    public FriendActivityAdapter(List<KSJFriendactivity> items, Context context) {
        this.context = context;
        this.friendActivities = items;
    }

    public int getItemCount() {
        return friendActivities.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewsGridViewHolder h = (NewsGridViewHolder)holder;
        h.titleView.setText(friendActivities.get(position).title);
        ViewUtils.loadImage(this.context, h.firstImageView,friendActivities.get(position).thumb);
        // The preview strip is shown only when info is non-null and has at least one entry;
        // otherwise the whole left layout is set to GONE instead.
        if(friendActivities.get(position).info!=null&&friendActivities.get(position).info.size()>0){
            h.leftLayout.setVisibility(View.VISIBLE);
            // At most three preview images are shown
            int img_len=0;
            // Clamps the count so that an info list of 5 gives img_len 3 and one of 2 gives 2;
            // only indexes 0 to img_len-1 of info are then read.
            if( friendActivities.get(position).info.size()>=3)
                img_len=3;
            else
                img_len= friendActivities.get(position).info.size();
            // Each case sets the visibility of all three preview views, so a recycled row that
            // earlier showed more images hides the extra ones; with img_len 1 the third and fourth
            // views become GONE.
            if(img_len==1){
                h.secondImageView.setVisibility(View.VISIBLE);
                h.thirdImageView.setVisibility(View.GONE);
                h.fourthImageView.setVisibility(View.GONE);
                ViewUtils.loadImage(this.context, h.secondImageView,friendActivities.get(position).info.get(0).thumb);
            }
            if(img_len==2){
                ViewUtils.loadImage(this.context, h.secondImageView,friendActivities.get(position).info.get(0).thumb);
                ViewUtils.loadImage(this.context, h.thirdImageView,friendActivities.get(position).info.get(1).thumb);
                h.secondImageView.setVisibility(View.VISIBLE);
                h.thirdImageView.setVisibility(View.VISIBLE);
                h.fourthImageView.setVisibility(View.GONE);
            }
            if(img_len==3){
                ViewUtils.loadImage(this.context, h.secondImageView,friendActivities.get(position).info.get(0).thumb);
                ViewUtils.loadImage(this.context, h.thirdImageView,friendActivities.get(position).info.get(1).thumb);
                ViewUtils.loadImage(this.context, h.fourthImageView,friendActivities.get(position).info.get(2).thumb);
                h.secondImageView.setVisibility(View.VISIBLE);
                h.thirdImageView.setVisibility(View.VISIBLE);
                h.fourthImageView.setVisibility(View.VISIBLE);
            }
        }else {
            h.leftLayout.setVisibility(View.GONE);
        }
        // The handler reads the item at the position captured when the row was bound and passes
        // its url and title, plus a fixed is_comment of "1", to ArticleDetailActivity.
        h.tagLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ArticleDetailActivity.class);
                        intent.putExtra("key:article:url", friendActivities.get(position).url);
                        intent.putExtra("key:article:title",  friendActivities.get(position).title);
                        intent.putExtra("is_comment", "1");
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_friend_activity_item, parent, false);
        return new NewsGridViewHolder(v);
    }
}
