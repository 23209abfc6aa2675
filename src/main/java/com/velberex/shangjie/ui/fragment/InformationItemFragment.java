/*
 * Shows one news channel as a paged list backed by the articles content provider, with an optional
 * auto-scrolling banner of header articles and ads above it. Network pages arrive through
 * loadingNetworkData and success, which writes them into the provider on a background thread and
 * deletes the channel's old rows on page 1. The list and the banner then read back from the
 * provider through cursor loaders, filtered by the is_recommend, is_header and name columns that
 * parse2Insert fills in. A content observer restarts the banner's TopLoader, which rebuilds the
 * pager pages and mixes in ads of type "3" from Config.ADData. ImageHandler advances the banner
 * every three seconds and pauses while the user drags it.
 */
package com.velberex.shangjie.ui.fragment;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.Config;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.ADData;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.AppUtils;
import com.velberex.shangjie.util.LogUtils;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.ChangeCityActivity;
import com.squareup.picasso.Callback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InformationItemFragment extends BaseListFragment<KSJNews> implements View.OnClickListener{

    private static final String TAG = LogUtils.makeLogTag("InformationItemFragment");

    /**
     * Page size. It is sent with each request and multiplied by the current page to form the LIMIT
     * of both loaders, so page 3 shows up to 30 rows.
     */
    private int pageCount = 10;


    /**推荐*/
    public static final int RECOMMEND_TYPE = 0;
    /**普通类别*/
    public static final int CAT_TYPE = 1;
    /**专题 专栏*/
    public static final int COL_TYPE = 2;
    /**
     * Set by the six-argument constructor and again from the slug argument in onViewCreated, so a
     * recreated instance gets the same type.
     */
    private int loadType;
    private int index;
    public String mCatId;
    public String mCol;
    public String mSlug;
    /**
     * Saved in onAttach; TopLoader casts it to BaseActivity for the screen width and uses it to
     * start ADActivity from ad pages.
     */
    private Activity act;

    /**
     * Every loader query and the observer registration use this URI; success and parse2Insert name
     * the same constant directly for their deletes and inserts.
     */
    private Uri uri = KSJContract.Articles.CONTENT_URI;
    /**
     * The value "local" selects the city header layout, the local request and the reload in
     * onResume. The six-argument constructor sets it and onViewCreated restores it from the
     * arguments.
     */
    private String name = "null";
    private LinearLayout.LayoutParams llp;
    private TopLoader mLoader;
    /**
     * Banner titles in page order, ad names included; the title line and the dots index it modulo
     * its size.
     */
    private List<String> mTitles;
    private LinearLayout mHeaderStatus;
    private TextView mHeaderTitle;
    /**
     * Banner size in pixels: the full screen width, and that width times 347/720 for the height,
     * so a 1080 px screen gives 520.
     */
    private int mViewPagerWidth;
    private int mViewPagerHeight;
    private LinearLayout mHeaderBar;
    /**
     * Pages handed to the pager adapter: one per header row, plus the inserted ads.
     */
    private ArrayList<ImageView> headerlist;
    /**
     * Click data for article pages, indexed by cursor position; ad pages add nothing here.
     */
    private ArrayList<HashMap<String,String>> headerNewList;
    /**
     * Ads of type "3" copied from Config.ADData on each banner load.
     */
    private ArrayList<ADData.ADAlist> mADdata;

    private TextView chuangtou,youxue,zixun,luntan;
    private LinearLayout city;

    /**
     * Leaves the arguments unset. onViewCreated reads them, so an instance built this way needs
     * setArguments with the same keys before its view is created.
     */
    public InformationItemFragment(){
        super();
    }

    /**
     * slug must be non-null: an empty slug means the recommended channel and any other value a
     * category channel. Everything onViewCreated reads goes into the argument bundle, while index
     * is kept only in the field.
     */
    public InformationItemFragment(String slug,int loaderId,boolean hasHeader,String cateid,String name,int index){
        if (slug.equals("")){
            loadType = RECOMMEND_TYPE;
        }else {
            loadType = CAT_TYPE;
        }
        this.mCatId = cateid;
        this.mSlug = slug;
        this.name = name;
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri",KSJContract.Articles.CONTENT_URI);
        bundle.putInt("loaderId",loaderId);
        bundle.putBoolean("hasHeader",hasHeader);
        bundle.putString("cateid",cateid);
        bundle.putString("slug",slug);
        bundle.putString("name", name);
        this.index = index;
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mSlug = bundle.getString("slug");
        mCatId = bundle.getString("cateid");
        name = bundle.getString("name");
        loadType = mSlug.equals("") ? RECOMMEND_TYPE : CAT_TYPE;
        // A bundle without the key gives a header.
        mHasHeader = bundle.getBoolean("hasHeader",true);
        // initTop runs before the superclass call, so the header view, the pager adapter and the
        // banner loader already exist when that call proceeds.
        initTop();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets the four banner lists on each view creation. With a header, it inflates the header
     * view and registers the observer that onDetach later removes. It then starts loader 10 with
     * TopLoader and places the pager at Integer.MAX_VALUE/2 (1073741823), which leaves room to
     * move a long way in either direction. Finally it queues the first auto-advance for 3000 ms
     * later.
     */
    void initTop(){
        headerlist = new ArrayList<ImageView>();
        headerNewList = new ArrayList<HashMap<String,String>>();
        mTitles = new ArrayList<String>();
        mADdata = new ArrayList<ADData.ADAlist>();
        if (mHasHeader){
            initHeaderView();
            mLoader = new TopLoader();
            getActivity().getContentResolver().registerContentObserver(uri,false,mObserver);
            getLoaderManager().initLoader(10, null, mLoader);
            mPagerAdapter = new HeaderPagerAdapter(headerlist);
            mHeaderPager.setAdapter(mPagerAdapter);
            mHeaderPager.setCurrentItem((Integer.MAX_VALUE)/2);
            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,ImageHandler.MSG_DELAY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void loadingNetworkData(int page) {
        // The local channel uses its own request with an extra argument of 1. Both requests pass
        // this fragment, so the reply comes back to success or failure.
        if (!name.equals("local")){
            KSJRestClient2.newInstance(mContext).executeInformation(mSlug, page, pageCount, this);
        }else {
            KSJRestClient2.newInstance(mContext).executeInformationlocal(mSlug, page, pageCount, 1, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String selection= null;
        String[] selectionArgs = null;
        if (loadType == RECOMMEND_TYPE){
            selection = "is_recommend = ? AND is_header = ? ";
            selectionArgs = new String[]{"1","0"};
        }else {
            selection = "name = ? AND is_header = ? ";
            selectionArgs = new String[]{mSlug,"0"};
        }
        CursorLoader cursorLoader = new CursorLoader(mContext,uri, KSJDatabaseSQL.NewsQuery.PROJECTION,selection,selectionArgs,"_id ASC LIMIT 0," + (getCurrentPage()*pageCount));
        return cursorLoader;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated without a parent; bindItemView creates the holder on the row's first bind.
        View view = getLayoutInflater(null).inflate(R.layout.list_item_news,null);
        return view;
    }

    @Override
    public void bindItemView(final View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The holder is cached in the view tag, so injection runs once per inflated row.
        if (holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // A "picture" row shows up to three photos parsed from column 13, with no thumbnail or
        // description.
        if ("picture".equals(cursor.getString(9))){
            holder.itemTitle.setText(cursor.getString(4));
            holder.itemImage.setVisibility(View.GONE);
            holder.photoLl.setVisibility(View.VISIBLE);
            holder.itemDes.setVisibility(View.GONE);
            holder.item_bigdes.setVisibility(View.GONE);
            holder.item_tuiguang.setVisibility(View.GONE);
            holder.item_tuiguang_bigad.setVisibility(View.GONE);
            holder.item_tuiguang_soft.setVisibility(View.GONE);
            initPhotos(holder,cursor.getString(13));
        }else if ("large".equals(cursor.getString(9))){
            holder.itemTitle.setText(cursor.getString(4));
            if (cursor.getString(5)==null || cursor.getString(5).equals("")){
                holder.item_bigdes.setVisibility(View.GONE);
            }else {
                holder.item_bigdes.setVisibility(View.VISIBLE);
            }
            holder.item_bigdes.setText(cursor.getString(5));
            holder.itemTitle.setMaxLines(1);
            holder.itemImage.setVisibility(View.GONE);
            holder.photoLl.setVisibility(View.VISIBLE);
            holder.itemDes.setVisibility(View.GONE);
            holder.item_tuiguang.setVisibility(View.GONE);
            holder.item_tuiguang_bigad.setVisibility(View.GONE);
            holder.item_tuiguang_soft.setVisibility(View.GONE);

            initBigPhoto(holder,cursor.getString(3));
        }else if(cursor.getString(9).equals("soft")){
            holder.itemTitle.setMaxLines(1);
            holder.item_bigdes.setVisibility(View.GONE);
            holder.item_tuiguang.setVisibility(View.GONE);
            holder.item_tuiguang_bigad.setVisibility(View.GONE);
            holder.itemDes.setVisibility(View.VISIBLE);
            holder.itemImage.setVisibility(View.VISIBLE);
            // If images may not be downloaded, or the URL is empty, the thumbnail is hidden and
            // the row is text only.
            if (NetworkUtils.canDownLoadImage(context)) {
                String thumbUrl = cursor.getString(3);
                if (NullUtils.isNotEmpty(thumbUrl)) {
                    // CENTER fits the placeholder while loading. The callback switches to FIT_XY
                    // once the real image arrives and back to CENTER on error, reaching the holder
                    // through the view tag.
                    holder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
                    KSJPicasso.with(mContext).load(thumbUrl).placeholder(R.drawable.list_item_default_img)
                            .error(R.drawable.list_item_default_img).into(holder.itemImage,new Callback() {
                        @Override
                        public void onSuccess() {
                            ((ViewHolder)view.getTag()).itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onError() {
                            ((ViewHolder)view.getTag()).itemImage.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    });
                } else {
                    holder.itemImage.setVisibility(View.GONE);
                }
            }else {
                holder.itemImage.setVisibility(View.GONE);
            }
            holder.photoLl.setVisibility(View.GONE);
            String des = cursor.getString(5);
            holder.itemDes.setText(des);
            holder.itemDes.setMaxEms(1);
            holder.item_tuiguang_soft.setVisibility(View.VISIBLE);
            holder.item_tuiguang_soft.setBackgroundResource(R.drawable.tuiguang);
            holder.itemTitle.setText(cursor.getString(4));
        }
        else if (cursor.getString(9).equals("video")){
            holder.itemTitle.setMaxLines(1);
            holder.item_bigdes.setVisibility(View.GONE);
            holder.item_tuiguang.setVisibility(View.GONE);
            holder.item_tuiguang_bigad.setVisibility(View.GONE);
            holder.itemDes.setVisibility(View.VISIBLE);
            holder.itemImage.setVisibility(View.VISIBLE);
            if (NetworkUtils.canDownLoadImage(context)) {
                String thumbUrl = cursor.getString(3);
                if (NullUtils.isNotEmpty(thumbUrl)) {
                    holder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
                    KSJPicasso.with(mContext).load(thumbUrl).placeholder(R.drawable.list_item_default_img)
                            .error(R.drawable.list_item_default_img).into(holder.itemImage,new Callback() {
                        @Override
                        public void onSuccess() {
                            ((ViewHolder)view.getTag()).itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onError() {
                            ((ViewHolder)view.getTag()).itemImage.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    });
                } else {
                    holder.itemImage.setVisibility(View.GONE);
                }
            }else {
                holder.itemImage.setVisibility(View.GONE);
            }
            holder.photoLl.setVisibility(View.GONE);
            String des = cursor.getString(5);
            holder.itemDes.setText(des);
            holder.itemDes.setMaxEms(1);
            holder.item_tuiguang_soft.setBackgroundResource(R.drawable.video);
            holder.item_tuiguang_soft.setVisibility(View.VISIBLE);
            holder.itemTitle.setText(cursor.getString(4));
        }
        else if (cursor.getString(9).equals("ad1")){
            holder.itemTitle.setText(cursor.getString(4));
            holder.item_bigdes.setVisibility(View.GONE);
            holder.itemTitle.setMaxLines(1);
            holder.itemImage.setVisibility(View.GONE);
            holder.photoLl.setVisibility(View.VISIBLE);
            holder.itemDes.setVisibility(View.GONE);
            holder.item_tuiguang.setVisibility(View.VISIBLE);
            holder.item_tuiguang_bigad.setVisibility(View.GONE);
            holder.item_tuiguang_soft.setVisibility(View.GONE);
            initBigPhoto(holder,cursor.getString(3));
        }else if (cursor.getString(9).equals("ad2")){
            holder.itemTitle.setText(cursor.getString(4));
            holder.item_bigdes.setVisibility(View.VISIBLE);
            holder.itemTitle.setMaxLines(1);
            holder.itemImage.setVisibility(View.GONE);
            holder.photoLl.setVisibility(View.VISIBLE);
            holder.itemDes.setVisibility(View.GONE);
            holder.item_tuiguang_bigad.setVisibility(View.VISIBLE);
            holder.item_tuiguang.setVisibility(View.GONE);
            holder.item_tuiguang_soft.setVisibility(View.GONE);

            holder.item_bigdes.setText(cursor.getString(5));
            initBigPhoto(holder,cursor.getString(3));
        }
        else{
            // Any other kind gets a plain thumbnail row. Without a description, the title gets two
            // lines instead of one.
            if (cursor.getString(5) == null || cursor.getString(5).equals("")) {
                holder.itemTitle.setMaxLines(2);
            } else {
                holder.itemTitle.setMaxLines(1);
            }
            holder.item_bigdes.setVisibility(View.GONE);
            holder.item_tuiguang.setVisibility(View.GONE);
            holder.item_tuiguang_bigad.setVisibility(View.GONE);
            holder.item_tuiguang_soft.setVisibility(View.GONE);
            holder.itemDes.setVisibility(View.VISIBLE);
            holder.itemImage.setVisibility(View.VISIBLE);
            if (NetworkUtils.canDownLoadImage(context)) {
                String thumbUrl = cursor.getString(3);
                if (NullUtils.isNotEmpty(thumbUrl)) {
                    holder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
                    KSJPicasso.with(mContext).load(thumbUrl).placeholder(R.drawable.list_item_default_img)
                            .error(R.drawable.list_item_default_img).into(holder.itemImage,new Callback() {
                        @Override
                        public void onSuccess() {
                            ((ViewHolder)view.getTag()).itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onError() {
                            ((ViewHolder)view.getTag()).itemImage.setScaleType(ImageView.ScaleType.CENTER);

                        }
                    });
                } else {
                    holder.itemImage.setVisibility(View.GONE);
                }
            }else {
                holder.itemImage.setVisibility(View.GONE);
            }
            holder.photoLl.setVisibility(View.GONE);
            String des = cursor.getString(5);
            holder.itemDes.setText(des);
            holder.itemTitle.setText(cursor.getString(4));
        }
        
    }

    /**
     * Fills item_photo1 with one wide image and hides the other two photo slots. The image height
     * is the screen width times 175/585, so a 1080 px screen gives 189000/585 = 323 px. An empty
     * URL leaves item_photo1 invisible, so the row keeps its space. Any exception is printed and
     * the remaining steps are skipped.
     */
    private void initBigPhoto(ViewHolder holder, String string) {
        try {
            if (NullUtils.isNotEmpty(string)) {
                int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                holder.item_photo1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        w * 175 / 585));
                holder.item_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
                KSJPicasso.with(mContext).load(string).placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img).into(holder.item_photo1);
            } else {
                holder.item_photo1.setVisibility(View.INVISIBLE);
            }
            holder.item_photo2.setVisibility(View.GONE);
            holder.item_photo3.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the photo list as a JSON array and fills the three slots in order: slot n shows
     * element n-1 when the array is long enough and turns invisible otherwise. A two-element array
     * loads photos 1 and 2 and hides photo 3, and elements past the third are ignored. A parse
     * error is printed and leaves the slots as they were.
     */
    private void initPhotos(ViewHolder holder, String string) {
        try {
            JSONArray js = new JSONArray(string);
            int size = js.length();
            if (size > 0) {
                holder.item_photo1.setVisibility(View.VISIBLE);
                holder.item_photo1.setScaleType(ImageView.ScaleType.FIT_XY);
                KSJPicasso.with(mContext).load(js.getString(0)).placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img).into(holder.item_photo1);
            } else {
                holder.item_photo1.setVisibility(View.INVISIBLE);
            }
            if (size > 1) {
                holder.item_photo2.setVisibility(View.VISIBLE);
                holder.item_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
                KSJPicasso.with(mContext).load(js.getString(1)).placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img).into(holder.item_photo2);
            } else {
                holder.item_photo2.setVisibility(View.INVISIBLE);
            }
            if (size > 2) {
                holder.item_photo3.setVisibility(View.VISIBLE);
                holder.item_photo3.setScaleType(ImageView.ScaleType.FIT_XY);
                KSJPicasso.with(mContext).load(js.getString(2)).placeholder(R.drawable.list_item_default_img)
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
        return null;
    }

    @Override
    public int getListViewDividerHight() {
        return 2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

        Cursor cursor = (Cursor) getAdapter().getItem(pos-2);

        if (cursor.getCount()>pos-2){
            String articleUrl=cursor.getString(10);
            if (articleUrl.startsWith("open://")){
                AppUtils.customUrl(getActivity(), articleUrl);

            }else {
                if (cursor.getString(9).equals("ad1")||cursor.getString(9).equals("ad2")){
                    Intent it = new Intent(getActivity(), ADActivity.class);
                    it.putExtra("key:ad:id",cursor.getString(1));
                    it.putExtra("key:ad:title",cursor.getString(4));
                    it.putExtra("key:ad:url",cursor.getString(10));
                    it.putExtra("url",cursor.getString(10));
                    startActivity(it);
                }else {
                    Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
                    it.putExtra("key:article:id", cursor.getString(1));
                    it.putExtra("key:article:url", articleUrl);
                    it.putExtra("key:article:title", cursor.getString(4));
                    it.putExtra("key:article:type", cursor.getString(9));
                    it.putExtra("key:article:cateid", cursor.getString(2));
                    it.putExtra("key:article:favid",cursor.getString(11));
                    it.putExtra("key:article:comment:total", cursor.getString(8));
                    startActivity(it);
                }

            }

        }
    }


    @Override
    public void success(Response response, final KSJNews ksjNews) {
        if (ksjNews.code == 1) {
            if (ksjNews.data != null && !ksjNews.data.content.isEmpty()) {
                if (ksjNews.data.content.size()>=7){
                    footerLoadingMoreDate();
                }else {
                    footerNoMoreData();
                }
                // insert the fetched news in the background
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
                        ContentResolver resolver = mContext.getContentResolver();
                        // Content rows are built first. When a header exists, the rows from
                        // data.top go to index 0 of the batch, so they are inserted ahead of the
                        // page's content.
                        parse2Insert(batch,ksjNews.data.content,false);
                        if (mHasHeader) {
                            if (ksjNews.data.top != null) {
                                ArrayList<ContentProviderOperation> headers = parse2Insert(new ArrayList<ContentProviderOperation>(), ksjNews.data.top, true);
                                batch.addAll(0, headers);
                            }
                        }

                        try {
                            //if refresh delete old data;
                            if (getCurrentPage() == 1) {
                                // Page 1 replaces the channel: recommended rows are removed by
                                // is_recommend and category rows by category_id. The delete comes
                                // before applyBatch, so the fresh rows are not removed along with
                                // the old ones.
                                if (loadType == RECOMMEND_TYPE) {
                                    resolver.delete(KSJContract.Articles.CONTENT_URI, "is_recommend = ? ", new String[]{"1"});
                                } else {
                                    resolver.delete(KSJContract.Articles.CONTENT_URI, "category_id = ? ", new String[]{mCatId});
                                }
                            }
                            // The provider authority. Exceptions from the delete or the batch are
                            // only printed.
                            resolver.applyBatch("com.velberex.shangjie", batch);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                //load completed
                refreshComplete();
                footerNoMoreData();
            }
        }else {
            refreshComplete();
            footerNoMoreData();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
    }

    /**
     * Appends one insert per news item to batch and returns that same list. Every row gets
     * category_id = mCatId and name = mSlug, which the loaders and the page-1 delete later match
     * on. The flags follow loadType: recommend rows get is_recommend "1", category rows get "0",
     * and is_header mirrors isHeader in both cases. Any other loadType writes neither flag.
     */
    public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<KSJNews.News> newsList, boolean isHeader) {

        ContentProviderOperation.Builder builder;
        for (int i = 0,size = newsList.size(); i < size; i++) {
            builder = ContentProviderOperation.newInsert(KSJContract.Articles.CONTENT_URI);
            builder.withValue("article_id", newsList.get(i).id);
            builder.withValue("category_id",mCatId);
            builder.withValue("title", newsList.get(i).title);
            builder.withValue("desc",newsList.get(i).description);
            builder.withValue("thumb",newsList.get(i).thumb);
            builder.withValue("publish_date",newsList.get(i).inputtime);
            builder.withValue("author",newsList.get(i).author);
            builder.withValue("mime_type",newsList.get(i).type);
            builder.withValue("comment_count",newsList.get(i).comment);
            builder.withValue("sharepic",newsList.get(i).sharepic);
            builder.withValue("name",mSlug);
            // photos is written only for a non-null picture, in its toString form, which
            // initPhotos later parses as a JSON array.
            if (newsList.get(i).picture!=null) {
                builder.withValue("photos", newsList.get(i).picture.toString());
            }
            builder.withValue("url",newsList.get(i).url);

            if (loadType == RECOMMEND_TYPE) {
                if (isHeader) {
                    builder.withValue("is_header", "1");
                } else {
                    builder.withValue("is_header", "0");
                }
                builder.withValue("is_recommend","1");
            }else if (loadType == CAT_TYPE){
                builder.withValue("is_recommend","0");
                if (isHeader) {
                    builder.withValue("is_header", "1");
                } else {
                    builder.withValue("is_header", "0");
                }
            }
            batch.add(builder.build());
        }
        return batch;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public void onAttach(Activity activity) {
        this.act = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // initTop starts the auto-scroll chain again when the view is recreated.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Mirrors the registration in initTop, which also depends on mHasHeader.
        if (mHasHeader) {
            getActivity().getContentResolver().unregisterContentObserver(mObserver);
        }
        super.onDetach();
    }

    /**
     * Created with the fragment and shared by initTop, the pager listener and onDestroyView; it
     * refers to the fragment only through the weak reference.
     */
    private ImageHandler handler = new ImageHandler(new WeakReference<InformationItemFragment>(this));
    /**
     * Drives the banner. MSG_UPDATE_IMAGE moves one page and queues the next move 3000 ms later,
     * MSG_PAGE_CHANGED records the page the user landed on, and MSG_BREAK_SILENT only queues a
     * move. MSG_KEEP_SILENT has no case of its own; its effect comes from the removal step at the
     * top of handleMessage.
     */
    private class ImageHandler extends Handler{
        protected static final int MSG_UPDATE_IMAGE  = 1;
        protected static final int MSG_KEEP_SILENT   = 2;
        protected static final int MSG_BREAK_SILENT  = 3;
        protected static final int MSG_PAGE_CHANGED  = 4;
        //轮播间隔时间
        protected static final long MSG_DELAY = 3000;
        /**
         * Starts at the page initTop selects, 1073741823, and from there grows by one per tick or
         * jumps to the page reported by MSG_PAGE_CHANGED.
         */
        private int currentItem = (Integer.MAX_VALUE)/2;
        private WeakReference<InformationItemFragment> weakReference;
        protected ImageHandler(WeakReference<InformationItemFragment> wk){
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InformationItemFragment activity = weakReference.get();
            if(activity == null){
                return;
            }
            // Every message, KEEP_SILENT included, first drops any pending advance once the banner
            // has left its start page. A drag therefore cancels the timer, and at most one advance
            // stays queued. While currentItem is still 1073741823, nothing is removed.
            if(activity.handler.hasMessages(MSG_UPDATE_IMAGE) && currentItem != (Integer.MAX_VALUE)/2){
                activity.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    ++currentItem;
                    // mHeaderPager is the outer fragment's pager.
                    mHeaderPager.setCurrentItem(currentItem);
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // arg1 carries the index from onPageSelected, so the next tick continues from
                    // the page the user stopped on.
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the header rows for the banner and turns them into pager pages. It is registered under
     * loader id 10, which the observer restarts on every change.
     */
    class TopLoader implements LoaderManager.LoaderCallbacks<Cursor>{

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            // Header rows: all recommended headers for the recommend type, otherwise
            // non-recommended headers whose name equals the slug. The LIMIT uses the same page
            // product as the list query.
            String selection= null;
            String[] selectionArgs = null;
            if (loadType == RECOMMEND_TYPE){
                selection = "is_recommend = ? AND is_header = ? ";
                selectionArgs = new String[]{"1","1"};
            }else {
                selection = "is_recommend = ? AND is_header = ? AND name = ? ";
                selectionArgs = new String[]{"0","1",mSlug};
            }
            CursorLoader cursorLoader = new CursorLoader(mContext,uri, KSJDatabaseSQL.NewsQuery.PROJECTION,selection,selectionArgs,"_id ASC LIMIT 0," + (getCurrentPage()*pageCount));
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            // All four lists are cleared first, because createImg and getADDataCount only append
            // to them.
            mTitles.clear();
            headerlist.clear();
            headerNewList.clear();
            mADdata.clear();
            if (mPagerAdapter!=null&& cursor.getCount()>0){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mViewPagerWidth,mViewPagerHeight);
                cursor.moveToFirst();
                // One page per row. createImg reads the cursor's current row, so moveToNext has to
                // follow each call.
                for (int i = 0,size = cursor.getCount();i < size;i++){
                    headerlist.add(createImg(cursor));
                    mTitles.add(cursor.getString(4));
                    cursor.moveToNext();
                }
                getADDataCount();
                if (mADdata.size()>0){
                    for (ADData.ADAlist data : mADdata){
                        if (!data.getPosition().equals("0")) {
                            // Ad positions are 1-based in article order: position p lands at index
                            // p-1, and "0" keeps the ad out of the banner. Ads go in in Config
                            // order, so each position counts the ads inserted before it. With four
                            // articles, an ad at "2" gives article, ad, article, article, article.
                            // p has to lie between 1 and the current size plus one.
                            int position = Integer.parseInt(data.getPosition());
                            mTitles.add(position - 1, data.getRealName());
                            headerlist.add(position - 1, createImg(data));
                        }
                    }
                }
                mHeaderPager.setLayoutParams(layoutParams);
                mHeaderBar.setVisibility(View.VISIBLE);
                LogUtils.LOGI("showHeader", "headerlist size=" + headerlist.size());
                // The adapter receives the rebuilt list. The dots and the title are then drawn for
                // the pager's current page, taken modulo the number of titles.
                mPagerAdapter.setList(headerlist);
                mPagerAdapter.notifyDataSetChanged();
                showHeaderStatus(mTitles.size(), mHeaderPager.getCurrentItem());
                mHeaderTitle.setText(mTitles.get(mHeaderPager.getCurrentItem() % mTitles.size()));
            }else {

                // With no rows, the title is cleared and the banner bar is hidden, while the pager
                // keeps its size.
                mPagerAdapter.notifyDataSetChanged();

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mViewPagerWidth, mViewPagerHeight);
                showHeaderStatus(0, 0);
                mHeaderTitle.setText("");
                mHeaderPager.setLayoutParams(layoutParams);
                mHeaderBar.setVisibility(View.GONE);
            }
        }

        /**
         * Builds one banner page sized to the screen width, with a height of width times 347/720
         * (720 px gives 347 px). Only when images may be downloaded does it tag the page with the
         * cursor position and record the row's click data in headerNewList. The click handler
         * reads headerNewList at that tag, so ads inserted later do not shift the lookup. A row
         * with no thumbnail URL gets no click listener.
         */
        private ImageView createImg(final Cursor cursor) {
            final ImageView item = new ImageView(getActivity());
            item.setScaleType(ImageView.ScaleType.CENTER);
            item.setImageDrawable(getResources().getDrawable(R.drawable.top_news_default_img));
            item.setLayoutParams(new AbsListView.LayoutParams(((BaseActivity)act).getScreenWidth(),(int) (((BaseActivity)act).getScreenWidth()*347/720.0)));
            if (NetworkUtils.canDownLoadImage(act)){
                item.setTag(cursor.getPosition());
                HashMap<String,String> temp = new HashMap<String,String>();
                temp.put("key:article:id",cursor.getString(1));
                temp.put("key:article:cateid",cursor.getString(2));
                temp.put("key:article:title",cursor.getString(4));
                temp.put("key:article:comment:total",cursor.getString(8));
                temp.put("key:article:url",cursor.getString(10));
                temp.put("key:article:mimetype",cursor.getString(9));
                headerNewList.add(temp);
                String thumbUrl = cursor.getString(3);
                if (!TextUtils.isEmpty(thumbUrl)) {
                    KSJPicasso.with(mContext).load(thumbUrl).placeholder(R.drawable.top_news_default_img).error(R.drawable.top_news_default_img).into(item, new Callback() {
                        @Override
                        public void onSuccess() {
                            item.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onError() {
                            item.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    });
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tag is the row's cursor position, which matches its index in
                            // headerNewList because every row of the same load adds one entry.
                            int pos = (Integer) view.getTag();
                            String articleUrl=headerNewList.get(pos).get("key:article:url");
                            if (articleUrl.startsWith("open://")){
                                AppUtils.customUrl(getActivity(),articleUrl);
                            }else {
                                Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
                                it.putExtra("key:article:id", headerNewList.get(pos).get("key:article:id"));
                                Log.e("RestClient2","put==="+headerNewList.get(pos).get("key:article:cateid"));
                                it.putExtra("key:article:cateid", headerNewList.get(pos).get("key:article:cateid"));
                                it.putExtra("key:article:url", articleUrl);
                                it.putExtra("key:article:title", headerNewList.get(pos).get("key:article:title"));
                                // Banner articles always open with the type "news", whatever kind
                                // is stored for the row.
                                it.putExtra("key:article:type", "news");
                                it.putExtra("key:article:comment:total", headerNewList.get(pos).get("key:article:comment:total"));
                                startActivity(it);
                            }
                        }
                    });
                }

            }else {
                item.setScaleType(ImageView.ScaleType.CENTER);
                item.setImageResource(R.drawable.top_news_default_img);
            }

            return item;
        }

        private ImageView createImg(final ADData.ADAlist ad){
            final ImageView item = new ImageView(getActivity());
            item.setScaleType(ImageView.ScaleType.CENTER);
            item.setImageDrawable(getResources().getDrawable(R.drawable.top_news_default_img));
            item.setLayoutParams(new AbsListView.LayoutParams(((BaseActivity) act).getScreenWidth(), (int) (((BaseActivity) act).getScreenWidth() * 347 / 720.0)));
            if (NetworkUtils.canDownLoadImage(act)) {
                String thumbUrl = ad.getTypeval();
                if (!TextUtils.isEmpty(thumbUrl)) {
                    KSJPicasso.with(mContext).load(thumbUrl).placeholder(R.drawable.top_news_default_img).error(R.drawable.top_news_default_img).into(item, new Callback() {
                        @Override
                        public void onSuccess() {
                            item.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onError() {
                            item.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    });
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ad.getValue().startsWith("open://")) {
                                AppUtils.customUrl(getActivity(), ad.getValue());
                            } else {
                                Intent it = new Intent();
                                it.setClass(act, ADActivity.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                it.putExtra("key:ad:id", ad.getId());
                                it.putExtra("key:ad:title", ad.getName());
                                it.putExtra("key:ad:url", ad.getValue());
                                it.putExtra("url", ad.getAdlink());
                                act.startActivity(it);
                            }
                        }
                    });
                }
            } else {
                item.setScaleType(ImageView.ScaleType.CENTER);
                item.setImageResource(R.drawable.top_news_default_img);
            }

            return item;
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {
            // Commits any pending content change only when the banner adapter exists.
            if (mPagerAdapter != null)
                cursorLoader.commitContentChanged();
        }
    }

    /**
     * Inflates one of two banner headers: layout_list_header for normal channels, or
     * layout_list_header1 with a city picker and four club links for the local channel. Both size
     * the pager to the screen width, with a height of width times 347/720. Both set 17 px side
     * margins for the dots and attach the same page listener.
     */
    public void initHeaderView() {
        if (!name.equals("local")) {
            mHeaderView = getLayoutInflater(null).inflate(R.layout.layout_list_header, null);
            mHeaderPager = (ViewPager) mHeaderView.findViewById(R.id.head_viewpager);
            mHeaderBar = (LinearLayout) mHeaderView.findViewById(R.id.title_bar);
            mHeaderTitle = (TextView) mHeaderView.findViewById(R.id.head_title);
            mHeaderStatus = (LinearLayout) mHeaderView.findViewById(R.id.head_status);
            mViewPagerWidth = mContext.getScreenWidth();
            mViewPagerHeight = (int) (mContext.getScreenWidth() * 347 / 720.0);
            mHeaderPager.setLayoutParams(new RelativeLayout.LayoutParams(mViewPagerWidth, mViewPagerHeight));
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(17, 0, 17, 0);

            mHeaderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // A selected page redraws the dots and reports its index to the handler
                    // through arg1.
                    showHeaderStatus(mTitles.size(), i);
                    handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, i, 0));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 1 is dragging and 0 is idle. Dragging sends KEEP_SILENT, which clears
                    // the pending advance; going idle queues a new advance after 3000 ms.
                    switch (state) {
                        case 1:
                            handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                            break;
                        case 0:
                            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                                    ImageHandler.MSG_DELAY);
                            break;
                    }
                }
            });
        } else {
            mHeaderView = getLayoutInflater(null).inflate(R.layout.layout_list_header1, null);
            mHeaderPager = (ViewPager) mHeaderView.findViewById(R.id.head_viewpager);
            mHeaderBar = (LinearLayout) mHeaderView.findViewById(R.id.title_bar);
            mHeaderTitle = (TextView) mHeaderView.findViewById(R.id.head_title);


            city = (LinearLayout) mHeaderView.findViewById(R.id.head_city);
            city.setOnClickListener(this);
            luntan = (TextView)mHeaderView.findViewById(R.id.club_luntan);
            youxue = (TextView)mHeaderView.findViewById(R.id.club_youxue);
            zixun = (TextView)mHeaderView.findViewById(R.id.club_zixun);
            chuangtou = (TextView)mHeaderView.findViewById(R.id.club_chuangtou);
            // All four club links share onClick, which acts only on the city view.
            luntan.setOnClickListener(this);
            youxue.setOnClickListener(this);
            zixun.setOnClickListener(this);
            chuangtou.setOnClickListener(this);
            mHeaderStatus = (LinearLayout) mHeaderView.findViewById(R.id.head_status);
            mViewPagerWidth = mContext.getScreenWidth();
            mViewPagerHeight = (int) (mContext.getScreenWidth() * 347 / 720.0);
            mHeaderPager.setLayoutParams(new RelativeLayout.LayoutParams(mViewPagerWidth, mViewPagerHeight));
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(17, 0, 17, 0);

            mHeaderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    showHeaderStatus(mTitles.size(), i);
                    handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, i, 0));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case 1:
                            handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                            break;
                        case 0:
                            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                                    ImageHandler.MSG_DELAY);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Rebuilds one dot per item and highlights current modulo count. A count of 0 leaves title and
     * dots untouched. With a count of 1 the index is taken as 0.
     */
    public void showHeaderStatus(int count,int current){
        if (count == 0) {
            return;
        }
        if (count != 1) {
            // For example, a count of 4 and the start page 1073741823 give index 3.
            current = current % count;
        } else {
            current = 0;
        }
        // mTitles has to hold at least count entries for this lookup.
        if (mTitles != null)
            mHeaderTitle.setText(mTitles.get(current));
        else
            mHeaderTitle.setText("");
        mHeaderStatus.removeAllViews();
        // Draws one dot per page using the llp margins; only the dot at the reduced index is drawn
        // as selected.
        for (int i = 0; i < count; i++) {
            ImageView item = new ImageView(mContext);
            item.setLayoutParams(llp);
            if ( i ==  current){
                item.setImageResource(R.drawable.top_news_selected);
            }else {
                item.setImageResource(R.drawable.top_news_unselected);
            }
            mHeaderStatus.addView(item);
        }

    }

    /**
     * Appends ads whose type is "3" from the global Config.ADData and stops quietly at any null
     * level. It never removes entries, so callers clear mADdata first.
     */
    public void getADDataCount(){
        if(Config.ADData!=null){
            if (Config.ADData.getData()!=null){
                if (Config.ADData.getData().getAlist() != null){
                    for (ADData.ADAlist ad : Config.ADData.getData().getAlist()){
                        Log.w(TAG,"type:"+ad.getType());
                        if (ad.getType().equals("3")){
                            mADdata.add(ad);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the city view opens ChangeCityActivity; the club links fall through to default.
        switch (v.getId()){
            case R.id.head_city:
                Intent intentcity = new Intent(getActivity(),ChangeCityActivity.class);
                startActivity(intentcity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local channel refetches page 1 each time the fragment resumes, including on return
        // from ChangeCityActivity.
        if (name.equals("local")){
            loadingNetworkData(1);
        }
    }

    /**
     * Widget cache stored in each row's tag. Every id here has to exist in list_item_news, because
     * the injector throws on any missing one.
     */
    class ViewHolder{
        @InjectView(R.id.photoLl)
        LinearLayout photoLl;
        @InjectView(R.id.item_title)
        TextView itemTitle;
        @InjectView(R.id.item_photo2)
        ImageView item_photo2;
        @InjectView(R.id.item_tuiguang2)
        ImageView item_tuiguang_bigad;
        @InjectView(R.id.item_photo1)
        ImageView item_photo1;
        @InjectView(R.id.item_img)
        ImageView itemImage;
        @InjectView(R.id.item_des)
        TextView itemDes;
        @InjectView(R.id.item_tuiguang1)
        ImageView item_tuiguang_soft;
        @InjectView(R.id.item_bigdes)
        TextView item_bigdes;
        @InjectView(R.id.item_tuiguang)
        ImageView item_tuiguang;
        @InjectView(R.id.item_photo3)
        ImageView item_photo3;
        ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }

    /**
     * Callbacks run on the looper of the thread that constructs the fragment. Returning true from
     * deliverSelfNotifications lets self-change notifications through as well.
     */
    final ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mObserver!=null){
                // Restarts loader 10 only while the fragment is added, which requeries the banner
                // rows and rebuilds the pages.
                if (isAdded()){
                    getLoaderManager().restartLoader(10,null,mLoader);
                }
            }
        }
    };
}
