/*
 * Runs a news search screen with a text box, up to five recent keywords, a row of hot keywords
 * fetched from the server and a paged result list. A search reads the trimmed input and asks
 * ApiClient for page 1. It saves the keyword to a comma-separated history in the sj_search_history
 * preferences, then replaces the hint area with the results. onLoadMore fetches later pages for
 * the same keyword while the last page had at least 10 items. History rows and hot keyword chips
 * broadcast the keyword on com.velberex.shangjie.searchadapter; the receiver registered in
 * onResume turns that into a search, or into deleting the keyword when "from" is "delete".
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;
import app.util.StringUtils;
import app.util.ViewUtils;

import app.api.ApiClient;
import app.api.KsjCallback;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.api.KSJSearch;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.flexbox.FlexboxLayout;

import app.ui.PagingScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.MoreHeaderAdapter;
import adapter.NewsAdapter;
import adapter.LoadMoreAdapter;

import history.SearchHistoryAdapter;

public class SearchNewActivityv3 extends BaseActivity implements TextView.OnEditorActionListener
        , View.OnClickListener, PagingScrollListener.LoadMoreListener {
    private static final String TAG = AppLog.tag("FavoriteArticleActivity");

    public  String         category;
    FlexboxLayout hotKeywordsLayout;
    private MoreHeaderAdapter placeholderAdapter;
    EditText       searchInput;
    boolean isShowingError = false;
    RecyclerView   resultList;
    TextView       cancelButton;
    private LinearLayout   clearTextButton;
    private ListView historyList;
    private LinearLayout hintLayout;
    private BroadcastReceiver receiver;
    boolean receiverRegistered;
    NewsAdapter     newsItemAdapter;
    SearchHistoryAdapter   historyAdapter;
    LoadMoreAdapter wrappedNewsAdapter;
    /**
     * Rebuilt by each successful first page in search; onLoadMore uses it to stop or reset paging.
     */
    PagingScrollListener loadMoreController;
    /**
     * Backs historyAdapter; the history click handler reads it by position, so its order must
     * match the rows shown.
     */
    List<String>       historyKeywords = new ArrayList<>();
    /**
     * 搜素关键词
     */
    String             keyword;
    /**
     * Keyword of the last submitted search, kept apart from keyword, which the text watcher
     * updates on every edit, so later pages keep using the submitted term.
     */
    private String searchedKeyword;
    private LinearLayout clearHistoryButton;
    /**
     * 新闻列表
     */
    List<KSJNews.News> newsList        = new ArrayList<>();
    /**
     * True only while the last page returned had at least 10 items and no page request is waiting
     * for its answer.
     */
    boolean hasMorePages = false;
    int pageNumber = 1;//加载更多页
    private View       footerView;
    int currentPage = 1;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    //保存历史
    public void saveSearchHistory() {
        // Stored newest first with a trailing comma: saving "a" and then "b" gives "a," and then
        // "b,a,". The input is read here without trimming.
        keyword = searchInput.getText().toString();
        SharedPreferences sp = getSharedPreferences("sj_search_history", Context
                .MODE_PRIVATE);
        StringBuilder builder;
        String history1;
        history1 = sp.getString("history", null);
        // Wrapping the stored text in commas makes the check below match whole entries only:
        // "b,a," is tested as ",b,a,," so "a" is found but "ab" is not.
        if (history1 != null) {
            // Returns early when the keyword is already a stored entry, so repeating a
            // search adds nothing.
            if (("," + history1 + ",").contains("," + keyword + ",")) {
                return;
            }
            builder = new StringBuilder(history1);
            builder.insert(0, keyword + ",");
            sp.edit().putString("history", builder.toString()).commit();
        } else {
            builder = new StringBuilder();
            builder.insert(0, keyword + ",");
            sp.edit().putString("history", builder.toString()).commit();
        }
    }

    //加载历史
    public void loadSearchHistory() {
        SharedPreferences sp = getSharedPreferences("sj_search_history", Context
                .MODE_PRIVATE);
        String history1 = sp.getString("history", null);
        if (StringUtils.isNotBlank(history1)) {
            // split drops the trailing empty entry, so "b,a," yields ["b","a"]; since new keywords
            // go first, the first five are the five most recent.
            String[] history = history1.split(",");
            String[] directHistory = new String[5];
            historyKeywords.clear();
            if (history.length > 5) {
                System.arraycopy(history, 0, directHistory, 0, 5);
                for (int i = 0; i < 5; i++) {
                    historyKeywords.add(directHistory[i]);
                }
            } else {
                for (int i = 0; i < history.length; i++) {
                    historyKeywords.add(history[i]);
                }
            }
            // A new adapter is built on every call, and the ListView height is recomputed from its
            // rows.
            historyAdapter = new SearchHistoryAdapter
                    (historyKeywords, this);
            historyList.setAdapter(historyAdapter);
            ViewUtils.setListViewHeightBasedOnChildren(historyList);
            historyList.setVisibility(View.VISIBLE);
        } else {
            historyList.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索操作
     */
    private void search() {
        // The keyword and page counter are reset before the request so that onLoadMore continues
        // from this search.
        keyword = searchInput.getText().toString().trim();
        searchedKeyword = keyword;
        pageNumber = 1;
        ApiClient.getInstance(this).searchNews(keyword, pageNumber, new KsjCallback<KSJNews>() {

            @Override
            protected void handleError(int code, String msg) {
                // On failure the result list shows a MoreHeaderAdapter in place of any earlier
                // results.
                placeholderAdapter = new MoreHeaderAdapter(SearchNewActivityv3
                        .this);
                resultList.setAdapter(placeholderAdapter);
                isShowingError = false;
                showTextToast(msg);
            }

            @Override
            protected void handleData(int code, KSJNews data) {
                // Each successful first page replaces the list contents and builds a new
                // NewsAdapter, wrapped in a LoadMoreAdapter, with a new PagingScrollListener that
                // calls back onLoadMore.
                newsList.clear();
                newsList.addAll(data.content);

                newsItemAdapter = new NewsAdapter
                        (newsList, null, SearchNewActivityv3
                                .this);
                wrappedNewsAdapter = new LoadMoreAdapter
                        (newsItemAdapter);
                loadMoreController = new PagingScrollListener(resultList,
                        wrappedNewsAdapter);
                loadMoreController.setLoadMoreListener(SearchNewActivityv3.this);

                resultList.setAdapter(wrappedNewsAdapter);
                // A page of fewer than 10 items is taken as the last one: 7 results turn paging
                // off, while 10 leave it on.
                if (newsList.size() < 10) {
                    hasMorePages = false;
                    loadMoreController.setLoadMoreEnabled(false);
                } else {
                    hasMorePages = true;
                }
            }
        });
        // These steps run as soon as the request is sent, before any callback: the keyboard is
        // hidden, the history is saved and the result list is shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        saveSearchHistory();
        hintLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化
     */
    public void initViews() {
        category = getIntent().getStringExtra("key:favorite:category");
        resultList = (RecyclerView) findViewById(R.id.news_list);
        searchInput = (EditText) findViewById(R.id.search);
        cancelButton = (TextView) findViewById(R.id.cancel);
        clearTextButton = (LinearLayout) findViewById(R.id.clear);
        hintLayout = (LinearLayout) findViewById(R.id.hint);
        historyList = (ListView) findViewById(R.id.history);
        hotKeywordsLayout = (FlexboxLayout) findViewById(R.id.hot_keywords_layout);

        clearHistoryButton = (LinearLayout) findViewById(R.id.clear_history);
        clearHistoryButton.setOnClickListener(this);
        clearTextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                .drawable.ic_search), null, null, null);
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(this);
        loadSearchHistory();
        resultList.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
        // Tapping a history row goes through the broadcast receiver registered in onResume instead
        // of calling search directly.
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("com.velberex.shangjie.searchadapter");
                intent.putExtra("keyword", historyKeywords.get(position));
                sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (!hasMorePages) {
            return;
        }
        // Cleared before the request, so further scroll callbacks return early until the response
        // sets it again.
        hasMorePages = false;
        pageNumber++;
        ApiClient.getInstance(this).searchNews(searchedKeyword, pageNumber, new KsjCallback<KSJNews>() {

            @Override
            protected void handleData(int code, KSJNews data) {
                // Appends to the shared list and notifies the wrapping adapter; resetLoading lets
                // the scroll listener ask for the next page.
                newsList.addAll(data.content);
                wrappedNewsAdapter.notifyDataSetChanged();

                if (data.content.size() < 10) {
                    hasMorePages = false;
                    loadMoreController.setLoadMoreEnabled(false);
                } else {
                    hasMorePages = true;
                }
                loadMoreController.resetLoading();
            }

            @Override
            protected void handleError(int code, String msg) {
                // On error, paging stops for this search, because hasMorePages stays false.
                loadMoreController.setLoadMoreEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.clear:
                // History is reloaded before the text is cleared; the text watcher then shows the
                // hint area and hides the results.
                loadSearchHistory();
                searchInput.setText("");
                break;
            case R.id.clear_history:
                SharedPreferences sp = getSharedPreferences("sj_search_history", Context
                        .MODE_PRIVATE);
                // Storing null removes the key, so loadSearchHistory finds nothing and hides the
                // history list.
                sp.edit().putString("history", null).commit();
                loadSearchHistory();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new_layout);
        resultList = (RecyclerView) findViewById(R.id.news_list);

        LinearLayoutManager      mRecyclerViewLayoutManager;
        mRecyclerViewLayoutManager = new LinearLayoutManager(this);
        // The layout manager is attached before initViews, which looks up the same RecyclerView
        // again.
        resultList.setLayoutManager(mRecyclerViewLayoutManager);
        initViews();
        LayoutInflater mInflater = getLayoutInflater();
        footerView = LayoutInflater.from(this).inflate(R.layout.v3_comment_detail_footer_none,
                null);
        footerView.setOnClickListener(null);
        // Hot keywords arrive through a callback; each becomes a chip whose tag holds its keyword,
        // and tapping it broadcasts that keyword like a history row.
        ApiClient.getInstance(this).getHotKeywords(new KsjCallback<List<KSJSearch>>() {

            @Override
            protected void handleError(int code, String msg) {

            }

            @Override
            protected void handleData(int code, List<KSJSearch> data) {
                for (int i = 0; i < data.size(); i++) {
                    AppCompatTextView textView = new AppCompatTextView(SearchNewActivityv3
                            .this);
                    textView.setText(data.get(i).keyword);
                    textView.setTag(data.get(i).keyword);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                    textView.setTextColor(getResources().getColor(R.color.navy_font_1));
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup
                            .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 10), ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 8), 0, ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 8));
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 14), ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 5), ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 14), ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 5));
                    textView.setGravity(Gravity.CENTER);
                    textView.setMinWidth(ViewUtils.dpToPx(SearchNewActivityv3
                            .this, 70));
                    textView.setBackgroundResource(R.drawable.ks_search_history_flex_item_bg_layer_list);
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("com.velberex.shangjie.searchadapter");
                            intent.putExtra("keyword", (String) v.getTag());
                            sendBroadcast(intent);
                        }
                    });
                    // addView at index i puts the chips, in server order, ahead of any children
                    // the layout already holds.
                    hotKeywordsLayout.addView(textView, i);
                }
            }
        });
        // A non-blank "key" extra starts a search at once; the text watcher is attached only
        // afterwards, so this setText does not trigger it.
        if (StringUtils.isNotBlank(getIntent().getStringExtra("key"))) {
            searchInput.setText(getIntent().getStringExtra("key"));
            search();
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                // An empty box brings back the hint and history area and hides the results; any
                // text shows the clear button.
                if (s.length() > 0) {
                    clearTextButton.setVisibility(View.VISIBLE);
                } else {
                    clearTextButton.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver created in onResume and clears the flag.
        if (receiver != null) {
            unregisterLocalReceiver(receiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a search; returning false leaves the event to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag keeps the receiver from being created and registered again on later resumes.
        if (!receiverRegistered) {
            receiverRegistered = true;
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A "from" extra equal to "delete" removes the keyword; any other broadcast,
                    // such as one from a history row or a hot chip, runs a search for it.
                    if (StringUtils.isNotBlank(intent.getStringExtra("from")) && intent
                            .getStringExtra("from").equals("delete")) {
                        historyKeywords.remove(intent.getStringExtra("keyword"));
                        SharedPreferences sp = getSharedPreferences("sj_search_history", Context
                                .MODE_PRIVATE);
                        StringBuffer      sb = new StringBuffer();
                        // The stored text is split, the first matching entry removed and the rest
                        // joined without a trailing comma: "b,a," minus "a" gives "b".
                        List<String> stored = new ArrayList<>(Arrays.asList(sp.getString("history", "").split(",")));
                        stored.remove(intent.getStringExtra("keyword"));
                        for (int i = 0; i < stored.size(); i++) {
                            if (i == stored.size() - 1) {
                                sb.append(stored.get(i));
                            } else {
                                sb.append(stored.get(i) + ",");
                            }
                        }
                        sp.edit().putString("history", sb.toString()).commit();
                        loadSearchHistory();
                    } else {
                        searchInput.setText(intent.getStringExtra("keyword"));
                        search();
                    }

                }
            };
            IntentFilter intentFilter = new IntentFilter
                    ("com.velberex.shangjie.searchadapter");
            registerReceiver(receiver, intentFilter);
        }
    }

}
