/*
 * Lets the user search friend entries either by tapping an industry chip or by typing a keyword,
 * and pages through the results. setupViews fills the chip row from loadAllIndustries and shows up
 * to five saved keywords; a chip tap runs mode 1 with the chip's linkageid, while the keyboard
 * search action or a history tap runs doSearch in mode 2. Both modes load page 1 into fresh
 * adapters, and onLoadMore appends later pages using searchMode, page and hasMore, with a page
 * under 10 rows ending the paging. Keywords are kept newest first as one comma-joined string under
 * "clubhistory" in the "sj_search_history" preferences, and a broadcast can remove one of them.
 */
package com.velberex.shangjie.v3.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJAllindustry;
import com.velberex.shangjie.api.KSJFriend;
import com.google.android.flexbox.FlexboxLayout;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;

import java.util.ArrayList;
import java.util.List;

import adapter.FriendListAdapter;
import adapter.LoadMoreAdapter;
import history.SearchHistoryAdapter;

/**
 * Serves as its own editor-action listener for the search box and as the load-more listener of
 * each paging listener built for a new result set.
 */
public class ConnectSearchActivityv5 extends com.velberex.shangjie.ui.BaseActivity implements TextView.OnEditorActionListener, PagingScrollListener.LoadMoreListener {

    @BindView(R.id.search_view)
    AutoCompleteTextView searchView;
    @BindView(R.id.pull_to_refresh_listview)
    RecyclerView pullToRefreshListView;
    @BindView(R.id.search_clean_ll)
    LinearLayout searchCleanLl;
    @BindView(R.id.search_cancle)
    TextView searchCancle;
    @BindView(R.id.search_history_list)
    ListView searchHistoryList;
    @BindView(R.id.search_delete)
    LinearLayout searchDelete;
    @BindView(R.id.flexbox)
    FlexboxLayout flexbox;
    /**
     * Panel holding history and chips; it is always shown or hidden opposite to the result list.
     */
    @BindView(R.id.search_scroll)
    LinearLayout searchScroll;
    /** 搜索关键词 */
    String searchText;
    /** Keyword of the last mode-2 search, used when paging. */
    private String pageKeyword;
    /** 搜索历史 */
    List<String> historyList = new ArrayList<String>();
    SearchHistoryAdapter historyAdapter;
    /** 商脉搜索datas */
    List<KSJFriend> results = new ArrayList<KSJFriend>();
    /**
     * Set when searchReceiver is registered in onResume, so later resumes do not register another
     * one.
     */
    boolean receiverRegistered;
    FriendListAdapter resultAdapter;
    /**
     * Wraps resultAdapter; it is what the RecyclerView shows and what paging notifies after
     * appending.
     */
    LoadMoreAdapter resultWrapper;
    /**
     * Rebuilt with each non-empty page 1 and null until the first such result arrives.
     */
    PagingScrollListener resultPager;
    private BroadcastReceiver searchReceiver;
    /**
     * The linkageid of the last chip tapped, read from the chip's tag; mode-1 paging sends it
     * again.
     */
    String categoryId;
    /**
     * True only after a full page (10 or more rows) has arrived, and cleared as soon as a page
     * request starts, so repeated scroll events send just one request.
     */
    boolean hasMore = false;
    /**
     * Last page requested; each new search resets it to 1.
     */
    int page = 1;
    /** 搜索模式：1 行业分类，2 关键词 */
    int searchMode = 0;

