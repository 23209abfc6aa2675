/*
 * Lists club entries stored under lei = youxue. Each network page is written into the Club content
 * provider, and a CursorLoader reads the rows back into the list. loadingNetworkData requests a
 * page, and success queues the inserts on a background thread, clearing the stored youxue rows
 * first when on page 1. The loader restarted in onStart reads every row for the pages loaded so
 * far. bindItemView fills rows from fixed cursor columns, and onItemClick checks auth type and
 * group ids before opening YXDetilActivity.
 */
package com.velberex.shangjie.ver2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.util.CircleTransform2;
import com.velberex.shangjie.util.Gsontime;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.ver2.clubactivity.YXDetilActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * 游学页面
 */
public class YouXueActivity extends BaseListActivity<KSJClub> {
    /**
     * Read from the launching intent's "slug" extra and passed unchanged to every network request;
     * it is null if the extra is absent.
     */
    private String slug;//栏目标示

    Uri uri = KSJContract.Club.CONTENT_URI;
    /**
     * Page size, used both to size the local query and to decide whether another page may exist.
     */
    protected int pageCount = 20;


    /**
     * Row view cache, built once per row view in bindItemView and stored as the view's tag.
     */
    class ViewHolder {
        @InjectView(R.id.luntan_count)
        TextView count;

        @InjectView(R.id.luntan_photo)
        ImageView photo;

        @InjectView(R.id.luntan_time)
        TextView time;

        @InjectView(R.id.luntan_zhuangtai)
        ImageView zhuangtai;

        @InjectView(R.id.luntan_name)
        TextView name;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slug = getIntent().getStringExtra("slug");

