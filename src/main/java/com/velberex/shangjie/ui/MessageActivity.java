/*
 * Shows a paged list of messages with pull-to-refresh and load-on-scroll, and lets the user accept
 * or refuse pending friend requests inside the list. The activity owns the messages list, and the
 * inner adapter reads that field directly. A first-page load replaces the field and installs a
 * fresh adapter, while a later page appends to the list and notifies the existing adapter. The
 * refresh path and the scroll path share pageIndex, hasMore and loadingMore: refresh goes back to
 * page 1, and onLastItemVisible fetches only while more pages may exist and no fetch is running.
 * Tapping a row whose type is not "6" opens MessageDetalActivity with that message's time, title
 * and content.
 */
package com.velberex.shangjie.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJMessage;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener {

    private MessageAdapter adapter;
    private PullToRefreshListView refreshListView;
    /**
     * Starts empty. The first-page callbacks replace this reference with the response list, or
     * with a new empty list when content is null. Load-more appends to whatever list is current.
     */
    private List<KSJMessage.Message> messages = new ArrayList<KSJMessage.Message>();
    private View footerView;
    private View footerMoreView;
    private ProgressBar progressBar;
    /**
     * Page number sent to loadMessages, counting from 1. It is set to 1 for the first load and on
     * refresh, and incremented before each load-more request.
     */
    private int pageIndex;
    private TextView footerText;
    /**
     * True while more pages may exist. It is set from the first page's size (9 or more rows) and
     * cleared by any failed response or an empty later page. While it is false, onLastItemVisible
     * does nothing.
     */
    private boolean hasMore = false;
    /**
     * Blocks overlapping load-more requests. It is set before the request and cleared in both
     * callbacks, so repeated last-item events while a page loads are ignored.
     */
    private boolean loadingMore = false;

    /**
     * Binds each message to a row that shows either the left or the right layout. For undecided
     * requests it wires the accept and reject buttons to the friend-request API. The item id is
     * just the position.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            Viewholder holder = null;
            // Rows are inflated once, and their child views are cached in a Viewholder stored as
            // the view tag. Recycled rows reuse that holder, so each branch below must reset the
            // visibility and text it changes.
            if (view == null) {
                holder = new Viewholder();
                view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_item, null);
                holder.rightLayout = (LinearLayout) view.findViewById(R.id.message_right_layout);
                holder.leftLayout = (LinearLayout) view.findViewById(R.id.message_left_layout);
                holder.avatarLeft = view.findViewById(R.id.avatarleft);
                holder.avatarRight = view.findViewById(R.id.avatarright);
                holder.titleLeft = (TextView) view.findViewById(R.id.title_left);
                holder.titleRight = (TextView) view.findViewById(R.id.title_right);
                holder.contentLeft = (TextView) view.findViewById(R.id.content_left);
                holder.contentRight = (TextView) view.findViewById(R.id.content_right);
                holder.timeLeft = (TextView) view.findViewById(R.id.time_left);
                holder.acceptButton = (TextView) view.findViewById(R.id.accept_message);
                holder.rejectButton = (TextView) view.findViewById(R.id.reject_message);
                holder.statusText = (TextView) view.findViewById(R.id.status_text);
                view.setTag(holder);

            } else {
                holder = (Viewholder) view.getTag();
            }
            // Type "6" rows use the left layout, which has the time field, and all other types use
            // the right layout. Both sides get the same subject, content and avatar below, so a
            // recycled row is already filled whichever side becomes visible.
            if (messages.get(position).type.equals("6")) {
                holder.rightLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.VISIBLE);
            } else {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.leftLayout.setVisibility(View.GONE);
            }

            holder.contentLeft.setText(messages.get(position).content);
            holder.contentRight.setText(messages.get(position).content);
            holder.timeLeft.setText(messages.get(position).message_time);
            holder.titleLeft.setText(messages.get(position).subject);
            holder.titleRight.setText(messages.get(position).subject);
            ViewUtils.loadImage(MessageActivity.this, holder.avatarLeft, messages.get(position).thumb);
            ViewUtils.loadImage(MessageActivity.this, holder.avatarRight, messages.get(position).thumb);

            // Status "1" is an undecided request, so both buttons are shown and the status label
            // is hidden. Any other status hides the buttons and shows the label instead.
            if (messages.get(position).connection_status.equals("1")) {
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                // The holder and message are captured so a success callback can flip this row to
                // its final label and record that status without reloading the list.
                Viewholder boundHolder = holder;
                final KSJMessage.Message boundMessage = messages.get(position);
                holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the row's sender id to the server. The row changes only in
                        // onSuccess; a failure just shows the server's message as a toast.
                        ApiClient.getInstance(MessageActivity.this).agreeFriendRequest(messages.get(position).send_from_id, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int code, String message) {
                                showTextToast(message);
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                // Writing "3" into the message makes any later getView for this
                                // row take the else branch and show the approved label, not the
                                // buttons.
                                boundMessage.connection_status = "3";
                                boundHolder.acceptButton.setVisibility(View.GONE);
                                boundHolder.rejectButton.setVisibility(View.GONE);
                                boundHolder.statusText.setVisibility(View.VISIBLE);
                                boundHolder.statusText.setText("已通过");
                                MessageAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                });
                holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApiClient.getInstance(MessageActivity.this).refuseFriendRequest(messages.get(position).send_from_id, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int code, String message) {
                                showTextToast(message);
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                // Same flow as accept, but on success the status becomes "2",
                                // which getView renders as the rejected label.
                                boundMessage.connection_status = "2";
                                boundHolder.acceptButton.setVisibility(View.GONE);
                                boundHolder.rejectButton.setVisibility(View.GONE);
                                boundHolder.statusText.setVisibility(View.VISIBLE);
                                boundHolder.statusText.setText("已拒绝");
                                MessageAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                });
            } else {
                // Status codes map to labels: "2" rejected, "3" approved, "4" ignored, "5"
                // deleted.
                holder.acceptButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                if (messages.get(position).connection_status.equals("2")) {
                    holder.statusText.setText("已拒绝");
                } else if (messages.get(position).connection_status.equals("3")) {
                    holder.statusText.setText("已通过");
                } else if (messages.get(position).connection_status.equals("4")) {
                    holder.statusText.setText("已忽略");
                } else if (messages.get(position).connection_status.equals("5")) {
                    holder.statusText.setText("已删除");
                }
            }
            return view;
        }


        /**
         * Cached child views of one message_item row, attached with setTag so getView skips
         * repeated findViewById lookups.
         */
        class Viewholder {
            LinearLayout leftLayout, rightLayout;
            ShapeableImageView avatarLeft;
            ShapeableImageView avatarRight;
            TextView titleLeft;
            TextView titleRight;
            TextView contentLeft;
            TextView contentRight;
            TextView timeLeft;
            TextView acceptButton;
            TextView rejectButton;
            TextView statusText;
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up views inside it.
        setContentView(R.layout.message_list);
        setTitle("我的消息");
        statusbar.StatusBarUtils.setColor(this, 0, Build.MANUFACTURER);
        initViews();
    }

    @Override
    public void onLeftClick(View view) {
        Intent intent = new Intent(this, FragmentTab.class);
        startActivity(intent);
    }

    ViewPager viewPager;

    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
        progressBar = (ProgressBar) findViewById(R.id.message_list_progress);
        // The footer is added once here, before any adapter is attached in the load callbacks.
        // footer_more holds the load-more indicator and fotter_text holds the status string.
        footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
        footerMoreView = footerView.findViewById(R.id.footer_more);
        footerText = (TextView) footerView.findViewById(R.id.fotter_text);
        refreshListView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(null);
        // The progress bar stays visible until one of the two first-load callbacks hides it.
        pageIndex = 1;
        ApiClient.getInstance(this).loadMessages(pageIndex, new KsjCallback<KSJMessage>() {
            protected void handleData(int code, KSJMessage data) {
                if (code == 1 && data != null) {
                    messages = data.content != null ? data.content : new ArrayList<KSJMessage.Message>();
                    adapter = new MessageAdapter();
                    refreshListView.setAdapter(adapter);
                    // A full first page means 9 or more rows, and null content counts as zero
                    // rows. For example, 10 rows set hasMore and show the pull-to-load hint, while
                    // 4 rows mark the list as fully loaded.
                    if (data.content != null && data.content.size() >= 9) {
                        hasMore = true;
                        footerMoreView.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.list_pulltoload);
                    } else {
                        hasMore = false;
                        footerMoreView.setVisibility(View.GONE);
                        footerText.setText(R.string.list_loadall);
                    }

                } else {
                    // A code other than 1, or a null body, leaves the current list and footer
                    // untouched and only stops paging.
                    hasMore = false;
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void handleError(int code, String message) {
                hasMore = false;
                progressBar.setVisibility(View.GONE);
            }
        });
        // Pull-to-refresh repeats the first-page load and replaces the list and adapter instead of
        // merging into them. Both callbacks call onRefreshComplete so the view leaves its
        // refreshing state.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;

                ApiClient.getInstance(MessageActivity.this).loadMessages(pageIndex, new KsjCallback<KSJMessage>() {
                    protected void handleData(int code, KSJMessage data) {
                        if (code == 1 && data != null) {
                            messages = data.content != null ? data.content : new ArrayList<KSJMessage.Message>();
                            adapter = new MessageAdapter();
                            refreshListView.setAdapter(adapter);
                            if (data.content != null && data.content.size() >= 9) {
                                hasMore = true;
                                footerMoreView.setVisibility(View.VISIBLE);
                                footerText.setText(R.string.list_pulltoload);
                            } else {
                                hasMore = false;
                                footerMoreView.setVisibility(View.GONE);
                                footerText.setText(R.string.list_loadall);
                            }
                        } else {
                            hasMore = false;
                        }
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    protected void handleError(int code, String message) {
                        refreshListView.onRefreshComplete();
                        showTextToast(message);
                        hasMore = false;
                    }
                });

            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Click positions run one ahead of the messages index, so position 1 is the first
                // message. Type "6" rows open nothing; other rows pass their fields to
                // MessageDetalActivity.
                if (!messages.get(position - 1).type.equals("6")) {
                    Intent iDetailMrssage = new Intent(MessageActivity.this, MessageDetalActivity.class);
                    iDetailMrssage.putExtra("time", messages.get(position - 1).message_time);
                    iDetailMrssage.putExtra("title", messages.get(position - 1).subject);
                    iDetailMrssage.putExtra("content", messages.get(position - 1).content);
                    startActivity(iDetailMrssage);
                }
            }
        });
        refreshListView.setOnLastItemVisibleListener(this);

    }

    @Override
    public void onLastItemVisible() {
        // Example: after a 10-row first page, reaching the end requests page 2. If page 2 returns
        // 3 rows, they are appended and hasMore stays true, so the next end-of-list requests page
        // 3. An empty page 3 clears hasMore, and further scrolling does nothing.
        if (hasMore && !loadingMore) {
            loadingMore = true;
            pageIndex++;

            ApiClient.getInstance(this).loadMessages(pageIndex, new KsjCallback<KSJMessage>() {
                protected void handleData(int code, KSJMessage data) {
                    // Cleared first, so every path below allows the next request once hasMore
                    // permits it.
                    loadingMore = false;
                    if ((code == 1) && (data != null)) {
                        if (data.content != null && data.content.size() > 0) {

                            for (int i = 0; i < data.content.size(); i++) {
                                messages.add(data.content.get(i));
                            }
                            // The adapter reads this same list, so notifyDataSetChanged is enough
                            // and no new adapter is needed.
                            adapter.notifyDataSetChanged();
                            hasMore = true;
                            footerMoreView.setVisibility(View.VISIBLE);
                            footerText.setText(R.string.list_pulltoload);
                        } else {
                            hasMore = false;
                            footerMoreView.setVisibility(View.GONE);
                            footerText.setText(R.string.list_loadall);
                        }
                    } else {
                        hasMore = false;
                    }
                    progressBar.setVisibility(View.GONE);
                }

                protected void handleError(int code, String message) {
                    // An error stops paging until a refresh loads a full first page again.
                    loadingMore = false;
                    hasMore = false;
                }
            });
        }
    }
}
