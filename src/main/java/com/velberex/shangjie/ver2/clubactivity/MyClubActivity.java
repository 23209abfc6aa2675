/*
 * A list screen for the user's clubs that reuses the mypay layout and gives its pull-to-refresh
 * list to BaseListActivity, typed with KSJ as the network response model; the loader, item click,
 * divider, paging, success and item-view methods are overrides of that base class and add no
 * behaviour here.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.ver2.BaseListActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import retrofit.client.Response;

public class MyClubActivity extends BaseListActivity<KSJ> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById call below, which searches only the
        // inflated content view and would otherwise yield null.
        setContentView(R.layout.mypay);
        setTitle("我的俱乐部");
        mPullToRefreshListView= (PullToRefreshListView) findViewById(R.id.mypay);


    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public Drawable getListViewDivider() {
        return null;
    }

    @Override
    public void loadingNetworkData(int page) {

    }

    @Override
    public void success(Response response, KSJ ksj) {

    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {

    }

}