        setContentView(R.layout.mypay);
        setTitle("游学");
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mypay);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only youxue rows sorted by _id, and appends LIMIT 0,N to the sort order, where N
        // is the current page times pageCount. On page 3, N is 60, so all rows of the three loaded
        // pages are read at once.
        CursorLoader cursorLoader = new CursorLoader(this, uri, KSJDatabaseSQL.ClubQuery.PROJECTION,
                "lei" +" = ?", new String[]{"youxue"}, "_id" + " ASC" + " LIMIT "+0+"," + (getCurrentPage() * pageCount));
        return cursorLoader;
    }

    @Override
    public Drawable getListViewDivider() {
        return getResources().getDrawable(R.drawable.information_divider);
    }

    @Override
    public void loadingNetworkData(int page) {
        // This activity is passed in, and its success method handles the KSJClub response.
        KSJRestClient2.newInstance(this).executeClubInformation (slug,page,this);
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.club_luntan_youxue, null);
        return view;
    }

    @Override
    public void bindItemView(final View view, Context context, Cursor cursor) {

        // Recycled rows already carry a ViewHolder tag; only a fresh row builds one, so each row
        // view does the ButterKnife lookups once.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.name.setText(cursor.getString(2));

       // Appending "000" multiplies the numeric text by 1000 (1500000000 becomes 1500000000000)
       // before it is passed to Gsontime.getTime.
       String starttime= Gsontime.getTime(cursor.getString(6)+"000");

        holder.time.setText(starttime);
        // The pending load for this ImageView is cancelled first, so a recycled row cannot later
        // receive the picture of the item it showed before.
        KSJPicasso.with(this).cancelRequest(holder.photo);
        holder.photo.setScaleType(ImageView.ScaleType.CENTER);
        holder.photo.setImageResource(R.drawable.list_item_default_img);
        // The column 4 thumbnail loads only when NetworkUtils allows image downloads and the URL
        // is not empty; otherwise the default image stays.
        if (NetworkUtils.canDownLoadImage(context)) {
            String thumbUrl = cursor.getString(4);
            if (NullUtils.isNotEmpty(thumbUrl)) {
                holder.photo.setScaleType(ImageView.ScaleType.CENTER);
                KSJPicasso.with(this).load(thumbUrl)
                        .placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img)
                        .transform(new CircleTransform2())
                        .into(holder.photo,  new com.squareup.picasso.Callback () {
                            // Both callbacks read the holder back from the view tag. On success
                            // the circular image is stretched with FIT_XY; on error it keeps
                            // CENTER, like the default image.
                            @Override
                            public void onSuccess() {
                                ViewHolder holder1 = (ViewHolder)view.getTag();
                                holder1.photo .setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onError() {
                                ViewHolder holder1 = (ViewHolder)view.getTag();
                                holder1.photo .setScaleType(ImageView.ScaleType.CENTER);

                            }
                        });
            }
        }

        // Column 16 picks the status badge: "1" shows choubei, "2" shows ing2x, and any other
        // value shows end2x.
        if (cursor.getString(16).equals("1")) {

                holder.zhuangtai.setImageResource(R.drawable.choubei);



        } else if (cursor.getString(16).equals("2")) {
            holder.zhuangtai.setImageResource(R.drawable.ing2x);
        }else{
            holder.zhuangtai.setImageResource(R.drawable.end2x);
        }
        holder.count.setText("参与人数: "+cursor.getString(13));
    }

    @Override
    public void onStart() {
        // restartLoader, unlike initLoader, re-runs the query on every start, so the LIMIT follows
        // the current page and rows written while the activity was stopped appear.
        getLoaderManager().restartLoader(getmLoaderId(), null, this);
        super.onStart();
    }

    @Override
    public void success(Response response, final KSJClub kSJclub) {
        // Only code 1 is treated as data. Any other code, or a null or empty content list, just
        // ends the refresh and marks the footer as having no more data.
        if(kSJclub.code == 1){
            if(kSJclub.data.content == null || kSJclub.data.content.isEmpty()){
                refreshComplete();
                footerNoMoreData();
                return;
            }

            // A full page (20 of 20) means another page may exist, so the footer offers more; a
            // short page, such as 12 items, ends paging.
            if(kSJclub.data.content.size() >= pageCount){
                footerLoadingMoreDate();
            } else{
                footerNoMoreData();
            }

            // The writes run off the main thread, and any failure is only printed. On page 1 the
            // old youxue rows are deleted first, so a refresh replaces the list instead of adding
            // duplicates.
            new Thread(new Runnable() {
                public void run() {
                    ArrayList<ContentProviderOperation> batch = new ArrayList<>();
                    parse2Insert(batch, kSJclub.data.content,false);
                    // Insert
                    ContentResolver resolver = getContentResolver();
                    try {
                        if (getCurrentPage() == 1) {
                            resolver.delete(KSJContract.Club.CONTENT_URI, "lei" +" = ? ", new String[]{"youxue"});
                        }
                        resolver.applyBatch("com.velberex.shangjie", batch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else{
            refreshComplete();
            footerNoMoreData();
        }
    }

    /**
     * Adds one insert per item to batch and returns that same list; an empty list adds nothing.
     * Every row gets istop 0 and lei youxue so the loader query finds it, and the item id is
     * stored as club_id.
     */
    public ArrayList<ContentProviderOperation> parse2Insert(
            ArrayList<ContentProviderOperation> batch, List<KSJClub.Club> newsList,
            boolean isHeader) {

        ContentProviderOperation.Builder NewsBuilder;

        for (KSJClub.Club business : newsList) {
            NewsBuilder = ContentProviderOperation
                    .newInsert(KSJContract.Club.CONTENT_URI);

            NewsBuilder.withValue("catid", business.catid);
            NewsBuilder.withValue("inputtime", business.inputtime);
            NewsBuilder.withValue("description", business.description);
            NewsBuilder.withValue("hit", business.hit);
            NewsBuilder.withValue("title", business.title);
            NewsBuilder.withValue("club_id", business.id);
            NewsBuilder.withValue("islink", business.islink);
            NewsBuilder.withValue("listorder", business.listorder);
            NewsBuilder.withValue("thumb", business.thumb);
            NewsBuilder.withValue("url", business.url);
            NewsBuilder.withValue("area", business.area);
            NewsBuilder.withValue("number", business.number);
            NewsBuilder.withValue("istop", "0");
            NewsBuilder.withValue("lei", "youxue");
            NewsBuilder.withValue("auth_type", business.auth_type);
            NewsBuilder.withValue("groupids_view", business.groupids_view);
            NewsBuilder.withValue("activitystatus", business.activitystatus);
            NewsBuilder.withValue("sharepic", business.sharepic);

            batch.add(NewsBuilder.build());
        }
        return batch;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {//头部会算位置
        // position - 1 skips the header row that the list counts, and the count check makes sure
        // that row exists before the cursor moves to it.
        Cursor cursor= (Cursor) getAdapter().getItem(position - 1);
        if(cursor.getCount()>position -1) {
            cursor.moveToPosition(position - 1);
            String auth =cursor.getString(19);
            String group=cursor.getString(20);
            ArrayList<String> groupids= getgroup(group);
            // If canread(auth) is false, or the group list from column 20 is empty, the detail
            // opens for anyone. Otherwise a signed-in user needs their account groupid in the
            // list, and a signed-out user needs "8" in it; anyone else gets the cannot_read toast.
            if(canread(auth)){
                if(groupids==null || groupids.size()<=0 ) {
                    // Each opening branch sends the same extras: title from column 2, catid from
                    // 7, id from 1, and groupids_view and auth_type from columns 20 and 19.
                    Intent intent = new Intent(this, YXDetilActivity.class);
                    intent.putExtra("title",cursor.getString(2));
                    intent.putExtra("catid",cursor.getString(7));
                    intent.putExtra("id",cursor.getString(1));
                    intent.putExtra("groupids_view", cursor.getString(20));
                    intent.putExtra("auth_type", cursor.getString(19));
                    startActivity(intent);

                }else{
                    if(isSignIn()){
                        if(groupids.contains(getAccount().groupid)) {
                            Intent intent = new Intent(this, YXDetilActivity.class);
                            intent.putExtra("title",cursor.getString(2));
                            intent.putExtra("catid",cursor.getString(7));
                            intent.putExtra("id",cursor.getString(1));
                            intent.putExtra("groupids_view", cursor.getString(20));
                            intent.putExtra("auth_type", cursor.getString(19));
                            startActivity(intent);
                        }else{
                            makeToast(R.string.cannot_read);
                        }
                    }else{

                        if(groupids.contains("8")) {
                            Intent intent = new Intent(this, YXDetilActivity.class);
                            intent.putExtra("title",cursor.getString(2));
                            intent.putExtra("catid",cursor.getString(7));
                            intent.putExtra("id",cursor.getString(1));
                            intent.putExtra("groupids_view", cursor.getString(20));
                            intent.putExtra("auth_type", cursor.getString(19));
                            startActivity(intent);
                        }else {
                            makeToast(R.string.cannot_read);
                        }

                    }
                }
            }else{
                Intent intent = new Intent(this, YXDetilActivity.class);
                intent.putExtra("title",cursor.getString(2));
                intent.putExtra("catid",cursor.getString(7));
                intent.putExtra("id",cursor.getString(1));
                intent.putExtra("groupids_view", cursor.getString(20));
                intent.putExtra("auth_type", cursor.getString(19));
                startActivity(intent);
            }
        }
    }
}
