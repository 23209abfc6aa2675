/*
 * Shows the user's subscribed magazines from the local Magazine content-provider table and
 * refreshes that table from the server. loadingNetworkData asks the REST client for magazines with
 * this fragment as the callback. success replaces the whole table on a background thread. The
 * cursor loader supplies rows that bindItemView renders by fixed column index. The isLogin flag,
 * set by newFragment and refreshData, decides whether a row offers reading (MagazineListActivity)
 * or renewal (SubActivity through goSub).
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
import android.text.Html;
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
import com.velberex.shangjie.ver2.MagazineListActivity;
import com.velberex.shangjie.ver2.SubActivity;

import java.util.ArrayList;

import retrofit.client.Response;

public class MySubFragment extends BaseListFragment<KSJMagazine> {
    private static final String TAG = LogUtils
            .makeLogTag("SubRecommendFragment2");
    /**
     * Set only by newFragment and refreshData and never put in the arguments bundle, so an
     * instance built any other way starts out false and shows every row in the renew state.
     */
    boolean isLogin = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.LOGE(TAG, "onCreateView");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Keeps rows whose update_at differs from the empty-string argument; under SQL rules a
        // NULL update_at also fails the test. success stores magazine.expire in that column, so
        // the server's expire value decides whether a row is listed. Rows are ordered by
        // magazine._id.
        CursorLoader cursorLoader = new CursorLoader(mContext,
                KSJContract.Magazine.CONTENT_URI,
                KSJDatabaseSQL.MagazineQuery.PROJECTION, "update_at != ? ",
                new String[]{""}, "magazine._id ASC ");
        return cursorLoader;
    }


    @Override
    public void success(Response response, final KSJMagazine ksjMyMagazine) {
        if (ksjMyMagazine.code == 1) {
            if (ksjMyMagazine.data != null && !ksjMyMagazine.data.isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Locking on the class object makes the delete-then-insert runs of all
                        // instances take turns, so two responses cannot mix their rows.
                        synchronized (MySubFragment.class) {
                        try {
                            final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

                            final ContentResolver resolver = mContext
                                    .getContentResolver();
                            // Clears every Magazine row first, in a separate call outside the
                            // batch, so a completed run leaves only this response's magazines. Any
                            // exception in this thread is caught and dropped.
                            resolver.delete(KSJContract.Magazine.CONTENT_URI, null, null);
                            for (KSJMagazine magazine : ksjMyMagazine.data) {
                                LogUtils.LOGE(TAG,"服务器返回已经订阅" + magazine.name + "magazine=" + magazine.sub);
                                // Builds one insert per server magazine. expire is stored as
                                // update_at, the column the loader's selection tests, and from is
                                // stored as created_at.
                                final ContentProviderOperation.Builder articleBuilder = ContentProviderOperation
                                        .newInsert(KSJContract.Magazine.CONTENT_URI);
                                articleBuilder.withValue("magazine_id",
                                        magazine.magid);
                                articleBuilder.withValue("name",
                                        magazine.name);
                                articleBuilder.withValue("price",
                                        magazine.price);
                                articleBuilder.withValue("update_at",
                                        magazine.expire);
                                articleBuilder.withValue("created_at",
                                        magazine.from);
                                articleBuilder.withValue("subcount", magazine.subcount);
                                articleBuilder.withValue("magazine_is_subscription",
                                        magazine.sub);
                                articleBuilder.withValue("image", magazine.image);
                                articleBuilder.withValue("items", magazine.items);
                                articleBuilder.withValue("description", magazine.description);
                                batch.add(articleBuilder.build());
                            }
                            if (!batch.isEmpty()) {
                                // Applies all inserts in one call to the provider registered under
                                // this authority string.
                                resolver.applyBatch("com.velberex.shangjie",
                                        batch);
                            }
                        } catch (Exception ignored) {
                        }
                        }
                    }
                }).start();
            }
            refreshComplete();
        } else if (ksjMyMagazine.code == 300) {
            makeToast("账号异常,重新登录试试吧!");
            refreshComplete();
        } else {
            refreshComplete();
        }
    }

    @Override
    public Drawable getListViewDivider() {
        return mContext.getResources()
                .getDrawable(R.drawable.information_divider2);
    }

    @Override
    public int getListViewDividerHight() {
        return 12;
    }

    @Override
    public void loadingNetworkData(int page) {
        // The page number is ignored, and the full subscription list is requested each time; the
        // reply arrives in success.
        KSJRestClient2.newInstance(mContext).executeMagazine(
                this);
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent; the ViewHolder is created lazily on the first bindItemView
        // for this view.
        final View view = getLayoutInflater(null).inflate(
                R.layout.sub_my_item, null);
        return view;
    }


    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        // A recycled view already carries its holder in its tag. A new view gets one here, which
        // injects its six child views once.
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Columns are read by fixed position in MagazineQuery.PROJECTION: 2 is used as the name
        // everywhere in this class, 8 as the image URL and 1 as the magazine id. Reordering the
        // projection silently shifts every one of these reads.
        holder.itemName.setText(cursor
                .getString(2));
        // 图片
        if (NetworkUtils.canDownLoadImage(context)) {
            final String imgUrl = cursor
                    .getString(8);
            if (NullUtils.isNotEmpty(imgUrl)) {
                KSJPicasso.with(mContext).load(imgUrl)
                        .placeholder(R.drawable.right_menu_account_avatar_default)
                        .error(R.drawable.right_menu_account_avatar_default)
                        .into(holder.itemImage);
            }
        }
        // A non-zero value in column 6, together with isLogin, selects the read state. Columns 11
        // and 10 are shown as the start and end of the validity period.
        final int order = cursor.getInt(6);
        final String subStartTime = cursor.getString(11);
        final String subEndTime = cursor.getString(10);

        // The row's adapter position is stored on both clickable views. The listeners look the row
        // up again through getAdapter().getItem instead of using this cursor, which moves on to
        // other rows as the list binds.
        holder.itemBt.setTag(cursor.getPosition());
        holder.itemImage.setTag(cursor.getPosition());

        holder.itemCount.setText("已有" + cursor.getString(12) + "人订阅");
        // Example: column 6 = 2 with isLogin true shows the read button and "start至end" dates.
        // Column 6 = 0, or a signed-out user, shows the renew button and the expired notice. In
        // setTextColor, -1 is opaque white.
        if (order != 0 && isLogin) {
            holder.itemBt.setText("去 阅 读");
            holder.itemBt.setTextColor(-1);
            holder.itemBt.setBackgroundResource(R.drawable.round_red_sideline_selectotr);
            String str = "<font color='red'>有效日期:</font>" + subStartTime + "至" + subEndTime;
            // Html.fromHtml turns the font tag into red styled text for the label.
            holder.itemSub_des.setText(Html.fromHtml(str));
        } else {
            holder.itemBt.setText("续订");
            holder.itemBt.setTextColor(-1);
            holder.itemBt.setBackgroundResource(R.drawable.round_purple4_selectotr);
            String str = " <font color='red'>尊敬的用户您的订阅已过期,请续订阅</font>";
            holder.itemSub_des.setText(Html.fromHtml(str));
        }

        // The image and the button run the same logic: open the issue list for an active
        // subscription, otherwise open the renewal screen.
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem moves the adapter's cursor to pos, and the same column indices as in
                // binding are then read from it.
                final int pos = (Integer) v.getTag();
                final Cursor cursor = (Cursor) getAdapter().getItem(pos);
                final int order = cursor.getInt(6);
                if (order != 0 && isLogin) {
                    Intent intent = new Intent(mContext,
                            MagazineListActivity.class);
                    String mMagId = cursor.getString(1);
                    // MagazineListActivity receives the Installment URI, a fixed loader id, no
                    // load-more, and the id and name of the magazine.
                    intent.putExtra("uri", KSJContract.Installment.CONTENT_URI);
                    intent.putExtra("hasLoadMore", false);
                    intent.putExtra("loaderId", 146);
                    intent.putExtra("key_magazine_id", mMagId);
                    intent.putExtra("key_magazine_name", cursor.getString(2));
                    mContext.startActivity(intent);
                } else {
                    // Both listeners pass 1 as the month count.
                    goSub(cursor, 1);
                }
            }
        });

        holder.itemBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = (Integer) v.getTag();
                final Cursor cursor = (Cursor) getAdapter().getItem(pos);
                final int order = cursor.getInt(6);

                if (order != 0 && isLogin) {
                    Intent intent = new Intent(mContext,
                            MagazineListActivity.class);
                    String mMagId = cursor.getString(1);
                    intent.putExtra("uri", KSJContract.Installment.CONTENT_URI);
                    intent.putExtra("hasLoadMore", false);
                    intent.putExtra("loaderId", 146);
                    intent.putExtra("key_magazine_id", mMagId);
                    intent.putExtra("key_magazine_name", cursor.getString(2));
                    mContext.startActivity(intent);
                } else {
                    goSub(cursor, 1);
                }
            }
        });

    }

    /**
     * Copies the row's image, name, items, id, description and subscriber count into extras for
     * SubActivity. The star value is always 3, and month is passed through unchanged.
     */
    private void goSub(Cursor cursor, int month) {

        Intent intent = new Intent(mContext,
                SubActivity.class);
        intent.putExtra("key_magazine_image",
                cursor.getString(8));
        intent.putExtra("key_magazine_name",
                cursor.getString(2));

        intent.putExtra("key_magazine_item",
                cursor.getString(9));
        intent.putExtra("key_magazine_id",
                cursor.getString(1));
        intent.putExtra("key_magazine_star", 3);
        intent.putExtra("key_magazine_des",
                cursor.getString(7));
        intent.putExtra("key_mag_month", month);
        intent.putExtra("key_mag_subcount",
                cursor.getString(12));
        mContext.startActivity(intent);
    }

    /**
     * Row clicks do nothing; interaction goes only through the image and button listeners bound in
     * bindItemView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    static class ViewHolder {
        @InjectView(R.id.magazine_sub_des)
        TextView itemSub_des;
        @InjectView(R.id.magazineitem_img)
        ImageView itemImage;
        @InjectView(R.id.magazineitem_ratingBar)
        RatingBar itemRatingBar;
        @InjectView(R.id.magazineitem_name)
        TextView itemName;
        @InjectView(R.id.magazineitem_count)
        TextView itemCount;
        @InjectView(R.id.magazineitem_bt)
        Button itemBt;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The arguments bundle carries the Magazine URI, the given loader id and hasLoadMore false for
     * the base list class. isLogin is set directly on the field rather than stored in the bundle.
     */
    public static MySubFragment newFragment(KSJMagazineOrder kSJMagazineOrder, int loaderId, boolean isLogin) {
        MySubFragment fragment = new MySubFragment();
        Bundle bundle = new Bundle();
        fragment.isLogin = isLogin;
        bundle.putParcelable("uri", KSJContract.Magazine.CONTENT_URI);
        bundle.putInt("loaderId", loaderId);
        bundle.putBoolean("hasLoadMore", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Signed in: fetch from the server, and success rewrites the table. Signed out: only restart
     * the loader, so rows rebind with isLogin false and all show the renew state.
     */
    public void refreshData(boolean signedIn) {
        isLogin = signedIn;
        if (isLogin) {
            loadingNetworkData(1);
        } else {
            getLoaderManager().restartLoader(
                    getmLoaderId(), null, this);
        }
    }
}
