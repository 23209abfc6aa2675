/*
 * Shows a paged forum list whose rows come from the local club table and are refreshed from the
 * network. loadingNetworkData asks the REST client for one page of club information for the slug
 * passed in the intent. success writes the returned items into the content provider on a worker
 * thread, tagged lei = "luntan", and the CursorLoader from onCreateLoader reads those rows back
 * for bindItemView. Page 1 results replace the stored forum rows while later pages add to them,
 * and onItemClick checks the row's access columns before it opens the detail screen.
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
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class LunTanActivity extends BaseListActivity<KSJClub> {
    Uri uri = KSJContract.Club.CONTENT_URI;
     /**
      * Page size: the loader reads page times this many rows, and a response with at least this
      * many items shows the load-more footer.
      */
     protected int pageCount = 20;
    /**
     * Board identifier read from the intent extra "slug" and sent with every page request; it is
     * null if the caller did not put it.
     */
    private String slug;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slug = getIntent().getStringExtra("slug");
        setContentView(R.layout.mypay);
        setTitle("论坛");
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mypay);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Reads only rows tagged "luntan", oldest _id first, and caps the count at all pages
        // loaded so far. On page 3 the sort string becomes "_id ASC LIMIT 0,60", so the rows of
        // pages 1 to 3 appear together.
        CursorLoader cursorLoader = new CursorLoader(this, uri, KSJDatabaseSQL.ClubQuery.PROJECTION,
                "lei = ?", new String[]{"luntan"},
                "_id ASC LIMIT 0," + (getCurrentPage()) * pageCount);
        return cursorLoader;
    }
    @Override
    public Drawable getListViewDivider() {
        return null;
    }

    @Override
    public void loadingNetworkData(int i) {
        // Requests page i for the current slug and passes this activity as the receiver of the
        // reply.
        KSJRestClient2.newInstance(this).executeClubInformation(slug, i,this);
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return getLayoutInflater().inflate(R.layout.club_luntan_item, null);
    }

    @Override
    public void bindItemView(final View view, Context context, Cursor cursor) {

        // Rows are reused by the list, so the holder stored in the view's tag is taken if present
        // and is created only on the first bind.
        ViewHolder holder = (ViewHolder) view.getTag();
        // create ViewHolder
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.name.setText(cursor.getString(2));
        String starttime = cursor.getString(6); //是时间戳
        // Column 6 holds seconds, and appending three zeros multiplies by 1000 as a string:
        // "1500000000" becomes "1500000000000" before Gsontime formats it.
        String starttime1 = starttime + "000"; //转换成毫秒
        starttime = Gsontime.getTime(starttime1); //转换时间
        holder.time.setText(starttime);
        // Cancels any image request still aimed at this reused ImageView and shows the default
        // picture first, so a late download for the row bound here before cannot land on this one.
        KSJPicasso.with(this).cancelRequest(holder.photo);
        holder.photo.setScaleType(ImageView.ScaleType.CENTER);
        holder.photo.setImageResource(R.drawable.list_item_default_img);
        if (NetworkUtils.canDownLoadImage(context)) {
            String url = cursor.getString(4);
            if (NullUtils.isNotEmpty(url)) {
                holder.photo.setScaleType(ImageView.ScaleType.CENTER);
                // Loads the column 4 URL as a circle-cropped image. The callbacks fetch the holder
                // again from the view tag and switch to FIT_XY once the image arrives, or keep
                // CENTER for the error placeholder.
                KSJPicasso.with(this)
                        .load(url)
                        .placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img)
                        .transform(new CircleTransform2())
                        .into(holder.photo,new Callback() {
                            @Override
                            public void onSuccess() {
                                ViewHolder viewHolder1 = (ViewHolder) view.getTag();
                                viewHolder1.photo.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onError() {
                                ViewHolder viewHolder1 = (ViewHolder) view.getTag();
                                viewHolder1.photo.setScaleType(ImageView.ScaleType.CENTER);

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
        } else {
            holder.zhuangtai.setImageResource(R.drawable.end2x);
        }
        holder.diqu.setText(cursor.getString(12));
        // Column 13 is the participant count, so "12" renders as 参与人数: 12人.
        holder.count.setText("参与人数: " +  cursor.getString(13) + "人");
    }

    @Override
    public void onStart() {
        // Restarting the loader on every start reruns the query, so rows written while another
        // screen was in front, and any change in the current page, are picked up.
        getLoaderManager().restartLoader(getmLoaderId(), null, this);
        super.onStart();
    }

    @Override
    public void success(Response response, final KSJClub kSJclub) {
        // Only code 1 with a non-empty content list stores data. Any other code, or an empty list,
        // ends the refresh and shows the no-more-data footer.
        if (kSJclub.code == 1) {
            if (kSJclub.data.content != null && !kSJclub.data.content.isEmpty()) {
                // A full page means more may follow: with pageCount 20, a reply of 20 items shows
                // the load-more footer and a reply of 7 shows no-more-data.
                if (kSJclub.data.content.size() >= pageCount) {
                    footerLoadingMoreDate();
                } else {
                    footerNoMoreData();
                }
                // Provider writes run on a separate thread to keep them off the UI thread.
                // Failures are printed and dropped, so the list keeps its old rows.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

                        parse2Insert(batch, kSJclub.data.content, false);

                        ContentResolver resolver = getContentResolver();
                        try {

                            // On page 1 the stored forum rows are deleted before the batch is
                            // applied, so a refresh replaces the list rather than adding to it;
                            // later pages only insert.
                            if(getCurrentPage()==1){
                                resolver.delete(KSJContract.Club.CONTENT_URI,
                                        "lei = ? ",  new String[]{"luntan"});
                            }
                            resolver.applyBatch("com.velberex.shangjie", batch);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                refreshComplete();
                footerNoMoreData();
            }
        } else {
            refreshComplete();
            footerNoMoreData();
        }
    }
    /**
     * Appends one insert operation per club to batch and returns that same list. Every row gets
     * lei = "luntan", which the loader and the page-1 delete filter on, and istop = "0". The other
     * columns copy the club's fields, with club.id stored as club_id.
     */
    public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch,
                                                            List<KSJClub.Club> newsList, boolean needSaveAll) {
        for (KSJClub.Club club: newsList) {

            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KSJContract.Club.CONTENT_URI);
            builder.withValue("catid", club.catid);
            builder.withValue("inputtime", club.inputtime);
            builder.withValue("description", club.description);
            builder.withValue("hit", club.hit);
            builder.withValue("title", club.title);
            builder.withValue("club_id", club.id);
            builder.withValue("islink", club.islink);
            builder.withValue("listorder", club.listorder);
            builder.withValue("thumb", club.thumb);
            builder.withValue("url", club.url);
            builder.withValue("area", club.area);
            builder.withValue("number", club.number);
            builder.withValue("auth_type", club.auth_type);
            builder.withValue("groupids_view", club.groupids_view);
            builder.withValue("istop", "0");
            builder.withValue("lei", "luntan");
            builder.withValue("activitystatus", club.activitystatus);
            builder.withValue("sharepic", club.sharepic);

            batch.add(builder.build());
        }
        return  batch;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter positions, so position - 1 is the row index. The
        // count check skips clicks that fall past the last cursor row.
        Cursor cursor = (Cursor) getAdapter().getItem(position - 1);

        if (cursor.getCount() > position - 1) {
            cursor.moveToPosition(position - 1);
            Intent intent;

            String auth = cursor.getString(19);
            String grouptt = cursor.getString(20);
            ArrayList<String> groupids = getgroup(grouptt);
            // Access check: when canread(auth) is false, or the row's group list is empty, the
            // detail opens at once. Otherwise a signed-in user's account groupid must be in the
            // list, and a signed-out user needs "8" in it. Failing either shows the cannot_read
            // toast.
            if (canread(auth)) {
                if (groupids != null && groupids.size() > 0) {
                    if (isSignIn()) {
                        if (groupids.contains(getAccount().groupid)) {
                            // Every branch that opens LunDetilActivity passes the same five
                            // extras: title from column 2, catid from 7, id from 1, groupids_view
                            // from 20 and auth_type from 19.
                            intent = new Intent(this, LunDetilActivity.class);
                            intent.putExtra("title", cursor.getString(2));
                            intent.putExtra("catid", cursor.getString(7));
                            intent.putExtra("id", cursor.getString(1));
                            intent.putExtra("groupids_view", cursor.getString(20));
                            intent.putExtra("auth_type", cursor.getString(19));
                            startActivity(intent);
                        } else {
                            makeToast(R.string.cannot_read);
                        }
                    } else {
                        if (groupids.contains("8")) {
                            intent = new Intent(this, LunDetilActivity.class);
                            intent.putExtra("title", cursor.getString(2));
                            intent.putExtra("catid", cursor.getString(7));
                            intent.putExtra("id", cursor.getString(1));
                            intent.putExtra("groupids_view", cursor.getString(20));
                            intent.putExtra("auth_type", cursor.getString(19));
                            startActivity(intent);
                        } else {
                            makeToast(R.string.cannot_read);
                        }

                    }
                } else {
                    intent = new Intent(this, LunDetilActivity.class);
                    intent.putExtra("title", cursor.getString(2));
                    intent.putExtra("catid", cursor.getString(7));
                    intent.putExtra("id", cursor.getString(1));
                    intent.putExtra("groupids_view", cursor.getString(20));
                    intent.putExtra("auth_type", cursor.getString(19));
                    startActivity(intent);
                }


            } else {
                intent = new Intent(this, LunDetilActivity.class);
                intent.putExtra("title", cursor.getString(2));
                intent.putExtra("catid", cursor.getString(7));
                intent.putExtra("id", cursor.getString(1));
                intent.putExtra("groupids_view", cursor.getString(20));
                intent.putExtra("auth_type", cursor.getString(19));
                startActivity(intent);
            }

        }
    }
    /**
     * Holds the six widgets of one forum row. The constructor has ButterKnife fill the annotated
     * fields from the row view, and it throws if club_luntan_item lacks any of the ids.
     */
    static class ViewHolder {
        @InjectView(R.id.luntan_name)
        TextView name;
        @InjectView(R.id.luntan_photo)
        ImageView photo;
        @InjectView(R.id.luntan_diqu)
        TextView diqu;
        @InjectView(R.id.luntan_time)
        TextView time;
        @InjectView(R.id.luntan_count)
        TextView count;
        @InjectView(R.id.luntan_zhuangtai)
        ImageView zhuangtai;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
