/*
 * Shows the replies under one comment; CommentAdapter creates one for each comment row that has
 * replies. The like area calls ApiClient.reportComment with newsId and newsKey and, on success,
 * selects the icon and adds one to the shown count. The reply area broadcasts the reply's text and
 * id on the same action the comment rows use. The two ids come only from setNewsId and setNewsKey,
 * so both must be set before any row is tapped.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;
import app.home.holder.ColumnHolder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJComment;

import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter {
    Context context;
    String newsId;
    String newsKey;
    List<KSJComment.Commentson> replies;
    public ReplyAdapter(List<KSJComment.Commentson> replies, Context context) {
        this.replies = replies;
        this.context = context;
    }

    public void bindReplyCard(ColumnHolder holder, int position) {

        // Joins the username, the literal "回复" and the reply field with no spaces, so "a" and "b"
        // give "a回复b".
        holder.titleText.setText(replies.get(position).username + "回复" + replies.get(position).reply);
        holder.subtitleText.setText(replies.get(position).hands);
        // Reset on bind because holders are reused and the selected flag is the only guard against
        // a repeated like.
        holder.iconImage.setSelected(false);
        // dateText shows the reply body here, not a date.
        holder.dateText.setText(replies.get(position).content);
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.iconImage.isSelected()) {
                    ApiClient.getInstance(context).reportComment(newsId, newsKey, replies.get(position).id, new KsjSimpleCallback() {
                        @Override
                        protected void onSuccess(int statusCode, KSJ data) {
                            holder.iconImage.setSelected(true);
                            // The count is read back from the displayed text, which must be a
                            // plain integer for parseInt; "0" becomes "1".
                            int currentCount = Integer.parseInt(holder.subtitleText.getText().toString());
                            holder.subtitleText.setText((currentCount + 1) + "");

                        }
                        // A failed request leaves the row unchanged, so another tap retries.
                        @Override
                        protected void onFailure(int statusCode, String msg) {

                        }
                    });

                }
            }
        });

        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Uses the same action and extra keys as a comment row, filled with this reply's
                // content and id.
                intent.setAction("com.velberex.shangjie.comment");
                intent.putExtra("copy", replies.get(position).content);
                intent.putExtra("pid", replies.get(position).id);
                context.sendBroadcast(intent);
            }
        });

    }
    public void setNewsKey(String newsKey) {
        this.newsKey = newsKey;
    }
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ColumnHolder.
        bindReplyCard((ColumnHolder) holder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnHolder(LayoutInflater.from(context).inflate(R.layout.item_column, parent, false));
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
}
