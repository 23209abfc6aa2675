/*
 * Lists a magazine's articles in one of two modes, chosen by the "from" extra. With "try" it loads
 * a preview list once through loadOldMagazineUpdate. Otherwise it loads page 1 of loadMagazineList
 * and enables pull-to-refresh, a loading footer and paging. The articles list, the adapter and
 * hasMore are shared by the first load, refreshArticles and onLastItemVisible. The first load and
 * refresh replace the list and adapter, while paging appends to the same list and notifies the
 * adapter. A first page of five or more items turns paging on. Tapping a row opens
 * ArticlePayActivity with a paid flag set by the mode, and each row's like button posts an
 * attitude and raises the count locally.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.DateFormats;
import app.util.ShareUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.ui.ArticlePayActivity;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class SubreadActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener {
    /**
     * The launching intent; its "from" extra picks the mode and is compared with "try" several
     * times in onCreate, so it must be present.
     */
    Intent intent;
    picker.OptionsPicker shareController;
    PullToRefreshListView pullRefreshListView;
    private View footerView;
    private TextView footerText;
    private View loadMoreView;
    private View emptyView;
    private LinearLayout bottomLayout;
    ListView commentListView;
    /**
     * Replaced by the first load and by refresh, appended to by paging; the adapter is built on
     * this same list object, so appended rows appear after notifyDataSetChanged.
     */
    List<KSJNews2> articles = new ArrayList<>();
    ArticleAdapter adapter;
    String magName,magId;
    /**
     * One-based page for loadMagazineList; refresh resets it to 1 and paging increments it before
     * each request.
     */
    int page = 1;
    /**
     * Gates onLastItemVisible. Any error, a status other than 1, or an empty result clears it.
     */
    boolean hasMore = false;
    private ArrayList<List<String>> tagLists = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
    @Override
    protected boolean hasFooter(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subread);
        // The right icon starts hidden; it later gets the share drawable, but its click is wired
        // only in full mode.
        rightIcon.setVisibility(View.GONE);
        intent = getIntent();
        magId = intent.getStringExtra("magid");
        magName = intent.getStringExtra("name");
        setTitle(magName);
        if(intent.getStringExtra("name").equals("商界")||intent.getStringExtra("name").equals("商界评论")){
            if(intent.getStringExtra("from").equals("try")){
            }else{
                 }
        }

        // Inflated without a parent and added to the list only in full mode; its loading view and
        // text report the paging state.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_article_footer, null);
        loadMoreView = footerView.findViewById(R.id.id_view_loading_next_page);
        rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_article));
        footerText = footerView.findViewById(R.id.id_text_loading_next_page);

        pullRefreshListView = findViewById(R.id.lv_subread);
        emptyView = findViewById(R.id.overlay_mask);
        bottomLayout = findViewById(R.id.bottom_pay_layout);
        commentListView = findViewById(R.id.rv_comments);
        emptyView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        if(intent.getStringExtra("from").equals("try")){

        }else{
            // The footer and the last-item listener are attached only in full mode, so the preview
            // list never triggers onLastItemVisible.
            pullRefreshListView.getRefreshableView().addFooterView(footerView);
            footerView.setOnClickListener(null);
            pullRefreshListView.setOnLastItemVisibleListener(this);
        }

        if(intent.getStringExtra("name").equals("商界")||intent.getStringExtra("name").equals("商界评论")){

        }else{
            rightIcon.setVisibility(View.GONE);
        }
        pullRefreshListView.setOnItemClickListener((parent, view, position, id) -> openArticle(parent, view, position, id));
        if(intent.getStringExtra("from").equals("try")){
            rightIcon.setVisibility(View.GONE);
            // Preview mode sends one request, checks no status and ignores errors; a null or empty
            // result leaves the list without an adapter.
            ApiClient.getInstance(this).loadOldMagazineUpdate(intent.getStringExtra("magid"), new KsjCallback<List<KSJNews2>>(){
                @Override
                public void handleError(int statusCode, String message) {

                }
                @Override
                public void handleData(int statusCode, List<KSJNews2> result) {
                    if( result!=null &&result.size()>0){
                        articles = result;

                        adapter = new ArticleAdapter(articles);
                        pullRefreshListView.setAdapter(adapter);
                    }
                }
            });
        }else{
            // Only status 1 with a non-empty result replaces the list and adapter. Five or more
            // items enable paging, e.g. 7 items show the loading footer, while 3 items set hasMore
            // false and show load_full.
            ApiClient.getInstance(this).loadMagazineList(page, intent.getStringExtra("magid"), new KsjCallback<List<KSJNews2>>(){
                @Override
                public void handleError(int statusCode, String message) {
                    // A failed first load only clears hasMore; the list stays without rows.
                    hasMore = false;
                }
                @Override
                public void handleData(int statusCode, List<KSJNews2> result) {
                    if(statusCode==1){
                        if( result!=null &&result.size()>0){
                            articles = result;
                            adapter = new ArticleAdapter(articles);
                            pullRefreshListView.setAdapter(adapter);
                            if(result.size()>=5){
                                hasMore = true;
                                loadMoreView.setVisibility(View.VISIBLE);
                                footerText.setText(R.string.loading);
                            }else{
                                hasMore = false;
                                loadMoreView.setVisibility(View.GONE);
                                footerText.setText(R.string.load_full);
                            }
                        }else{
                            hasMore = false;
                        }
                    }else{
                        hasMore = false;
                    }
                }
            });
            if (!intent.getStringExtra("from").equals("try")) {
                // Pull-to-refresh reloads from page 1 through refreshArticles.
                pullRefreshListView.setOnRefreshListener(refreshView -> refreshArticles(refreshView));
            } else {
                ApiClient.getInstance(this).loadOldMagazineUpdate(intent.getStringExtra("magid"), new KsjCallback<List<KSJNews2>>() {
                    @Override
                    public void handleError(int statusCode, String message) {
                    }

                    @Override
                    public void handleData(int statusCode, List<KSJNews2> result) {
                        if (statusCode == 1 && result != null && result.size() > 0) {
                            articles = result;
                            adapter = new ArticleAdapter(articles);
                            pullRefreshListView.setAdapter(adapter);
                        }
                    }
                });
            }
        }
    if(!intent.getStringExtra("from").equals("try")){
        // Share taps are wired only in full mode; onShareClick does nothing while shareController
        // is null.
        rightIcon.setOnClickListener(v -> onShareClick(v));
    }
    commentListView.setOnItemClickListener((parent, view, position, id) -> onCommentItemClick(parent, view, position, id));
    // The mask and the bottom pay layout start GONE; a tap on a visible mask hides both again, and
    // isShown is also false when an ancestor is hidden.
    emptyView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v){
            if(!emptyView.isShown()){
                return;
            }
                emptyView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        });

    }
    private void openArticle(AdapterView parent, View view, int position, long id) {
        // list positions are offset by one for the refresh header
        Intent intent1 = new Intent(this, ArticlePayActivity.class);
        intent1.putExtra("key:article:url",articles.get(position-1).url);
        // "ispay" is "0" in preview mode and "1" otherwise; the article URL is sent under both
        // "key:article:url" and "url".
        intent1.putExtra("ispay",intent.getStringExtra("from").equals("try") ?"0":"1");
        intent1.putExtra("magid",intent.getStringExtra("magid"));
        intent1.putExtra("url",articles.get(position-1).url);
        startActivity(intent1);
    }

    /**
     * Follows the same rules as the first full-mode load, but always restarts at page 1. It calls
     * onRefreshComplete on the error path and after every data path, so the refresh header always
     * closes.
     */
    private void refreshArticles(PullToRefreshBase refreshView) {
        page = 1;
        ApiClient.getInstance(this).loadMagazineList(page, magId, new KsjCallback<List<KSJNews2>>(){
            @Override
            public void handleError(int statusCode, String message) {
                hasMore = false;
                pullRefreshListView.onRefreshComplete();
            }
            @Override
            public void handleData(int statusCode, List<KSJNews2> result) {
                if(statusCode==1){
                    if( result!=null &&result.size()>0){

                        articles =result;
                        adapter = new ArticleAdapter(articles);
                        pullRefreshListView.setAdapter(adapter);
                        if(result.size()>=5){
                            hasMore = true;
                            loadMoreView.setVisibility(View.VISIBLE);
                            footerText.setText(R.string.loading);
                        }else{
                            hasMore = false;
                            loadMoreView.setVisibility(View.GONE);
                            footerText.setText(R.string.load_full);
                        }
                    }else{
                        hasMore = false;
                    }
                }else{
                    hasMore = false;
                }
                pullRefreshListView.onRefreshComplete();
            }
        });
    }

    private static void onCommentItemClick(AdapterView parent, View view, int position, long id) {

    }

    private void onShareClick(View v) {

        // Shows the picker only when one has been assigned.
        if(shareController != null) {
            shareController.show();
        }
    }

    @Override
    public void onLastItemVisible() {
        // Runs only in full mode, where this listener is attached. A failed request leaves page
        // advanced but hasMore false, so paging stops until a refresh resets page to 1; e.g. if
        // the request for page 3 fails, page stays 3.
        if(hasMore){
            page++;
            // Cleared while the request is pending; every handler path sets it again.
            hasMore = false;
            ApiClient.getInstance(this).loadMagazineList(page, magId, new KsjCallback<List<KSJNews2>>(){
                @Override
                public void handleError(int statusCode, String message) {
                    hasMore = false;
                }
                @Override
                public void handleData(int statusCode, List<KSJNews2> result) {
                    if(statusCode==1){

                        if(result != null&& result.size()>0){
                            // New items go below the existing rows in the order the server
                            // returned them.
                            for (int i=0;i<result.size();i++){
                                articles.add(result.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            if(result.size()>0){
                                // Any non-empty next page keeps paging on, unlike the first load,
                                // which needs five items.
                                hasMore = true;
                                loadMoreView.setVisibility(View.VISIBLE);
                                footerText.setText(R.string.loading);
                            }else{
                                hasMore = false;
                                loadMoreView.setVisibility(View.GONE);
                                footerText.setText(R.string.load_full);
                            }
                        }else{
                            // An empty page or a status other than 1 hides the spinner and shows
                            // load_full, which ends paging.
                            hasMore = false;
                            loadMoreView.setVisibility(View.GONE);
                            footerText.setText(R.string.load_full);
                        }
                    }else{
                        hasMore = false;
                        loadMoreView.setVisibility(View.GONE);
                        footerText.setText(R.string.load_full);
                    }
                }
            });

        }
    }
    /**
     * Binds rows from the list passed in, which is the activity's own list object; positions here
     * are list indexes, with no header offset.
     */
    class ArticleAdapter extends BaseAdapter {
        List<KSJNews2> articles = new ArrayList<>();
        public ArticleAdapter(List<KSJNews2> articles) {
            this.articles = articles;
        }
        @Override
        public int getCount() {
            // Counts the shared list, so appended pages are counted without a new adapter.
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void likeArticle(ViewHolder holder,int position,View view2){
            // Only an unselected row sends a like. The selected state mirrors is_dz in getView, so
            // once a success sets is_dz to 1 and rebinds, further taps on that row are ignored.
            if(!holder.likeLayout.isSelected()) {
                KSJNews2 item = articles.get(position);
                // Posts an attitude of 1 for the item's id and catid; a failure changes nothing on
                // screen.
                ApiClient.getInstance(SubreadActivity.this).submitCommentAttitude(item.id, item.catid, 1, new KsjSimpleCallback(){
                    @Override
                    public void onFailure(int statusCode, String errorMessage) {

                    }
                    @Override
                    public void onSuccess(int statusCode, KSJ result){
                        item.is_dz =1;
                        // The count is parsed from the item's stored value, e.g. "12" becomes 13 and is
                        // stored back as "13". Non-numeric text throws NumberFormatException.
                        int likeCount = Integer.parseInt(item.like) + 1;
                        item.like = ""+likeCount;
                        // Rebinds all rows so the new count and the selected state show.
                        notifyDataSetChanged();
                    }
                });
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // for newly inflated rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SubreadActivity.this).inflate(R.layout.item_article, null);
                holder.titleView = convertView.findViewById(R.id.title);
                holder.timeView = convertView.findViewById(R.id.time);
                holder.likeCountView = convertView.findViewById(R.id.like);
                holder.descView = convertView.findViewById(R.id.item_desc);
                holder.thumbView = convertView.findViewById(R.id.img);
                holder.badgeView=convertView.findViewById(R.id.member_sign);
                holder.likeLayout = convertView.findViewById(R.id.layout_like);
                holder.thumbContainer = convertView.findViewById(R.id.view_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(articles.get(position).title);
            // The encoded thumb URL is written back into the item before the image loads.
            articles.get(position).thumb= ShareUtils.encodeUrl(articles.get(position).thumb);
            ViewUtils.loadImage(SubreadActivity.this,holder.thumbView,articles.get(position).thumb);
            holder.descView.setText(articles.get(position).description);
            // Appending "000" to the text turns seconds into milliseconds, e.g. "1234" becomes
            // "1234000" before formatting.
            String time = DateFormats.formatDate(articles.get(position).inputtime+"000");
            // The time and the read count share one view, separated by five spaces.
            holder.timeView.setText(time+"     "+articles.get(position).views+"人阅读");
            holder.likeCountView.setText(""+articles.get(position).like);
            // Both branches are needed because a recycled row may still carry the previous item's
            // selected state.
            if(articles.get(position).is_dz==1){
                holder.likeLayout.setSelected(true);
            }else{
                holder.likeLayout.setSelected(false);
            }
            // The listener is set again on every bind, so a recycled row likes its current
            // position and not the one it was created for.
            holder.likeLayout.setOnClickListener(v -> likeArticle(holder,position,v));
            return convertView;
        }
        /**
         * Caches each row's views; one is created per inflated row and kept in the row's tag.
         */
        class ViewHolder {
            ShapeableImageView thumbView;
            TextView titleView;
            TextView timeView;
            TextView descView;
            TextView likeCountView;
            ImageView badgeView;
            LinearLayout likeLayout;
            FrameLayout thumbContainer;
        }
    }
}
