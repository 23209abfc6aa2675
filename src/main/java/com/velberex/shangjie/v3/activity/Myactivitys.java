/*
 * Shows the user's offline activities as a pull-to-refresh list that loads more pages as the user
 * scrolls to the end. The first page is requested in onCreate and again on each pull; both replace
 * clubs with the server list and build a new adapter. Reaching the last item appends the next page
 * while hasMore is true. clubs, pageIndex and hasMore are shared by these callbacks and by the
 * adapter, which reads clubs directly. Tapping a row opens one of two detail screens, chosen from
 * the row's image_text and activitystatus, with the row's fields passed as extras.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.DateFormats;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Myactivitys extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener {
    PullToRefreshListView listView;
    private View footerView;
    private TextView footerTextView;
    private View loadMoreView;
    /**
     * This is the backing list for ClubAdapter, which reads it directly. It is replaced on
     * first-page loads and appended to on later pages.
     */
    private List<KSJClub.Club> clubs = new ArrayList<>();
    ClubAdapter adapter;
    /**
     * Page number sent with the next request; it is reset to 1 on refresh and incremented before
     * each further page is requested.
     */
    int pageIndex = 1;
    /**
     * Only the first-page checks use this value: a first page of 5 or more items means more pages
     * may follow.
     */
    int pageSize = 5;
    /**
     * This flag gates onLastItemVisible and stays false until a full first page arrives.
     */
    boolean hasMore = false;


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
        setContentView(R.layout.myactivitys);
        setTitle("线下活动");

        // The footer holds the loading indicator and a status text that the load callbacks switch
        // between "loading more" and "no more content".
        footerView = getLayoutInflater().inflate(R.layout.lv_footer, null);
        loadMoreView = footerView.findViewById(R.id.load_more_layout);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text);

        listView = findViewById(R.id.activity_list);


        // Registering even a null listener makes the footer clickable. Taps on it are then
        // consumed by the footer instead of reaching onItemClick, where its position would lie
        // past the end of clubs.
        footerView.setOnClickListener(null);
        // The footer is added to the inner ListView so that it sits after the last row.
        listView.getRefreshableView().addFooterView(footerView);
        listView.setOnItemClickListener(this);
        listView.setOnLastItemVisibleListener(this);

        // This handling is the same as the refresh below. A first page of 5 items sets hasMore and
        // shows the loading footer, while a first page of 3 items hides it and shows the no-more
        // text.
        ApiClient.getInstance(this).loadMyClubs(pageIndex, new KsjCallback<KSJClub>() {
            @Override
            protected void handleError(int errorCode, String msg) {
                // On failure the refresh indicator stops and further pages are disabled, and the
                // list keeps whatever it was showing.
                listView.onRefreshComplete();
                hasMore = false;
            }

            @Override
            protected void handleData(int responseCode, KSJClub data) {
                // The server list becomes clubs itself, and a new adapter is set on every
                // first-page load.
                clubs = data.content;
                adapter = new ClubAdapter();
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
                if (data.content.size() >= pageSize) {
                    hasMore = true;
                    loadMoreView.setVisibility(View.VISIBLE);
                    footerTextView.setText(R.string.loading_more);
                } else {
                    hasMore = false;
                    loadMoreView.setVisibility(View.GONE);
                    footerTextView.setText(R.string.no_more_content);
                }
                listView.onRefreshComplete();


            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts paging at page 1, so the next scroll to the end asks for page 2.
                pageIndex = 1;
                ApiClient.getInstance(Myactivitys.this).loadMyClubs(pageIndex, new KsjCallback<KSJClub>() {
                    @Override
                    protected void handleError(int errorCode, String msg) {
                        listView.onRefreshComplete();
                        hasMore = false;
                    }

                    @Override
                    protected void handleData(int responseCode, KSJClub data) {
                        clubs = data.content;
                        adapter = new ClubAdapter();
                        listView.setAdapter(adapter);
                        listView.onRefreshComplete();
                        if (data.content.size() >= pageSize) {
                            hasMore = true;
                            loadMoreView.setVisibility(View.VISIBLE);
                            footerTextView.setText(R.string.loading_more);
                        } else {
                            hasMore = false;
                            loadMoreView.setVisibility(View.GONE);
                            footerTextView.setText(R.string.no_more_content);
                        }
                        listView.onRefreshComplete();


                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // The click position is one past the clubs index, so position 1 maps to clubs.get(0). Rows
        // whose image_text is not "1", and rows with image_text "1" and activitystatus "1", open
        // LunDetilActivity; all other rows open HdActivity.
        if (!clubs.get(position - 1).image_text.equals("1")) {
            intent = new Intent(this, LunDetilActivity.class);
        } else {
            if (clubs.get(position - 1).activitystatus.equals("1")) {
                intent = new Intent(this, LunDetilActivity.class);
            } else {
                // HdActivity gets its own set of extras, with "des" taken from description. The
                // method then returns, so the shared block below is skipped.
                intent = new Intent(this, HdActivity.class);
                intent.putExtra("title", clubs.get(position - 1).title);
                intent.putExtra("thumb", clubs.get(position - 1).thumb);
                intent.putExtra("is_apply", clubs.get(position - 1).is_apply);
                intent.putExtra("des", clubs.get(position - 1).description);
                intent.putExtra("url", clubs.get(position - 1).url);
                intent.putExtra("sharecontent", clubs.get(position - 1).share_content);
                intent.putExtra("shareurl", clubs.get(position - 1).shareurl);
                intent.putExtra("sharepic", clubs.get(position - 1).sharepic);
                intent.putExtra("state", clubs.get(position - 1).activitystatus);
                intent.putExtra("catid", clubs.get(position - 1).catid);
                intent.putExtra("id", clubs.get(position - 1).id);
                intent.putExtra("video", clubs.get(position - 1).video);
                startActivity(intent);
                return;
            }
        }
        // Only the LunDetilActivity path reaches this block. Here "des" is taken from
        // share_content, and the activity status is passed under "cbm".
        intent.putExtra("title", clubs.get(position - 1).title);
        intent.putExtra("is_apply", clubs.get(position - 1).is_apply);
        intent.putExtra("des", clubs.get(position - 1).share_content);
        intent.putExtra("showbotton", clubs.get(position - 1).show_button);
        intent.putExtra("url", clubs.get(position - 1).url);
        intent.putExtra("shareurl", clubs.get(position - 1).shareurl);
        intent.putExtra("imaurl", clubs.get(position - 1).sharepic);
        intent.putExtra("cbm", clubs.get(position - 1).activitystatus);
        intent.putExtra("catid", clubs.get(position - 1).catid);
        intent.putExtra("id", clubs.get(position - 1).id);
        intent.putExtra("time", clubs.get(position - 1).inputtime);
        intent.putExtra("price", clubs.get(position - 1).readpoint);
        intent.putExtra("invite_url", clubs.get(position - 1).invite_url);
        startActivity(intent);
    }

    // Loads the next page when the last list item becomes visible
    @Override
    public void onLastItemVisible() {
        // Nothing happens while hasMore is false. hasMore is set true only after a first page has
        // created the adapter, so the adapter exists by the time notifyDataSetChanged runs here.
        if (hasMore) {
            pageIndex++;
            ApiClient.getInstance(Myactivitys.this).loadMyClubs(pageIndex, new KsjCallback<KSJClub>() {
                @Override
                protected void handleError(int errorCode, String msg) {
                    // A failed page stops paging and shows the no-more text.
                    hasMore = false;
                    loadMoreView.setVisibility(View.GONE);
                    footerTextView.setText(R.string.no_more_content);
                }

                @Override
                protected void handleData(int responseCode, KSJClub data) {
                    // Later pages are appended to clubs in place. Unlike the first-page check
                    // against pageSize, any non-empty page keeps paging on, and only an empty page
                    // ends it. For example, if page 2 returns 2 items, page 3 is still requested,
                    // and if page 3 comes back empty the no-more text is shown.
                    for (int j = 0; j < data.content.size(); j++) {
                        clubs.add(data.content.get(j));
                    }
                    adapter.notifyDataSetChanged();
                    if (data.content.size() > 0) {
                        hasMore = true;
                        loadMoreView.setVisibility(View.VISIBLE);
                        footerTextView.setText(R.string.loading_more);
                    } else {
                        hasMore = false;
                        loadMoreView.setVisibility(View.GONE);
                        footerTextView.setText(R.string.no_more_content);
                    }

                }
            });
        }
    }

    /**
     * The adapter reads the activity's clubs field on every call, so it follows both list
     * replacements and appends without holding its own copy.
     */
    class ClubAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return clubs.size();
        }

        @Override
        public Object getItem(int position) {
            return clubs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClubViewHolder holder;
            if (convertView == null) {
                holder = new ClubViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.lvi_myactivity, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.statusView = (TextView) convertView.findViewById(R.id.status);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ClubViewHolder) convertView.getTag();
            }

            holder.titleView.setText(clubs.get(position).title);
            // Appending "000" multiplies inputtime by 1000 as text before formatting.
            holder.timeView.setText(DateFormats.formatDate(clubs.get(position).inputtime + "000"));
            // An activitystatus of "3" shows as ended and unselected. Any other status is selected
            // and shows "applied" when is_apply is "1", otherwise "awaiting payment".
            if (clubs.get(position).activitystatus.equals("3")) {
                holder.statusView.setText("已结束");
                holder.statusView.setSelected(false);
            } else {
                holder.statusView.setSelected(true);

                holder.statusView.setText(clubs.get(position).is_apply.equals("1") ? "已报名" : "待支付");

            }


            return convertView;
        }

        class ClubViewHolder {
            TextView titleView;
            TextView timeView;
            TextView statusView;
        }
    }
}
