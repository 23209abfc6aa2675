/*
 * Searches articles by a keyword typed into the EditText. The search button or the keyboard's
 * search action calls search, which stores the keyword, restarts the cursor loader that filters
 * local rows by a title LIKE match, and asks the server for the same keyword. A successful reply
 * is written into the articles content provider on a background thread: existing rows are updated
 * by article_id and new ones are batch-inserted. Rows are drawn through a ViewHolder with
 * thumbnail, description and title, and a click opens ArticleDetailActivity with cursor columns as
 * extras. keyword is the state shared by search, onCreateLoader and loadingNetworkData.
 */
package com.velberex.shangjie.ver2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFavorite;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.util.LogUtils;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.client.Response;

public class SearchNewActivity extends BaseListActivity<KSJNews2> implements TextView.OnEditorActionListener {
    TextView search_text;
    EditText search_view;
    /**
     * Log lines from this class appear under the tag built from "FavoriteArticleActivity".
     */
    private static final String TAG = LogUtils.makeLogTag("FavoriteArticleActivity");
    /**
     * Null until the first search; onCreateLoader and loadingNetworkData both read it.
     */
    String keyword;
    public static final String KEY_FAVORITE_CATEGORY = "key:favorite:category";
    /**
     * Read from the intent in onCreate; in this class only parse2Insert uses it.
     */
    public String mFavoriteCategory;
    ImageView back;

