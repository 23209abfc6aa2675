/*
 * Shows a list of KSJFriend entries in rows inflated from list_item_news_text with a
 * TextImageViewHolder, each row giving a name, a company and a photo. Tapping a row's tagLayout
 * opens MakeFriendActivity for that friend's userid.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.TextImageViewHolder;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.v3.activity.MakeFriendActivity;

import java.util.List;

public class FriendListAdapter2 extends RecyclerView.Adapter {

    Context context;
    List<KSJFriend> friends;

    public FriendListAdapter2(List<KSJFriend> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // realname is preferred, and a blank realname falls back to nickname.
        if (StringUtils.isNotBlank(friends.get(position).realname))
            ((TextImageViewHolder) holder).titleView.setText(friends.get(position).realname);
        else
            ((TextImageViewHolder) holder).titleView.setText(friends.get(position).nickname);
        TextImageViewHolder h = (TextImageViewHolder) holder;
        h.authorView.setText(friends.get(position).company);
        // The photo goes through loadImageNoCache, while the other adapters here call loadImage.
        ViewUtils.loadImageNoCache(context, h.imageView, friends.get(position).thumb);
        h.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MakeFriendActivity.class);
                // The listener captures the bound position, so "to_uid" is read from whichever
                // item sits at that index in friends when the tap happens.
                intent.putExtra("to_uid", friends.get(position).userid);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_news_text, parent, false);
        TextImageViewHolder t = new TextImageViewHolder(v);

        return t;
    }
}
