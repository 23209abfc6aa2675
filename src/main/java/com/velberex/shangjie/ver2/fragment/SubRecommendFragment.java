/*
 * Shows a list of recommended magazines, read from the local Magazine content provider table
 * through a CursorLoader. A network fetch goes to KSJRestClient2 with this fragment as the
 * callback. success then empties the table and refills it from the response on a background
 * thread. bindItemView fills each row from fixed cursor column indexes and gives its clickable
 * views listeners. Each listener opens SubActivity through goSub with a subscription length of 1,
 * 6 or 12 months. refreshData uses isLogin to choose between fetching from the network and only
 * re-querying the table.
 */
package com.velberex.shangjie.ver2.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMagazine;
import com.velberex.shangjie.api.KSJMagazineOrder;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.fragment.BaseListFragment;
import com.velberex.shangjie.util.LogUtils;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.ver2.SubActivity;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * 推荐杂志
 */
public class SubRecommendFragment extends BaseListFragment<KSJMagazine> {

    private static final String TAG = LogUtils.makeLogTag("SubRecommendFragment");

    /**
     * Set by newFragment and refreshData. Only refreshData reads it, to decide whether to fetch
     * from the network.
     */
    boolean isLogin;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so every row of the table is returned, ordered by magazine._id ascending.
        // The column indexes used in bindItemView and goSub (1, 2, 7, 8, 9 and 12) depend on the
        // order of MagazineQuery.PROJECTION.
        CursorLoader loader = new CursorLoader(mContext, KSJContract.Magazine.CONTENT_URI,
                KSJDatabaseSQL.MagazineQuery.PROJECTION, null, null, "magazine._id ASC ");
        return loader;
    }

    @Override
    public void success(Response response, final KSJMagazine ksjMyMagazine) {
        // Only code 1 leads to a table rewrite. Any other code just ends the refresh and leaves
        // the stored rows as they are.
        if (ksjMyMagazine.code == 1) {

            // A null or empty data list also keeps the old rows, so the list is never emptied by
            // an empty response.
            if (ksjMyMagazine.data != null && !ksjMyMagazine.data.isEmpty()) {
                // The provider work runs on a new thread. refreshComplete below is called at once
                // and does not wait for this thread to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Any exception is swallowed. If the delete succeeds but the batch fails,
                        // the table is left empty and nothing reports it.
                        try {
                            ArrayList<ContentProviderOperation> batch = new ArrayList<>();
                            final ContentResolver resolver = mContext.getContentResolver();
                            // The delete runs outside the batch, so it takes effect before any
                            // insert is applied.
                            resolver.delete(KSJContract.Magazine.CONTENT_URI, null, null);

                            for (KSJMagazine magazine : ksjMyMagazine.data) {

                                LogUtils.LOGE(TAG, "服务器返回已经订阅" + magazine.name + "magazine=" + magazine.sub);

                                ContentProviderOperation.Builder builder;
                                // One insert per magazine. Note the column mapping: expire goes
                                // into update_at and from goes into created_at.
                                builder = ContentProviderOperation.newInsert(KSJContract.Magazine.CONTENT_URI);
                                builder.withValue("magazine_id", magazine.magid);
                                builder.withValue("name", magazine.name);
                                builder.withValue("price", magazine.price);
                                builder.withValue("update_at", magazine.expire);
                                builder.withValue("created_at", magazine.from);
                                builder.withValue("subcount", magazine.subcount);
                                builder.withValue("magazine_is_subscription", magazine.sub);

                                builder.withValue("image", magazine.image);
                                builder.withValue("items", magazine.items);
                                builder.withValue("description", magazine.description);
                                batch.add(builder.build());
                            }
                            if (!batch.isEmpty()) {
                                // The authority string must match the one the Magazine provider is
                                // registered under, or applyBatch throws and the catch below hides
                                // it.
                                resolver.applyBatch("com.velberex.shangjie", batch);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }).start();
            }
            refreshComplete();

        } else {
            refreshComplete();
        }

    }

    @Override
    public Drawable getListViewDivider() {
        return mContext.getResources().getDrawable(R.drawable.information_divider2);
    }

    @Override
    public int getListViewDividerHight() {
        // Passed to the base list as the divider height. Its units depend on how BaseListFragment
        // uses it.
        return 12;
    }

    @Override
    public void loadingNetworkData(int page) {
        // The page number is not used, so every call fetches the whole list. The response comes
        // back through success because this fragment is the callback.
        KSJRestClient2.newInstance(mContext).executeMagazine(this);

    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {

        return getLayoutInflater(null).inflate(R.layout.sub_recommend_item, null);
    }

    @Override
    public void bindItemView(View view, final Context context, Cursor cursor) {
        // The holder is cached in the view's tag, so the ButterKnife lookups run once per row view
        // and are reused when the view is recycled.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.itemName.setText(cursor.getString(2));

        // When NetworkUtils refuses image downloads, or the URL in column 8 is empty, no load is
        // started and the ImageView is not changed.
        if (NetworkUtils.canDownLoadImage(context)) {
            String imgUrl = cursor.getString(8);
            if (NullUtils.isNotEmpty(imgUrl)) {
                KSJPicasso.with(mContext).load(imgUrl).placeholder(R.drawable.right_menu_account_avatar_default)
                        .error(R.drawable.right_menu_account_avatar_default).into(holder.itemImage);
            }
        }

        String price = cursor.getString(1);

        // The rating is always 5, whatever the row holds. goSub passes 3 as the star value.
        holder.itemRatingBar.setRating(5);
        // Column 12 is the subscriber count. For example, "120" becomes "已有120人订阅".
        holder.itemCount.setText("已有" + cursor.getString(12) + "人订阅");

        holder.itemBt.setTextColor(0xffffffff);

        // Row positions go into tags so that the listeners below find their row when clicked,
        // rather than when bound. The cursor passed to bindItemView is moved on to other rows
        // afterwards.
        holder.itemBt.setTag(cursor.getPosition());
        holder.itemEach.setTag(cursor.getPosition());
        holder.itemHalf.setTag(cursor.getPosition());
        holder.itemYear.setTag(cursor.getPosition());

        holder.itemImage.setTag(cursor.getPosition());
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast relies on the adapter's getItem returning a Cursor that is already
                // moved to pos, which goSub then reads.
                int pos = (Integer) view.getTag();
                Cursor newCursor = (Cursor) getAdapter().getItem(pos);
                // The image, the button and itemEach all open a one-month subscription. itemHalf
                // opens six months and itemYear opens twelve.
                goSub(newCursor, 1);
            }
        });

        holder.itemBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                Cursor newCursor = (Cursor) getAdapter().getItem(pos);
                goSub(newCursor, 1);
            }
        });

        holder.itemEach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                Cursor newCursor = (Cursor) getAdapter().getItem(pos);
                goSub(newCursor, 1);
            }
        });
        holder.itemHalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                Cursor newCursor = (Cursor) getAdapter().getItem(pos);
                goSub(newCursor, 6);
            }
        });

        holder.itemYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                Cursor newCursor = (Cursor) getAdapter().getItem(pos);
                goSub(newCursor, 12);
            }
        });
    }

    /**
     * Copies row columns into the extras SubActivity reads. Column 1 goes out as key_magazine_id
     * (the same column bindItemView reads into price), 2 as the name, 7 as the description, 8 as
     * the image, 9 as the items and 12 as the subscriber count.
     */
    private void goSub(Cursor cursor, int month) {
        Intent it = new Intent(mContext, SubActivity.class);
        it.putExtra("key_magazine_image", cursor.getString(8));
        it.putExtra("key_magazine_name", cursor.getString(2));
        it.putExtra("key_magazine_item", cursor.getString(9));
        it.putExtra("key_magazine_id", cursor.getString(1));
        it.putExtra("key_magazine_star", 3);
        it.putExtra("key_magazine_des", cursor.getString(7));
        it.putExtra("key_mag_month", month);
        it.putExtra("key_mag_subcount", cursor.getString(12));
        mContext.startActivity(it);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * isLogin is stored directly on the instance, not in the arguments bundle, so the arguments
     * hold only what the base list needs. hasLoadMore is false, which turns off paging.
     */
    public static SubRecommendFragment newFragment(KSJMagazineOrder kSJMagazineOrder, int loaderId, boolean isLogin) {
        SubRecommendFragment f = new SubRecommendFragment();
        f.isLogin = isLogin;

        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", KSJContract.Magazine.CONTENT_URI);
        bundle.putInt("loaderId", loaderId);
        bundle.putBoolean("hasLoadMore", false);
        f.setArguments(bundle);
        return f;
    }

    /**
     * 更新UI状态
     */
    public void refreshData(boolean login) {
        isLogin = login;
        // When logged in, it fetches from the network, which rewrites the table in success.
        // Otherwise it re-runs the loader under the fragment's own loader id, so only the stored
        // rows are shown again.
        if (isLogin) {
            loadingNetworkData(1);
        } else {
            getLoaderManager().restartLoader(getmLoaderId(), null, this);
        }
    }

    /**
     * Field types must match the casts in the injector: itemYear, itemEach, itemLl and itemHalf
     * stay as plain View.
     */
    static class ViewHolder {
        @InjectView(R.id.magazineitem_name)
        TextView itemName;
        @InjectView(R.id.magazineitem_year)
        View itemYear;
        @InjectView(R.id.magazineitem_img)
        ImageView itemImage;
        @InjectView(R.id.magazineitem_bt)
        Button itemBt;
        @InjectView(R.id.magazineitem_each)
        View itemEach;
        @InjectView(R.id.magazineitem_ratingBar)
        RatingBar itemRatingBar;
        @InjectView(R.id.magazineitem_count)
        TextView itemCount;
        @InjectView(R.id.ll1)
        View itemLl;

        @InjectView(R.id.magazineitem_half)
        View itemHalf;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
