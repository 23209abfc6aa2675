/*
 * Lists the installments of one magazine, read from the local installment table and filled from
 * the network. The magazine id and name arrive as intent extras. loadingNetworkData fetches every
 * installment of that magazine in one call, success inserts them through the content provider on a
 * worker thread, and the CursorLoader reads back the rows whose magazine_id matches for
 * bindItemView. Tapping a row opens SubscriptionArticleActivity for that installment.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJInstallment;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.SubscriptionArticleActivity;
import com.velberex.shangjie.util.LogUtils;
import app.util.NetworkUtils;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * 期刊列表
 */
public class MagazineListActivity extends BaseListActivity<KSJInstallment> {

    /**
     * Intent extra keys that callers must set. onCreate reads the magazine id for queries and
     * requests, and the name for the title.
     */
    public static final String KEY_MAGAZINE_ID = "key_magazine_id";
    public static final String KEY_MAGAZINE_NAME = "key_magazine_name";
    private static final String TAG = LogUtils.makeLogTag("FavoriteArticleActivity");


    public String mMagId;
    public String mMagName;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ver2_favorite);
        mMagId = getIntent().getStringExtra(KEY_MAGAZINE_ID);
        mMagName = getIntent().getStringExtra(KEY_MAGAZINE_NAME);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        setTitle(mMagName);
    }

    @Override
    public void loadingNetworkData(int page) {
        // The page argument is ignored: one request asks for the whole installment list of mMagId.
        KSJRestClient2.newInstance(this).executeInstallment(mMagId, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects rows whose magazine_id equals mMagId, ordered by installment._id ascending.
        // success stores each item's parentid in magazine_id, and that column ties the stored rows
        // to this filter.
        CursorLoader cursorLoader = new CursorLoader(this, KSJContract.Installment.CONTENT_URI, KSJDatabaseSQL.InstallmentQuery.PROJECTION,
                "magazine_id = ? ", new String[]{mMagId},
                "installment._id ASC ");
        return cursorLoader;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return getLayoutInflater().inflate(R.layout.list_item_installment_add, null);
    }

    @Override
    public void bindItemView(final View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // create ViewHolder
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.itemTitle.setText(cursor.getString(4));
        // Only the first row in that ascending order shows the itemNew badge. Every other row
        // hides it, and this must be set on each bind because views are reused.
        if (cursor.getPosition() == 0) {
            viewHolder.itemNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemNew.setVisibility(View.GONE);
        }
        cursor.getString(6);
        cursor.getString(1);
        // Price and the add icon are always hidden in this list. Column 9 supplies the read count,
        // so "35" renders as 已有35人阅读.
        viewHolder.itemPrice.setVisibility(View.GONE);
        viewHolder.itemAdd.setVisibility(View.GONE);
        viewHolder.itemAll.setText("已有" + cursor.getString(9) + "人阅读");

        // When images may be downloaded, a non-empty column 5 URL is loaded, with FIT_XY on
        // success and CENTER on error. An empty URL cancels any pending request for this reused
        // view and shows the default image. When downloads are not allowed, the default image is
        // shown.
        if (NetworkUtils.canDownLoadImage(context)) {
            viewHolder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
            String avatarUrl = cursor.getString(5);
            if (!TextUtils.isEmpty(avatarUrl)) {
                KSJPicasso.with(this)
                        .load(avatarUrl)
                        .placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img)
                        .into(viewHolder.itemImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                ViewHolder viewHolder1 = (ViewHolder) view.getTag();
                                viewHolder1.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onError() {
                                ViewHolder viewHolder = (ViewHolder) view.getTag();
                                viewHolder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
                            }
                        });
            } else {
                KSJPicasso.with(this).cancelRequest(viewHolder.itemImage);
                viewHolder.itemImage.setImageResource(R.drawable.list_item_default_img);
            }
        } else {
            viewHolder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.itemImage.setImageResource(R.drawable.list_item_default_img);
        }
    }

    @Override
    public Drawable getListViewDivider() {
        return getResources().getDrawable(R.drawable.information_divider);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions run one ahead of adapter positions, so i - 1 picks the row, and the count
        // check ignores clicks past the last row. Columns 2, 1 and 4 give the magazine id,
        // installment id and title that are passed on.
        Cursor c = (Cursor) getAdapter().getItem(i - 1);
        if (c.getCount() > i - 1) {
            Intent it = new Intent(this, SubscriptionArticleActivity.class);
            it.putExtra("sub_article_mag_id", c.getString(2));
            it.putExtra("sub_article_installment_id", c.getString(1));
            it.putExtra("sub_article_installment_title", c.getString(4));
            startActivity(it);
        }
    }



    @Override
    public void success(Response response, final KSJInstallment kSJInstallment) {
        // refreshComplete is called right after the worker thread starts in the code-1 case, and
        // directly otherwise, so it does not wait for the inserts to finish.
        if (kSJInstallment.code == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

                        ContentResolver resolver = getContentResolver();
                        // A missing or empty data list writes nothing.
                        if (kSJInstallment.data == null || kSJInstallment.data.isEmpty()) {
                            return;
                        }
                        // Builds one insert per installment: magid becomes installment_id and
                        // parentid becomes magazine_id, and each item is logged first. The batch
                        // goes to the provider in one applyBatch call, and any failure is printed
                        // and swallowed.
                        for (KSJInstallment.Installment installment : kSJInstallment.data) {
                            LogUtils.LOGE(TAG, installment.toString());
                            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KSJContract.Installment.CONTENT_URI);
                            builder.withValue("installment_id", installment.magid);
                            builder.withValue("magazine_id", installment.parentid);
                            builder.withValue("cover", installment.image);
                            builder.withValue("title", installment.title);
                            builder.withValue("price", installment.price);
                            builder.withValue("online", installment.online);
                            builder.withValue("no", installment.no);
                            builder.withValue("created_at", installment.created_at);
                            builder.withValue("publish_date", installment.publish_date);
                            builder.withValue("des", installment.description);
                            builder.withValue("title", installment.magname);
                            builder.withValue("views", installment.views);
                            batch.add(builder.build());
                        }

                        resolver.applyBatch("com.velberex.shangjie", batch);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            refreshComplete();
        } else {
            refreshComplete();
        }
    }

    /**
     * Holds the six widgets of one installment row. ButterKnife fills them from the row view in
     * the constructor and throws if list_item_installment_add lacks any of the ids.
     */
    class ViewHolder {

        @InjectView(R.id.item_title)
        TextView itemTitle;
        @InjectView(R.id.item_price)
        TextView itemPrice;
        @InjectView(R.id.item_img)
        ImageView itemImage;
        @InjectView(R.id.item_new)
        ImageView itemNew;
        @InjectView(R.id.item_all)
        TextView itemAll;
        @InjectView(R.id.item_add)
        ImageView itemAdd;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
