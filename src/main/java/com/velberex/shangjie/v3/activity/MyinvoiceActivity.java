/*
 * Lists the user's invoices in a pull-to-refresh list and opens InvoicedeActivity for the one
 * tapped. The list loaded in onCreate is kept in invoices, so the click handler can read the
 * chosen row's order number, type, head and content and pass them on as extras.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.api.ApiClient;
import app.api.KsjCallback;
import ui.adapter.InvoiceAdapter;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJInvoice;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyinvoiceActivity extends BaseActivity{
          PullToRefreshListView listView;
          /**
           * Starts empty and is replaced by the loaded list; until that happens there are no data
           * rows to tap.
           */
          List<KSJInvoice> invoices = new ArrayList<>();
		@Override
		protected boolean hasTitleBar() {
			return false;
		}

		@Override
		protected boolean hasFooter() {
			return true;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.invoice_list_fragment);
			listView=(PullToRefreshListView) findViewById(R.id.lv_list);
			     setTitle("我的发票");
			     // On success the same list is stored and handed to InvoiceAdapter, so adapter
			     // rows and invoices line up index by index.
			     ApiClient.getInstance(this).loadInvoices(new KsjCallback<List<KSJInvoice>>(){
					@Override
					protected void handleError(int code, String message) {
						showTextToast(message);
					}

					@Override
					protected void handleData(int resultCode, List<KSJInvoice> data) {
						invoices = data;
						listView.setAdapter(new InvoiceAdapter(MyinvoiceActivity.this,data));
					}
			    	  
			      });
			     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Positions before the first data row are ignored.
							if(position < 1){
								return;
							}
							// list positions are shifted by one against the data
							position -= 1;
							// For example, a tap at list position 3 reads invoices.get(2) and
							// passes its fields under the keys number, type, head and content.
							Intent intent = new Intent(MyinvoiceActivity.this,InvoicedeActivity.class);
							intent.putExtra("number",invoices.get(position).order_sn);
							intent.putExtra("type", invoices.get(position).type);
							intent.putExtra("head", invoices.get(position).head);
							intent.putExtra("content", invoices.get(position).content);
							startActivity(intent);
						}
					});
		}

}