    /**
     * @Title: setupViews
     * @Description: 设置View的各种参数
     */
    public void setupViews() {
        // History is read first, so the history list is already filled when the search panel shows
        // below.
        loadHistory();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        pullToRefreshListView.setLayoutManager(layoutManager);
        searchView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_icon), null,
                null, null);
        searchView.requestFocus();
        searchView.setOnEditorActionListener(this);
        // Results stay hidden until a search runs; the history and chip panel is shown instead.
        pullToRefreshListView.setVisibility(View.GONE);
        searchScroll.setVisibility(View.VISIBLE);
        searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText runs the TextWatcher first, and doSearch then reads and trims the box,
                // so the tapped entry is searched and saved as stored.
                searchView.setText(historyList.get(position));
                doSearch();
            }
        });

        // 行业分类列表
        ApiClient.getInstance(this).loadAllIndustries(new KsjCallback<List<KSJAllindustry>>() {
            @Override
            protected void handleError(int code, String error) {
                showTextToast(error);
            }

            @Override
            protected void handleData(int code, List<KSJAllindustry> data) {
                // A null or empty list adds no chips.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        TextView textView = new AppCompatTextView(ConnectSearchActivityv5.this);
                        textView.setText(data.get(i).name);
                        // The tag holds the industry's linkageid; the click handler casts it back
                        // to String, so linkageid must be a String.
                        textView.setTag(data.get(i).linkageid);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        textView.setTextColor(getResources().getColor(R.color.item_title));
                        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 10dp on the left and 8dp above and below, with no right margin, so
                        // neighbouring chips are spaced by their left margins only.
                        layoutParams.setMargins(ViewUtils.dpToPx(ConnectSearchActivityv5.this, 10), ViewUtils.dpToPx(ConnectSearchActivityv5.this, 8),
                                0, ViewUtils.dpToPx(ConnectSearchActivityv5.this, 8));
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(ViewUtils.dpToPx(ConnectSearchActivityv5.this, 14), ViewUtils.dpToPx(ConnectSearchActivityv5.this, 5),
                                ViewUtils.dpToPx(ConnectSearchActivityv5.this, 14), ViewUtils.dpToPx(ConnectSearchActivityv5.this, 5));
                        textView.setGravity(Gravity.CENTER);
                        // Short names still give chips at least 70dp wide.
                        textView.setMinWidth(ViewUtils.dpToPx(ConnectSearchActivityv5.this, 70));
                        textView.setBackgroundResource(R.drawable.grey_rect);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                categoryId = (String) v.getTag();
                                // The box is cleared before the result list is shown: setText("")
                                // runs the TextWatcher, which shows the search panel and hides the
                                // results, and the lines at the end of this handler undo that;
                                // swapping the order would leave the results hidden.
                                searchView.setText("");
                                page = 1;
                                // Mode 1 makes onLoadMore page by categoryId.
                                searchMode = 1;
                                // The chip's linkageid goes as the second argument of
                                // loadFriendBranch, with keyword and club empty.
                                ApiClient.getInstance(ConnectSearchActivityv5.this).loadFriendBranch("", (String) ((TextView) v).getTag(), "", 1, new KsjCallback<List<KSJFriend>>() {
                                    @Override
                                    protected void handleError(int code, String error) {
                                        showTextToast(error);
                                    }

                                    @Override
                                    protected void handleData(int code, List<KSJFriend> data) {
                                        // A null or empty page 1 changes nothing, so the previous
                                        // results, adapters and hasMore stay as they were.
                                        if (data != null && data.size() > 0) {
                                            results.clear();
                                            results.addAll(data);
                                            resultAdapter = new FriendListAdapter(results, ConnectSearchActivityv5.this);
                                            resultWrapper = new LoadMoreAdapter(resultAdapter);
                                            resultPager = new PagingScrollListener(pullToRefreshListView, resultWrapper);
                                            resultPager.setLoadMoreListener(ConnectSearchActivityv5.this);
                                            pullToRefreshListView.setAdapter(resultWrapper);

                                            // With 6 rows hasMore is false and the pager's
                                            // load-more is switched off; with 10 rows it stays on
                                            // for page 2.
                                            if (results.size() < 10){
                                                hasMore = false;
                                                resultPager.setLoadMoreEnabled(hasMore);
                                            }else {
                                                hasMore = true;
                                            }
                                        }
                                    }
                                });
                                // getSystemService can return null, so the keyboard is hidden only
                                // when a manager is returned.
                                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (manager != null)
                                    manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                                searchScroll.setVisibility(View.GONE);
                                pullToRefreshListView.setVisibility(View.VISIBLE);
                            }
                        });
                        // Chip i is inserted at position i, so the chips follow the server's
                        // order.
                        flexbox.addView(textView, i);
                    }
                }
            }
        });
        }

        /**
         * 搜索
         */
        private void doSearch() {
            // Text is trimmed before use, so " abc " is searched as "abc".
            searchText = searchView.getText().toString().trim();
            // searchText is rewritten by the TextWatcher on every keystroke, so the searched word
            // is kept apart in pageKeyword and later pages use the keyword that produced page 1.
            pageKeyword = searchText;
            page = 1;
            searchMode = 2;
            // The keyword goes as the first argument of loadFriendBranch, with category and club
            // empty.
            ApiClient.getInstance(this).loadFriendBranch(searchText, "", "", 1, new KsjCallback<List<KSJFriend>>() {
                @Override
                protected void handleError(int code, String error) {
                    showTextToast(error);
                }

                @Override
                protected void handleData(int code, List<KSJFriend> data) {
                    // As in the chip search, only a non-empty page 1 replaces the list and pager.
                    if (data != null && data.size() > 0) {
                        results.clear();
                        results.addAll(data);
                        resultAdapter = new FriendListAdapter(results, ConnectSearchActivityv5.this);
                        resultWrapper = new LoadMoreAdapter(resultAdapter);
                        resultPager = new PagingScrollListener(pullToRefreshListView, resultWrapper);
                        resultPager.setLoadMoreListener(ConnectSearchActivityv5.this);
                        pullToRefreshListView.setAdapter(resultWrapper);

                        if (results.size() < 10){
                            hasMore = false;
                            resultPager.setLoadMoreEnabled(hasMore);
                        }else {
                            hasMore = true;
                        }
                    }
                }
            });

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 得到InputMethodManager的实例
            if (imm != null)
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            // History is saved as soon as the request is sent, whatever its result.
            this.saveHistory();
            searchScroll.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }

        /**
         * 保存搜索历史
         */
        public void saveHistory() {
            // Re-reads and trims the box, so the saved value matches what doSearch sent.
            searchText = searchView.getText().toString().trim();
            SharedPreferences read = getSharedPreferences("sj_search_history",
                    MODE_PRIVATE);
            // History is one string in which each keyword is followed by a comma, newest first.
            String string = read.getString("clubhistory", null);
            if (string != null) {
                // contains is a substring test on the whole string: with "shanghai," stored,
                // searching "hai" matches and nothing is saved.
                if (string.contains(searchText)) {
                    return;
                } else {
                    StringBuilder sb = new StringBuilder(string);
                    // The new keyword goes in front: "b," plus a search for "a" gives "a,b,".
                    sb = sb.insert(0, searchText + ",");
                    read.edit().putString("clubhistory", sb.toString()).commit();
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb = sb.insert(0, searchText + ",");
                // The first keyword is stored as "a," when "a" is searched.
                read.edit().putString("clubhistory", sb.toString()).commit();
            }
        }

        /**
         * @Title: loadHistory
         * @Description: 加载搜索历史
         */
        public void loadHistory() {
            SharedPreferences read = getSharedPreferences("sj_search_history",
                    MODE_PRIVATE);
            String string = read.getString("clubhistory", null);
            // When isNotBlank rejects the stored value, the list is hidden and historyList keeps
            // its previous entries.
            if (StringUtils.isNotBlank(string)) {
                // split drops trailing empty strings, so "a,b," gives ["a","b"].
                String[] split = string.split(",");
                String[] split2 = new String[5];
                historyList.clear();
                // Only the first five, which are the newest, are shown: with seven stored, entries
                // 0 to 4 are copied.
                if (split.length > 5) { // 显示5条搜索历史
                    System.arraycopy(split, 0, split2, 0, split2.length);
                    for (int i = 0; i < 5; i++) {
                        historyList.add(split2[i]);
                    }
                } else {
                    for (int i = 0; i < split.length; i++) {
                        historyList.add(split[i]);
                    }
                }
                // Each load builds a new adapter over the same historyList.
                historyAdapter = new SearchHistoryAdapter(historyList, this);
                searchHistoryList.setAdapter(historyAdapter);
                ViewUtils.setListViewHeightBasedOnChildren(searchHistoryList);
                searchHistoryList.setVisibility(View.VISIBLE);
            } else {
                searchHistoryList.setVisibility(View.GONE);
            }

        }

        @Override
        protected boolean hasTitleBar() {
            // BaseActivity's title bar is turned off for this screen.
            return false;
        }

        @Override
        public void onLoadMore() {
            // hasMore is the only guard: it is cleared before the request, so scroll events during
            // the load send nothing, and only a full page sets it again.
            if (hasMore) {
                // After page 1, page becomes 2 before the request is sent.
                page++;
                hasMore = false;
                // searchMode 0 means no search has run yet and matches no case; hasMore is still
                // false then, so this branch is not reached with it.
                switch (searchMode) {
                    case 1: {
                        // Mode 1 pages by the stored categoryId.
                        ApiClient.getInstance(ConnectSearchActivityv5.this).loadFriendBranch("", categoryId, "", page, new KsjCallback<List<KSJFriend>>() {
                            @Override
                            protected void handleError(int code, String error) {
                                showTextToast(error);
                            }

                            @Override
                            protected void handleData(int code, List<KSJFriend> data) {
                                // A null or empty page leaves hasMore false and skips
                                // resetLoading, so further scrolling requests nothing.
                                if (data != null && data.size() > 0) {
                                    results.addAll(data);
                                    resultWrapper.notifyDataSetChanged();
                                    // Judged by this page's size: a 4-row page 3 ends paging.
                                    if (data.size() < 10){
                                        hasMore = false;
                                        resultPager.setLoadMoreEnabled(hasMore);
                                    }else {
                                        hasMore = true;
                                    }
                                    resultPager.resetLoading();
                                }
                            }
                        });
                        break;
                    }
                    case 2: {
                        // Mode 2 uses pageKeyword rather than the box text, so editing the box
                        // does not change later pages.
                        ApiClient.getInstance(ConnectSearchActivityv5.this).loadFriendBranch(pageKeyword, "", "", page, new KsjCallback<List<KSJFriend>>() {
                            @Override
                            protected void handleError(int code, String error) {
                                showTextToast(error);
                            }

                            @Override
                            protected void handleData(int code, List<KSJFriend> data) {
                                if (data != null && data.size() > 0) {
                                    results.addAll(data);
                                    resultWrapper.notifyDataSetChanged();
                                    if (data.size() < 10){
                                        hasMore = false;
                                        resultPager.setLoadMoreEnabled(hasMore);
                                    }else {
                                        hasMore = true;
                                    }
                                    resultPager.resetLoading();
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.search_layout_ver5);
            // Views are bound before setupViews, which uses them.
            ButterKnife.bind(this);
            setupViews();
            // The watcher is added after setupViews, so only later edits reach it.
            searchView.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // searchText follows the raw, untrimmed box text.
                    searchText = s.toString();
                    if (s.length() > 0) {
                        searchDelete.setVisibility(View.VISIBLE);
                    } else {
                        searchDelete.setVisibility(View.GONE);
                        // Emptying the box returns to the history and chip panel and hides the
                        // results; a chip tap clears the box this way too.
                        searchScroll.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        @Override
        protected void onDestroy() {
            // searchReceiver exists only once onResume has run.
            if (searchReceiver != null) {
                this.unregisterLocalReceiver(searchReceiver);
                receiverRegistered = false;
            }
            super.onDestroy();
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action runs a search.
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    doSearch();
                    break;
                default:
                    break;
            }
            // Returning false lets the default handling run as well.
            return false;
        }

        @OnClick({R.id.search_cancle, R.id.search_delete, R.id.search_clean_ll})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                // Cancel closes the screen.
                case R.id.search_cancle:
                    finish();
                    break;
                case R.id.search_delete:
                    // Clearing the box also reloads history, so keywords saved since the last load
                    // appear.
                    searchView.setText("");
                    loadHistory();
                    break;
                case R.id.search_clean_tag_ll:
                    // Putting null removes the key, so loadHistory then reads null.
                    SharedPreferences read = getSharedPreferences("sj_search_history", MODE_PRIVATE);
                    read.edit().putString("clubhistory", null).commit();
                    loadHistory();
                    break;
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (!receiverRegistered) {
                // The flag is set before registering so later resumes skip this block.
                receiverRegistered = true;
                searchReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The "from" extra is checked with isNotBlank before equals is called on
                        // it.
                        if (StringUtils.isNotBlank(intent.getStringExtra("from")) && intent.getStringExtra("from").equals("delete")) {
                            // Removes the first entry equal to the "keyword" extra; an unknown
                            // keyword removes nothing, but the string is still rewritten.
                            historyList.remove(intent.getStringExtra("keyword"));
                            SharedPreferences read = getSharedPreferences("sj_search_history", MODE_PRIVATE);
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < historyList.size(); i++) {
                                // Entries are joined with commas and no trailing comma, e.g.
                                // ["a","c"] gives "a,c".
                                buffer.append(i == historyList.size() - 1 ? historyList.get(i) : historyList.get(i) + ",");
                            }
                            read.edit().putString("clubhistory", buffer.toString()).commit();
                            // Reloading rebuilds the adapter and visibility from the rewritten
                            // string.
                            loadHistory();
                        }
                    }
                };
                // Only broadcasts with this action arrive; a delete carries "from" set to "delete"
                // and the "keyword" to drop.
                IntentFilter filter = new IntentFilter("com.velberex.shangjie.searchadapter");
                registerReceiver(searchReceiver, filter);
            }
        }
    }
