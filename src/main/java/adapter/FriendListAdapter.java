/*
 * Lists friends in an image-and-headline row. Each row shows a display name, company and avatar,
 * and may add a coloured badge to the right of the name. Tapping a row opens MakeFriendActivity
 * for that friend.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.ImageHeadlineHolder;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.v3.activity.MakeFriendActivity;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter{
    List<KSJFriend> friends;
    Context context;
    public FriendListAdapter(List<KSJFriend> friends,Context context){
        this.friends = friends;
        this.context = context;
    }
    public void bindFriend(ImageHeadlineHolder holder,int position){
        // The position is captured at bind time, so the tap sends that friend's userid as
        // "to_uid".
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MakeFriendActivity.class);
                intent.putExtra("to_uid",friends.get(position).userid);
                context.startActivity(intent);
            }
        });
        // The real name is shown when it is not blank. Otherwise the nickname is used, even if
        // that is blank too.
        if(StringUtils.isNotBlank(friends.get(position).realname))
            holder.titleText.setText(friends.get(position).realname);
        else
            holder.titleText.setText(friends.get(position).nickname);
        holder.subtitleText.setText(friends.get(position).company);
        // A badge is drawn only when pay_from is non-blank and not "1". groupid "9", "10" and "18"
        // map to the gold, red and blue badges. When pay_from is blank, the compound drawables are
        // cleared on this binding.
        if(StringUtils.isNotBlank(friends.get(position).pay_from)){
            if(!friends.get(position).pay_from.equals("1")){
                if(friends.get(position).groupid.equals("9")){
                    // setCompoundDrawables draws a drawable only if it already has bounds. Each
                    // badge is therefore sized to its minimum width and height first.
                    Drawable top = context.getResources().getDrawable(R.drawable.gold_v);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    holder.titleText.setCompoundDrawables(null,null,top,null);
                }else  if(friends.get(position).groupid.equals("10")){
                    Drawable top = context.getResources().getDrawable(R.drawable.red_v);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    holder.titleText.setCompoundDrawables(null,null,top,null);
                }else if(friends.get(position).groupid.equals("18")){
                    Drawable top = context.getResources().getDrawable(R.drawable.blue_v);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    holder.titleText.setCompoundDrawables(null,null,top,null);
                }else{
                    // Every path that shows no badge clears the compound drawables explicitly. A
                    // recycled row would otherwise keep the badge of the friend it showed before.
                    holder.titleText.setCompoundDrawables(null,null,null,null);
                }
            }else{
                holder.titleText.setCompoundDrawables(null,null,null,null);
            }
        }else{
            holder.titleText.setCompoundDrawables(null,null,null,null);
        }

        ViewUtils.loadImage(context,holder.coverImage,friends.get(position).thumb);
    }
    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageHeadlineHolder nh = (ImageHeadlineHolder)holder;
        bindFriend(nh,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_headline,parent,false);
        return new ImageHeadlineHolder(view);
    }

}
