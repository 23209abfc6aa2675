/*
 * Shows a list of comments, one row per entry, each with an optional nested list of replies driven
 * by a ReplyAdapter that gets the same news id and key. Tapping a row's like area calls
 * ApiClient.reportComment and, on success, selects the icon and adds one to the shown count.
 * Tapping reply broadcasts the comment's text and id to whatever receiver handles that action. The
 * holder's selected like icon is the only record of a like, so it is reset on every bind.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;
import app.home.holder.ListEntryHolder;
import app.util.DateFormats;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJComment;

import java.util.List;

public class CommentAdapter extends  RecyclerView.Adapter {
    /**
     * newsKey and newsId are passed unchanged to each nested ReplyAdapter and to every
     * reportComment call.
     */
    String newsKey;
    Context context;
    String newsId;
    List<KSJComment> comments;
    public CommentAdapter(List<KSJComment> comments, Context context,String id,String key) {
        this.context = context;
        this.comments = comments;
        this.newsKey = key;
        this.newsId = id;
    }

    //bind设置条目
    public void bindCommentCard(ListEntryHolder holder, int position) {

        // Appending "000" to the creation time as text multiplies it by 1000, so 42 becomes
        // "42000" before formatting.
        String date = DateFormats.formatShortTime(comments.get(position).creat_at + "000");
        // 绑定其他系列视图
        holder.nameText.setText(comments.get(position).username);
        holder.contentText.setText(comments.get(position).content);
        holder.likeCountText.setText(comments.get(position).hands);
        holder.dateText.setText(date);
        // Clears any selected state left on a recycled holder, since the like click uses this flag
        // to block a second request.
        holder.likeIcon.setSelected(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // A null or empty son list hides the nested list; otherwise a fresh layout manager and
        // ReplyAdapter are attached on every bind.
        if (comments.get(position).son == null || comments.get(position).son.size() == 0) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            // Keeps the reply list out of nested scrolling so it moves with the outer list instead
            // of scrolling on its own.
            holder.recyclerView.setNestedScrollingEnabled(false);
            ReplyAdapter adapter = new ReplyAdapter(comments.get(position).son, context);
            // Both ids must be set before any reply is tapped, because ReplyAdapter sends them
            // with reportComment.
            adapter.setNewsId(newsId);
            adapter.setNewsKey(newsKey);
            holder.recyclerView.setAdapter(adapter);
        }

        // 设置赞按钮点击事件
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an unselected icon sends a request, so after one success further taps do
                // nothing until the row is rebound.
                if (!holder.likeIcon.isSelected()) {

                    ApiClient.getInstance(context).reportComment(newsId, newsKey, comments.get(position).id, new KsjSimpleCallback() {
                        @Override
                        protected void onSuccess(int statusCode, KSJ data) {
                            holder.likeIcon.setSelected(true);
                            // The new count is read back from the displayed text, which must be a
                            // plain integer for parseInt to succeed; "7" becomes "8".
                            int currentCount = Integer.parseInt(holder.likeCountText.getText().toString());
                            holder.likeCountText.setText((currentCount + 1) + "");
                        }
                        // A failed request leaves the icon and count unchanged, so another tap
                        // retries.
                        @Override
                        protected void onFailure(int code, String msg) {

                        }
                    });

                }
            }
        });

        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The comment text goes under "copy" and its id under "pid"; whatever handles this
                // action lives outside the adapter.
                intent.setAction("com.velberex.shangjie.comment");
                intent.putExtra("copy", comments.get(position).content);
                intent.putExtra("pid", comments.get(position).id);
                context.sendBroadcast(intent);
            }
        });

        // A blank thumb skips the image load.
        if (StringUtils.isNotBlank(comments.get(position).thumb)) {
            ViewUtils.loadImageNoCache(context, holder.coverImage, comments.get(position).thumb);
        }

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ListEntryHolder.
        bindCommentCard((ListEntryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListEntryHolder(LayoutInflater.from(context).inflate(R.layout.item_list_entry, parent, false));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
