/*
 * One list, addresses, is shared by the adapter and both load callbacks, and each resume refetches
 * it from the server. A row tap ends in one of two ways. If the row already has status "1", the
 * screen just closes. Otherwise it sends that row's fields back as an edit with status "1" and
 * closes once the server accepts it.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter2.AddressAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shipping addresses, opened from the order screen. Tapping a row makes it the default
 * address (status "1"), which the order screen shows when it resumes. Each row's edit button and
 * the add button open EditAddressActivity; the list reloads on return.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView addressList;
    TextView emptyText;
    /**
     * The adapter holds this same list object, so loads clear and refill it in place and then
     * notify the adapter; they never replace it.
     */
    List<KSJAddress> addresses = new ArrayList<>();
    AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("收货地址");
        addressList = findViewById(R.id.address_list);
        emptyText = findViewById(R.id.address_empty);
        findViewById(R.id.address_add).setOnClickListener(this);
        adapter = new AddressAdapter(addresses, this);
        addressList.setAdapter(adapter);
        // With the empty view set, the empty text shows whenever the list ends up with no rows,
        // including after the error callback clears it.
        addressList.setEmptyView(emptyText);
        addressList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the load here rather than in onCreate means every return to this screen, not
        // only the first start, fetches a fresh list.
        loadAddresses();
    }

    public void loadAddresses() {
        ApiClient.getInstance(this).loadAddressList("1", new KsjCallback<List<KSJAddress>>() {
            @Override
            protected void handleError(int errorCode, String message) {
                // As on the order screen, a failed load reads as no address.
                addresses.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void handleData(int code, List<KSJAddress> data) {
                addresses.clear();
                // The server's list fully replaces the old rows, so an empty reply also brings up
                // the empty text.
                addresses.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KSJAddress address = addresses.get(position);
        // The tapped row is already the default, so nothing needs sending.
        if ("1".equals(address.status)) {
            finish();
            return;
        }
        // The loading view stays until one of the two callbacks dismisses it. On failure the
        // screen stays open, so another row can be tried.
        showLoading();
        // Sent as EditAddressActivity sends an edit, with the street part as full_address.
        ApiClient.getInstance(this).changeShopAddressFull("edit", address.consignee, address.province, address.city,
                address.county, address.address, address.mobile, "1", address.id, new KsjSimpleCallback() {
                    @Override
                    protected void onFailure(int code, String msg) {
                        dismissLoading();
                        showTextToast(msg);
                    }

                    @Override
                    protected void onSuccess(int code, KSJ data) {
                        dismissLoading();
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Any click reaching this handler opens the edit screen in add mode, whichever view sent
        // it.
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("action", "add");
        startActivity(intent);
    }
}
