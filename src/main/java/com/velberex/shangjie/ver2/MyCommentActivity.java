/*
 * Lists the user's comments in a pull-to-refresh list with a footer, fetched page by page through
 * ApiClient.loadMyComments. initViews loads page 1, pull-to-refresh reloads page 1 and replaces
 * the list and adapter, and reaching the last item appends the next page. hasMore, currentPage,
 * loadingMore and comments are shared by these three callbacks, which all run through KsjCallback.
 * Tapping a row opens the screen that matches the comment's type.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.ShareUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMyComment;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import adapter.EmptyStateAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCommentActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener{

    PullToRefreshListView listView;
    CommentAdapter adapter;
    private View footerView;
    private TextView footerText;
    private View footerLoading;

    /**
     * Gate for onLastItemVisible. Set true when the first page comes back full or a later page
     * comes back non-empty.
     */
    boolean hasMore = false;
    /**
     * Number of the last requested page. Reset to 1 on refresh and increased before each append
     * request; initViews asks for page 1 directly without touching it.
     */
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Stops a second append request while one is in flight; both append callbacks clear it.
     */
    boolean loadingMore = false;
    /**
     * The list the current adapter shows. It is replaced by the first load and by refresh, and
     * appended to in place by paging.
     */
    List<KSJMyComment> comments = new ArrayList<>();

    public void initViews() {

        // The loading indicator is dismissed in both the error and the data callback of the first
        // request.
        showLoading();
        listView = (PullToRefreshListView) this.findViewById(R.id.listview);
        footerView = this.getLayoutInflater().inflate(R.layout.listview_footer_loading, null);
        footerLoading = footerView.findViewById(R.id.list_comment_progress);
        footerText = (TextView) footerView.findViewById(R.id.list_comment_tips);
        // The footer is added before any adapter is set, because older ListView versions reject
        // footers added after setAdapter.
        listView.getRefreshableView().addFooterView(footerView);
        // Passing null still marks the footer clickable, so taps on it are consumed by the footer.
        footerView.setOnClickListener(null);
        listView.setOnLastItemVisibleListener(this);
        //加载页面的数据
        ApiClient.getInstance(this).loadMyComments(1, pageSize, new KsjCallback<List<KSJMyComment>>() {

            @Override
            protected void handleError(int error, String msg) {
                hasMore = false;
                listView.onRefreshComplete();
                dismissLoading();
                // On failure the list shows EmptyStateAdapter and adapter stays null; hasMore is
                // false, so no append will use it.
                listView.setAdapter(new EmptyStateAdapter(MyCommentActivity.this));
            }

            @Override
            protected void handleData(int dataType, List<KSJMyComment> data) {
                // Only dataType 1 with a list counts as success; anything else shows the empty
                // state.
                if (dataType == 1 && data != null) {
                    comments = data;
                    adapter = new CommentAdapter(comments);
                    listView.setAdapter(adapter);
                    if (data.size() >= pageSize) {
                        hasMore = true;
                        footerLoading.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.loading);
                    } else {
                        hasMore = false;
                        footerLoading.setVisibility(View.GONE);
                        footerText.setText(R.string.ks_empty);
                    }
                } else {
                    hasMore = false;
                    listView.setAdapter(new EmptyStateAdapter(MyCommentActivity.this));
                }
                dismissLoading();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 lets later appends continue from page 2.
                currentPage = 1;
                ApiClient.getInstance(MyCommentActivity.this).loadMyComments(currentPage, pageSize, new KsjCallback<List<KSJMyComment>>() {
                    @Override
                    protected void handleError(int error, String msg) {
                        hasMore = false;
                        listView.onRefreshComplete();
                    }

                    @Override
                    protected void handleData(int dataType, List<KSJMyComment> data) {
                        if (dataType == 1 && data != null) {
                            // The old list and every page appended to it are dropped along with
                            // the old adapter.
                            comments = data;
                            adapter = new CommentAdapter(comments);
                            listView.setAdapter(adapter);
                            if (data.size() >= pageSize) {
                                hasMore = true;
                                footerLoading.setVisibility(View.VISIBLE);
                                footerText.setText(R.string.loading);
                            } else {
                                hasMore = false;
                                footerLoading.setVisibility(View.GONE);
                                footerText.setText(R.string.ks_empty);
                            }
                        } else {
                            // On failure the current list stays on screen.
                            hasMore = false;
                        }
                        listView.onRefreshComplete();
                    }
                });
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        setTitle("我的评论");
        initViews();
    }
    @Override
    public void onLastItemVisible() {
        // Example: after a full first page, currentPage goes from 1 to 2, and further scrolls are
        // ignored until this request ends.
        if (hasMore && !loadingMore) {
            loadingMore = true;
            currentPage++;
            ApiClient.getInstance(this).loadMyComments(currentPage, pageSize, new KsjCallback<List<KSJMyComment>>() {

                @Override
                protected void handleError(int error, String msg) {
                    loadingMore = false;
                    // Paging stops for this list after an error. currentPage stays increased, and
                    // only a refresh starts over.
                    hasMore = false;
                    footerLoading.setVisibility(View.GONE);
                    footerText.setText(R.string.ks_empty);
                }

                @Override
                protected void handleData(int dataType, List<KSJMyComment> data) {
                    loadingMore = false;
                    if (dataType == 1 && data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            comments.add(data.get(i));
                        }
                        // comments is the same list object the adapter holds, so the appended rows
                        // appear after this notify.
                        adapter.notifyDataSetChanged();
                        // Later pages are judged by non-emptiness, not by pageSize. If page 2
                        // returns 4 rows, page 3 is still requested, and paging stops only when a
                        // page comes back empty.
                        if (data.size() > 0) {
                            hasMore = true;
                            footerLoading.setVisibility(View.VISIBLE);
                            footerText.setText(R.string.loading);
                        } else {
                            hasMore = false;
                            footerLoading.setVisibility(View.GONE);
                            footerText.setText(R.string.ks_empty);
                        }
                    }
                }
            });
        }
    }
    /**
     * Holds the activity's comments list by reference, not a copy, so appends in onLastItemVisible
     * show up here.
     */
    class CommentAdapter extends BaseAdapter {
        List<KSJMyComment> comments = new ArrayList<KSJMyComment>();

        public CommentAdapter(List<KSJMyComment> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Row position serves as id, so ids move when rows are replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
            // Rows are recycled: a new row stores its ViewHolder as its tag, and a reused row
            // reads it back.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.mycomment_item, null);
                holder.dateText = (TextView) view.findViewById(R.id.list_item_0);
                holder.contentText = (TextView) view.findViewById(R.id.list_item_1);
                holder.titleText = (TextView) view.findViewById(R.id.list_item_2);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.my_comment_item);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.contentText.setText(comments.get(position).content);
            holder.titleText.setText("原文:  " + comments.get(position).title);
            // creat_at is parsed as seconds and turned into milliseconds for Date, so "60" becomes
            // 60000. A non-numeric value throws NumberFormatException.
            Long tsLong = Long.parseLong(comments.get(position).creat_at);
            String date = ShareUtils.timeAgo(new Date(tsLong * 1000));
            holder.dateText.setText(date);
            // A new listener is set on every bind, so a recycled row always opens the item now at
            // this position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // type picks the target screen; each target reads the item's "id" and
                    // "catid". Unknown types do nothing. A null type throws.
                    if (comments.get(position).type.equals("news")) {
                        // The article screen also gets the title, url, share fields and is_comment
                        // "1", beyond the id and category.
                        intent = new Intent(MyCommentActivity.this, ArticleDetailActivity.class);
                        intent.putExtra("key:article:id", comments.get(position).id);
                        intent.putExtra("key:article:cateid", comments.get(position).catid);
                        intent.putExtra("key:article:title", comments.get(position).title);
                        intent.putExtra("key:article:url", comments.get(position).url);
                        intent.putExtra("is_comment", "1");
                        intent.putExtra("shareurl", comments.get(position).shareurl);
                        intent.putExtra("des", comments.get(position).share_content);
                        intent.putExtra("sharepic", comments.get(position).sharepic);
                    } else if (comments.get(position).type.equals("zhibo")) {
                        intent = new Intent(MyCommentActivity.this, VideoActivity_v5.class);
                        intent.putExtra("id", comments.get(position).id);
                        intent.putExtra("catid", comments.get(position).catid);
                    } else if (comments.get(position).type.equals("sound")) {
                        intent = new Intent(MyCommentActivity.this, ListenActivity_v5.class);
                        intent.putExtra("catid", comments.get(position).catid);
                        intent.putExtra("id", comments.get(position).id);
                    } else if (comments.get(position).type.equals("video")) {
                        intent = new Intent(MyCommentActivity.this, VideoActivity_v52.class);
                        intent.putExtra("id", comments.get(position).id);
                        intent.putExtra("catid", comments.get(position).catid);
                    } else {
                        return;
                    }
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView dateText;
            TextView titleText;
            TextView contentText;
            LinearLayout itemLayout;
        }
    }
}