    @Override
    protected boolean hasActionBar() {
        // No shared action bar; the layout supplies its own back button, wired below.
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ver2_search);
        mFavoriteCategory = getIntent().getStringExtra(KEY_FAVORITE_CATEGORY);
        // Assigns the list view field inherited from the base class, which the base class needs
        // before it can fill the list.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        search_view = (EditText) findViewById(R.id.search_view);
        // Draws the search icon at the left edge of the input field.
        search_view.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.ic_search), null, null, null);
        search_text = (TextView) findViewById(R.id.search_text);
        search_text.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                search();
            }
        });
        search_view.requestFocus();
        // The activity acts as editor listener, so the keyboard's search action reaches
        // onEditorAction.
        search_view.setOnEditorActionListener(this);
        back = (ImageView) findViewById(R.id.actionbar_left_btn);
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    
    @Override
    public void loadingNetworkData(int page) {
        if(NullUtils.isNotEmpty(keyword)){
            KSJRestClient2.newInstance(this).executeSearchInformation(keyword, this);
        }else{
            hideLoadIng();
        }
    } 

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Wraps the keyword in % for a substring match: "abc" becomes "%abc%", an empty keyword
        // gives "%%", and a null keyword gives "%null%". Rows are sorted by _id ascending. A % or
        // _ typed by the user acts as a wildcard.
        String seletion = "title LIKE ?"; 
        CursorLoader loader = new CursorLoader(this, getmUri(), KSJDatabaseSQL.NewsQuery2.PROJECTION, seletion,
                new String[] {"%" + keyword + "%"}, "_id ASC ");
        return loader;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflates without a parent; the holder is created lazily in bindItemView.
        return getLayoutInflater().inflate(R.layout.list_item_news, null);
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        // Caching the holder in the view tag means ButterKnife looks up a recycled row's views
        // only once.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Recycled rows keep the previous row's state, so visibility is reset before binding.
        holder.itemImage.setVisibility(View.VISIBLE);
        holder.photoLl.setVisibility(View.GONE);
        if (NetworkUtils.canDownLoadImage(context)) {
            // Column 2 of NewsQuery2.PROJECTION holds the thumbnail URL; every index in this class
            // depends on that projection's order.
            String thumbUrl = cursor.getString(2);
            if ((NullUtils.isNotEmpty(thumbUrl))) {
                // CENTER keeps the placeholder unscaled while loading. The callback switches to
                // FIT_XY on success and back to CENTER on error, reading the holder through the
                // view's tag.
                holder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
                KSJPicasso.with(this).load(thumbUrl).placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img).into(holder.itemImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                ((ViewHolder) view.getTag()).itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onError() {
                                ((ViewHolder) view.getTag()).itemImage.setScaleType(ImageView.ScaleType.CENTER);
                            }
                        });
            } else {
                holder.itemImage.setVisibility(View.GONE);
            }
        } else {
            holder.itemImage.setVisibility(View.GONE);
        }
        // Column 11 is the description. With a description the title gets one line, and without
        // one it gets two lines and the description is hidden.
        String des = cursor.getString(11);
        if (NullUtils.isNotEmpty(des)) {
            holder.itemDes.setVisibility(View.VISIBLE);
            holder.itemDes.setText(des);
            holder.itemTitle.setLines(1);
        } else {
            holder.itemTitle.setLines(2);
            holder.itemDes.setVisibility(View.GONE);
        }
        holder.itemTitle.setText(cursor.getString(3));
    }

    

    /**
     * Its fields are filled by ButterKnife in the constructor, so every row view it wraps must
     * contain all seven ids.
     */
    class ViewHolder {

        @InjectView(R.id.item_title)
        TextView itemTitle;
        @InjectView(R.id.item_des)
        TextView itemDes;
        @InjectView(R.id.item_img)
        ImageView itemImage;
        @InjectView(R.id.item_photo3)
        ImageView item_photo3;
        @InjectView(R.id.item_photo2)
        ImageView item_photo2;
        @InjectView(R.id.item_photo1)
        ImageView item_photo1;
        @InjectView(R.id.photoLl)
        LinearLayout photoLl;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Parses photoStr as a JSON array of image URLs and loads up to three of them into the photo
     * views. Slots without a URL become INVISIBLE, so they keep their space: ["a","b"] loads
     * photo1 and photo2 and hides photo3. If parsing fails, the stack trace is printed and no view
     * is changed.
     */
    private void initPhotos(ViewHolder holder, String photoStr) {
        try {
            JSONArray photos = new JSONArray(photoStr);
            int size = photos.length();
            if (size > 0) {
                holder.item_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
                KSJPicasso.with(this).load(photos.getString(0)).placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img).into(holder.item_photo1);
            } else {
                holder.item_photo1.setVisibility(View.INVISIBLE);
            }
            if (size > 1) {
                holder.item_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
                KSJPicasso.with(this).load(photos.getString(1)).placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img).into(holder.item_photo2);
            } else {
                holder.item_photo2.setVisibility(View.INVISIBLE);
            }
            if (size > 2) {
                holder.item_photo3.setScaleType(ImageView.ScaleType.FIT_XY);
                KSJPicasso.with(this).load(photos.getString(2)).placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img).into(holder.item_photo3);
            } else {
                holder.item_photo3.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    @Override
    public Drawable getListViewDivider() {
        return getResources().getDrawable(R.drawable.information_divider);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list position is one ahead of the adapter row, so clicking position 1 reads cursor row
        // 0.
        Cursor cursor = (Cursor) getAdapter().getItem(position - 1);
        Intent i = new Intent(this, ArticleDetailActivity.class);
        // Extras come from fixed columns: 1 id, 7 url, 3 title, 6 type, 9 favorite id, 5 comment
        // total. Reordering the projection would send the wrong values.
        i.putExtra("key:article:id", cursor.getString(1));
        i.putExtra("key:article:url", cursor.getString(7));
        i.putExtra("key:article:title", cursor.getString(3));
        i.putExtra("key:article:type", cursor.getString(6));
        i.putExtra("key:article:favid", cursor.getString(9));
        i.putExtra("key:article:comment:total", cursor.getString(5));
        startActivity(i);

    }
    
    @Override
    public void success(Response response, final KSJNews2 newsResponse) {
        // Only code 1 with a non-empty data list triggers a write. refreshComplete runs right away
        // in both branches, without waiting for the write thread.
        if (newsResponse.code == 1) {
            if (newsResponse.data != null && !newsResponse.data.isEmpty()) {
                LogUtils.LOGI(TAG, "服务器返回" + newsResponse.data.size());
                    // Provider writes run on a separate thread so the UI thread is not blocked by
                    // the database.
                    new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
                            try {
                                for (KSJNews2.News news : newsResponse.data) {
                                    ContentResolver resolver = getContentResolver();
                                    ContentValues values = new ContentValues();
                                    values.put("article_id", news.id);
                                    values.put("category_id", news.catid);
                                    values.put("title", news.title);
                                    values.put("desc", news.description);
                                    values.put("thumb", news.thumb);
                                    values.put("publish_date", news.inputtime);
                                    values.put("author", news.author);
                                    values.put("mime_type", news.type);
                                    values.put("comment_count", news.comment);
                                    values.put("url", news.url);
                                    // Updates first by article_id; the number of updated rows
                                    // decides whether an insert is queued.
                                    int count = resolver.update(KSJContract.Articles.CONTENT_URI, values, "article_id=?",
                                            new String[] {news.id});
                                    // Notifies observers after every update, even when no row
                                    // matched; notification for the batched inserts depends on the
                                    // provider.
                                    getContentResolver().notifyChange(KSJContract.Articles.CONTENT_URI, null, false);
                                    // not stored yet: queue an insert
                                    if (count == 0) {
                                        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KSJContract.Articles.CONTENT_URI);
                                        builder.withValue("article_id", news.id);
                                        builder.withValue("category_id", news.catid);
                                        builder.withValue("title", news.title);
                                        builder.withValue("desc", news.description);
                                        builder.withValue("thumb", news.thumb);
                                        builder.withValue("publish_date", news.inputtime);
                                        builder.withValue("author", news.author);
                                        builder.withValue("mime_type", news.type);
                                        builder.withValue("comment_count", news.comment);
                                        builder.withValue("url", news.url);
                                        batch.add(builder.build());
                                    }
                                }
                                if (!batch.isEmpty()) {
                                    // The authority must match the provider behind
                                    // KSJContract.Articles.CONTENT_URI. Any exception is caught
                                    // and printed, so updates already made stay in place and the
                                    // batch inserts may be lost.
                                    getContentResolver().applyBatch("com.velberex.shangjie", batch);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
            }
            refreshComplete();
        } else {
            refreshComplete();
        }
    }

    /**
     * Appends one insert per favorite to the given batch and returns that same list; it does not
     * apply the batch. favorite_id joins category and id, so category "news" with id 42 gives
     * "news_42". mFavoriteCategory fills both the category and type columns.
     */
    public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<KSJFavorite.Favorite> favorites) {
        for (KSJFavorite.Favorite favorite : favorites) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KSJContract.Favorites.buildFavoriteCategoryUri(mFavoriteCategory));
            builder.withValue("favorite_id", new StringBuilder().append(mFavoriteCategory).append("_").append(favorite.id).toString());
            builder.withValue("category", mFavoriteCategory);
            builder.withValue("type", mFavoriteCategory);
            builder.withValue("title", favorite.title);
            builder.withValue("created_at", favorite.adddate);
            builder.withValue("url", favorite.url);
            batch.add(builder.build());
        }
        return batch;
    }



    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a search. Returning false marks the event as not
        // consumed, so default editor handling still runs.
        if(actionId==EditorInfo.IME_ACTION_SEARCH){
            search();
        }
        return false;
    }
    
    /**
     * The order matters: keyword must be set before restartLoader, because onCreateLoader reads
     * it. The page is reset to 1 before the network call, and the keyboard is hidden last. An
     * empty keyword still restarts the loader with "%%", which matches every non-null title, while
     * the network call is skipped.
     */
    private void search(){
        keyword=search_view.getText().toString();
        /***刷新界面***/
        setCurrentPage(1);
        getLoaderManager().restartLoader(getmLoaderId(), null, this);
        loadingNetworkData(getCurrentPage());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search_view.getWindowToken(), 0);
        }
    }
}
