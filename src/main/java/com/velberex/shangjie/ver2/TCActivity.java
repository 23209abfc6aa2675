/*
 * Lists feedback questions and their replies for the current account, cached in a content provider
 * and refreshed from the server. onCreateLoader queries rows whose name matches the signed-in
 * username or 'notsign'. loadingNetworkData asks KSJRestClient2 for the list with this activity as
 * callback. success writes the reply into the provider on a background thread, replacing the cache
 * on page 1. bindItemView reads cursor columns by position into a ViewHolder, and the header text
 * opens FeedbackActivity, whose result 12 triggers a reload.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJAnswer;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.FeedbackActivity;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class TCActivity extends BaseListActivity<KSJAnswer> {
	Uri uri = KSJContract.Tc.CONTENT_URI;
	/**
	 * Page size: a reply with at least this many items shows the load-more footer, so 20 items
	 * load more and 7 show no more data.
	 */
	protected int pageCount = 20;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.mypay);
		setTitle("问题反馈");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mypay);
		mRightText.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.GONE);
		mRightText.setText("我要吐槽");

		mRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						FeedbackActivity.class);
				startActivityForResult(intent, 11);
			}
		});

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String namestring;
		// The selection value must match the name that parse2Insert stamps on each row, so rows
		// saved while signed out ('notsign') and under each username stay apart.
		if (isSignIn()) {
			namestring = getAccount().username;
		} else {
			namestring = "notsign";
		}
		CursorLoader cursorLoader = new CursorLoader(this,
				KSJContract.Tc.CONTENT_URI, KSJDatabaseSQL.TcQuery.PROJECTION,
				"name = ? ", new String[] { namestring }, null);
		return cursorLoader;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public Drawable getListViewDivider() {
		return null;
	}

	@Override
	public void loadingNetworkData(int page) {
		// executeTc receives this activity as its callback, so the reply arrives in success, which
		// checks getCurrentPage to decide whether to clear the cache.
		KSJRestClient2.newInstance(this).executeTc(this);
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		return getLayoutInflater().inflate(R.layout.tc_list_item, null);
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// The holder is created once per row view and reused through the view's tag when the row
		// is bound again.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		// Column positions follow TcQuery.PROJECTION; column 5 carries the reply text, and a null
		// or empty reply hides the answer block and its time.
		if (cursor.getString(5) == null || cursor.getString(5).isEmpty()) {
			holder.reply_time.setVisibility(View.GONE);
			holder.tc_answer.setVisibility(View.GONE);
		} else {
			holder.tc_answer.setVisibility(View.VISIBLE);
			holder.reply.setText(cursor.getString(5));
			// Column 3 with three zeros appended multiplies the number by 1000 before formatting;
			// for example, '12' becomes '12000'.
			String starttime = Gsontime.getTime(cursor.getString(3) + "000");
			holder.reply_time.setVisibility(View.VISIBLE);
			holder.reply_time.setText(starttime);
		}
		holder.question.setText(cursor.getString(4));

		String starttime = Gsontime.getTime(cursor.getString(3) + "000");
		holder.time.setText(starttime);
	}

	@Override
	public void success(Response response, final KSJAnswer t) {
		if (t.code == 1) {
			// Null data or an empty list shows the empty view and ends the refresh without
			// touching the cache.
			if (t.data == null || t.data.content.size() <= 0) {
				getEmptyView();
				refreshComplete();
				return;
			}
			if (t.data.content.size() >= pageCount) {
				footerLoadingMoreDate();
			} else {
				footerNoMoreData();
			}
			// Provider writes run off the main thread. On page 1 the delete comes before
			// applyBatch, so the fresh first page replaces the old rows, while later pages append.
			// Failures are only printed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
					parse2Insert(batch, t.data.content);
					ContentResolver resolver = getContentResolver();
					try {
						if (getCurrentPage() == 1) {
							resolver.delete(KSJContract.Tc.CONTENT_URI, null,
									null);
						}
						resolver.applyBatch("com.velberex.shangjie",
								batch);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else if (t.code == 300) {
			makeToast("账号异常,重新登录试试吧!");

		}
		else {
			makeToast("请先登录");
			refreshComplete();
			footerNoMoreData();
		}
	}

	/**
	 * Builds one insert per item in list order with guestid, addtime, reply and introduce, plus a
	 * name column chosen by the same sign-in rule as onCreateLoader; it appends to the given batch
	 * and returns it.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(
			ArrayList<ContentProviderOperation> batch,
			List<KSJAnswer.Answer1> newsList) {
		int size = newsList.size();
		for (int i = 0; i < size; i++) {
			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation
					.newInsert(KSJContract.Tc.CONTENT_URI);
			articleBuilder.withValue("guestid",
					newsList.get(i).guestid);
			articleBuilder.withValue("addtime",
					newsList.get(i).addtime);
			articleBuilder.withValue("reply",
					newsList.get(i).reply);
			articleBuilder.withValue("introduce",
					newsList.get(i).introduce);
			if (isSignIn()) {
				articleBuilder.withValue("name",
						getAccount().username);
			} else {
				articleBuilder.withValue("name", "notsign");
			}
			batch.add(articleBuilder.build());
		}

		return batch;
	}

	static class ViewHolder {
		@InjectView(R.id.tc_answer)
		LinearLayout tc_answer;
		@InjectView(R.id.answer_question)
		TextView reply;
		@InjectView(R.id.answer_time)
		TextView reply_time;
		@InjectView(R.id.ask_time)
		TextView time;
		@InjectView(R.id.ask_question)
		TextView question;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@Override
	protected void onStart() {
		// Restarting instead of reusing the loader rebuilds the query each time the screen starts,
		// so the name filter follows the current sign-in state.
		getLoaderManager().restartLoader(getmLoaderId(), null, this);
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 pairs with the startActivityForResult call in onCreate; only result code
		// 12 reloads, passing page 1.
		switch (requestCode) {
		case 11:
			if (resultCode == 12) {
				loadingNetworkData(1);
			}
			break;
		}
	}

}
