/*
 * Shows each hot-news item as a row with a cover image, a title and favorite, like, comment and
 * share controls, one MultiRowHolder per row. Taps on the cover or title open the article, the
 * comment control opens the comment screen, and favorite and like call ApiClient and mark their
 * icon only when the call succeeds. Sharing runs as a chain: the share info is loaded for the item
 * URL, then its picture is loaded as a bitmap, then both are passed to ShareUtils. The loggedIn
 * flag is read when favorite is tapped, not when the row is bound.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.home.holder.MultiRowHolder;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJHotNews;
import com.velberex.shangjie.api.KSJShareByUrl;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.ListenCommentActivity;

import java.util.List;

public class HotNewsAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * before the row count and the captured positions match again.
     */
    List<KSJHotNews> hotNews;
    Context context;
    /**
     * Read inside the favorite click handler, so a change made through setLoggedIn applies to rows
     * already on screen without rebinding them.
     */
    Boolean loggedIn;

    public HotNewsAdapter(List<KSJHotNews> hotNews, Context context,boolean loggedIn){
        this.context = context;
        this.hotNews = hotNews;
        this.loggedIn=loggedIn;
    }

    /**
     * Rows need no refresh after this call, because the favorite handler checks the flag again on
     * each tap.
     */
    public void setLoggedIn(Boolean loggedIn){
        this.loggedIn=loggedIn;
    }

    @Override
    public int getItemCount() {
        // One row per hot-news item, with no header rows, so an adapter position is used directly
        // as the list index.
        return hotNews.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cover spans the screen width less 20dp and keeps a 16:9 shape. For example, a 1080px
        // screen at density 3 gives 1080 - 60 = 1020px wide and 1020*9/16 = 573px high, since
        // integer division drops the fraction.
        int i=context.getResources().getDisplayMetrics().widthPixels- ViewUtils.dpToPx(context,20);
        ((MultiRowHolder)holder).coverImage.setLayoutParams(new LinearLayout.LayoutParams(i,i*9/16));
        ViewUtils.loadImage(context,((MultiRowHolder)holder).coverImage,hotNews.get(position).thumb);
        ((MultiRowHolder)holder).titleText.setText(hotNews.get(position).title);
        ((MultiRowHolder)holder).favoriteIcon.setSelected(hotNews.get(position).is_favorite.equals("1"));
        ((MultiRowHolder)holder).likeIcon.setSelected(false);
        ((MultiRowHolder)holder).shareLayout.setOnClickListener(new ShareClickListener(position));
        ((MultiRowHolder)holder).commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ListenCommentActivity.class);
                // The comment screen gets the item's id and catid as extras.
                intent.putExtra("id", hotNews.get(position).id);
                intent.putExtra("catid", hotNews.get(position).catid);
                context.startActivity(intent);
            }
        });
        ((MultiRowHolder)holder).favoriteLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (loggedIn) {
                    // favoriteIcon being selected marks the item as already a favorite, so a
                    // second tap sends nothing.
                    if (!((MultiRowHolder)holder).favoriteIcon.isSelected()) {
                        // The favorite is sent with the item's title, id, catid and url. The icon
                        // changes only in onSuccess.
                        ApiClient.getInstance(context).addFavorite(hotNews.get(position).title, hotNews.get(position).id, hotNews.get(position).catid, hotNews.get(position).url, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int status, String msg) {
                                // Blank failure messages are dropped, so the user sees a toast
                                // only when the server sends text.
                                if (StringUtils.isNotBlank(msg)) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onSuccess(int status, KSJ ksj) {
                                ((MultiRowHolder)holder).favoriteIcon.setSelected(true);
                                // After a favorite succeeds, a broadcast with type "coll" is sent
                                // on the share action so that other receivers can react to the
                                // change.
                                Intent intent2 = new Intent();
                                intent2.setAction("com.velberex.shangjie.share");
                                intent2.putExtra("type","coll");
                                context.sendBroadcast(intent2);
                            }
                        });
                    }
                }else{
                    // A logged-out tap sends no favorite. It only opens sign-in, and the user must
                    // tap again after logging in.
                    Intent intent = new Intent(context, SignInActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        ((MultiRowHolder)holder).likeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The like (attitude 1) is sent only while likeIcon is unselected. The icon is set
                // only on success, so a failure allows another try.
                if (!((MultiRowHolder)holder).likeIcon.isSelected()) {
                    // Attitude value 1 is sent for this item's id and catid.
                    ApiClient.getInstance(context).submitCommentAttitude(hotNews.get(position).id,hotNews.get(position).catid,1,new KsjSimpleCallback() {
                        // A failure changes nothing, so the icon stays unselected.
                        @Override
                        protected void onFailure(int status, String msg) {

                        }

                        @Override
                        protected void onSuccess(int status, KSJ ksj) {
                            ((MultiRowHolder) holder).likeIcon.setSelected(true);
                        }
                    });
                }
            }
        });

        ((MultiRowHolder)holder).coverImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The cover and the title open the same article screen, with is_comment "1".
                Intent i = new Intent(context, ArticleDetailActivity.class);
                i.putExtra("key:article:url", hotNews.get(position).url);
                i.putExtra("is_comment", "1");
                context.startActivity(i);
            }
        });

        ((MultiRowHolder)holder).titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ArticleDetailActivity.class);
                i.putExtra("key:article:url", hotNews.get(position).url);
                i.putExtra("is_comment", "1");
                context.startActivity(i);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the view detached, and RecyclerView attaches it itself while still
        // using the parent's layout params.
        View hotNewsView = LayoutInflater
                .from(context).
                inflate(R.layout.hot_news_item,parent,false);
        // Every row uses this holder, which is why onBindViewHolder can cast to MultiRowHolder
        // without checking.
        return new MultiRowHolder(hotNewsView);
    }

    /**
     * Starts the share chain. The row position is kept here so the nested callbacks can read the
     * title once the bitmap arrives.
     */
    class ShareClickListener implements View.OnClickListener {
        final int position;
        ShareClickListener(final int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // Asks the server for share data for the item's url, and ShareInfoCallback receives
            // the result.
            ApiClient.getInstance(context).loadShareByUrl(hotNews.get(position).url,new ShareInfoCallback());
        }

        class ShareInfoCallback extends KsjCallback<KSJShareByUrl> {
            /**
             * Errors are ignored, so a failed lookup just ends the share without feedback.
             */
            @Override
            protected void handleError(int status, String msg) {

            }

            @Override
            protected void handleData(int status, KSJShareByUrl s) {
                // The share picture URL is loaded as a bitmap before sharing. The share data goes
                // into the bitmap callback because the next step needs its content and URL.
                ViewUtils.loadBitmapFromUrl(s.sharepic, context,new ShareBitmapCallback(s));
            }

            class ShareBitmapCallback implements ViewUtils.BitmapCallback {
                /**
                 * Share data from the first callback, held until the bitmap is ready.
                 */
                final KSJShareByUrl s;
                ShareBitmapCallback(final KSJShareByUrl s){
                    this.s=s;
                }
                @Override
                public void onBitmap(Bitmap b) {
                    ShareUtils shareUtils = new ShareUtils();
                    // The cast needs the adapter to have been built with an Activity as its
                    // context. The title is read from hotNews at the stored position when the
                    // bitmap arrives.
                    shareUtils.shareToQzone((Activity) context, hotNews.get(position).title, s.share_content, s.sharepic, s.shareurl, b, 1);
                }

            }
        }
    }

}
