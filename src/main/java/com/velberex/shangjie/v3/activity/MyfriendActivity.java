/*
 * Shows a pull-to-refresh list of users, chosen by the "from" intent extra. For "my" and "user",
 * the friend list is reloaded on every resume and a manage button is shown. For "new", recently
 * joined members are paged in with a footer that loads more when the last row becomes visible. For
 * "interest", one list of interested people is loaded. Server callbacks replace the shared friends
 * list and install a fresh FriendAdapter that reads it, while paging appends to it. Tapping a row
 * opens a profile screen and passes that user's id as "to_uid".
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class MyfriendActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnLastItemVisibleListener {
	/**
	 * These footer views are only created in "new" mode and stay null in every other mode, so only
	 * the "new" code paths may touch them.
	 */
	private TextView footerText;
	private View footerView, footerLoadingView;
	PullToRefreshListView listView;
	FriendAdapter adapter;
	/**
	 * Shared by the adapter, the callbacks and the row click handler. Callbacks swap the
	 * reference, which works because FriendAdapter reads this field on every call.
	 */
	List<KSJFriend> friends = new ArrayList<KSJFriend>();
	/**
	 * Starts at 1 to match the first-page request in onCreate, and is raised before each further
	 * page is requested.
	 */
	int pageIndex = 1;
	boolean refreshing = false;
	/**
	 * Gates onLastItemVisible so that no further page is requested once the server signals the end
	 * or fails.
	 */
	boolean hasMore = false;

	/**
	 * Runs from onResume, so the list is refetched each time the user returns, for example from
	 * the manage screen. It does nothing in the "new" and "interest" modes.
	 */
	public void loadFriends() {
		if (getIntent().getStringExtra("from").equals("my")
				|| getIntent().getStringExtra("from").equals("user")) {
			setTitle(getIntent().getStringExtra("from").equals("my") ? "我的好友"
					: "我的人脉");
			rightText.setText("管理");
			rightText.setOnClickListener(this);
			ApiClient.getInstance(MyfriendActivity.this).loadFriendList(
					new KsjCallback<List<KSJFriend>>() {

						@Override
						protected void handleError(int status, String msg) {
							dismissLoading();
							showTextToast(msg);
							// An error status of 0 is treated as "no friends": the manage button
							// is hidden and an empty list is shown instead of stale rows.
							if (status == 0) {
								rightText.setVisibility(View.GONE);
								friends.clear();
								listView.setAdapter(new FriendAdapter());
							}
						}

						@Override
						protected void handleData(int code,
								List<KSJFriend> destObject) {
							friends = destObject;
							if (destObject != null && destObject.size() > 0) {
								rightText.setVisibility(View.VISIBLE);
								adapter = new FriendAdapter();
								listView.setAdapter(adapter);
							} else {
								rightText.setVisibility(View.GONE);
								friends = new ArrayList<KSJFriend>();
								adapter = new FriendAdapter();
								listView.setAdapter(adapter);
							}

							dismissLoading();
						}

					});
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightText:
			if (getIntent().getStringExtra("from").equals("my")
					|| getIntent().getStringExtra("from").equals("user"))
				openActivity(MyfriendmanageActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriend_layout);
		listView = (PullToRefreshListView) findViewById(R.id.friend_list);
		// Loading is dismissed by whichever callback runs. For "my" and "user" that is the request
		// started from onResume, not anything in onCreate.
		showLoading();
		// The footer is added before any adapter is set, and only "new" mode pages, so only it
		// gets the footer and the last-item listener.
		if (getIntent().getStringExtra("from").equals("new")) {
			footerView = getLayoutInflater().inflate(
					R.layout.pulllist_footer_view, null);
			footerLoadingView = footerView
					.findViewById(R.id.footerLoadingView);
			footerText = (TextView) footerView.findViewById(R.id.footerText);
			listView.getRefreshableView().addFooterView(footerView);
			listView.setOnLastItemVisibleListener(MyfriendActivity.this);
			footerView.setOnClickListener(null);

		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first list position belongs to the pull-to-refresh header
				if (position - 1 < 0)
					return;
				Intent intent = null;
				// Every mode except "my" opens MakeFriendActivity; only "my" opens the friend
				// detail screen.
				if (!getIntent().getStringExtra("from").equals("my")) {
					intent = new Intent(MyfriendActivity.this,
							MakeFriendActivity.class);
				} else {
					intent = new Intent(MyfriendActivity.this,
							MyfriendinfoActivity.class);
				}
				// The list position is shifted by one to get the friends index, because the header
				// takes position 0.
				intent.putExtra("to_uid", friends.get(position - 1).userid);
				startActivity(intent);
			}

		});
		if (getIntent().getStringExtra("from").equals("new")) {
			setTitle("最近加入");

			ApiClient.getInstance(this).loadFriendVipInfo(1,
					new KsjCallback<List<KSJFriend>>() {

						@Override
						protected void handleError(int status, String msg) {
							dismissLoading();
							hasMore = false;
							showTextToast(msg);

						}

						@Override
						protected void handleData(int code,
								List<KSJFriend> destObject) {
							friends = destObject;
							adapter = new FriendAdapter();
							listView.setAdapter(adapter);
							// For the first page, 10 or more rows count as a full page and more
							// are expected. For example, 10 rows show the loading text and enable
							// paging, while 7 rows show the end tip.
							if (destObject.size() >= 10) {
								hasMore = true;
								footerLoadingView.setVisibility(View.VISIBLE);
								footerText.setText(R.string.loading_more);

							} else {
								hasMore = false;
								footerLoadingView.setVisibility(View.GONE);
								footerText.setText(R.string.footer_tips6);
							}
							dismissLoading();
						}

					});
		}
		if (getIntent().getStringExtra("from").equals("interest")) {

			setTitle("感兴趣的人");

			ApiClient.getInstance(this).loadFriendInterests(
					new KsjCallback<List<KSJFriend>>() {

						@Override
						protected void handleError(int status, String msg) {
							dismissLoading();
							showTextToast(msg);

						}

						@Override
						protected void handleData(int code,
								List<KSJFriend> destObject) {
							friends = destObject;
							adapter = new FriendAdapter();
							listView.setAdapter(adapter);
							dismissLoading();
						}

					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadFriends();
	}

	@Override
	public void onLastItemVisible() {
		// Only "new" mode pages. pageIndex is raised before the call, so after page 1 the next
		// request asks for page 2.
		if (getIntent().getStringExtra("from").equals("new") && hasMore) {

			pageIndex++;

			ApiClient.getInstance(this).loadFriendVipInfo(pageIndex,
					new KsjCallback<List<KSJFriend>>() {

						@Override
						protected void handleError(int status, String msg) {
							// Clearing hasMore on failure stops further automatic requests, and
							// the footer switches to the end tip.
							hasMore = false;
							dismissLoading();
							showTextToast(msg);
							footerLoadingView.setVisibility(View.GONE);
							footerText.setText(R.string.footer_tips6);

						}

						@Override
						protected void handleData(int code,
								List<KSJFriend> destObject) {
							// Later pages are appended to the existing list and the same adapter
							// is notified, so the scroll position is kept.
							for (int i = 0; i < destObject.size(); i++)
								friends.add(destObject.get(i));
							adapter.notifyDataSetChanged();
							// Unlike the first page, any non-empty page keeps paging on. For
							// example, a page of 4 rows still leads to a request for the next
							// page, and only an empty page ends it.
							if (destObject.size() > 0) {
								hasMore = true;
								footerLoadingView.setVisibility(View.VISIBLE);
								footerText.setText(R.string.loading_more);
							} else {
								hasMore = false;
								footerLoadingView.setVisibility(View.GONE);
								footerText.setText(R.string.footer_tips6);
							}
							dismissLoading();
						}

					});

		}
	}

	/**
	 * Every method reads the activity's current friends field, so the adapter always reflects the
	 * latest list.
	 */
	class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their subviews are cached in a ViewHolder stored as the
			// tag, then reused for recycled views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_user_layout,
						null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.companyView = (TextView) convertView.findViewById(R.id.company);
				holder.avatarView = (ShapeableImageView) convertView
						.findViewById(R.id.avatar);
				holder.groupIconView = (ImageView) convertView
						.findViewById(R.id.group_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows the real name when it is not blank, and otherwise falls back to the nickname.
			holder.nameView
					.setText(StringUtils.isNotBlank(friends.get(position).realname) ? friends
							.get(position).realname : friends.get(position).nickname);
			holder.companyView.setText(friends.get(position).company);

			Drawable identityDrawable = null;
			// A badge is shown only when pay_from is not blank and not "1", and groupid is "9",
			// "10" or "18". Every other case clears the compound drawables so a recycled row
			// cannot keep a previous badge.
			if (StringUtils.isNotBlank(friends.get(position).pay_from)
					&& !friends.get(position).pay_from.equals("1")) {
				if (friends.get(position).groupid.equals("9")) {
					identityDrawable = getResources().getDrawable(
							R.drawable.platinumlogo);
					// setCompoundDrawables uses the drawable's own bounds, so they must be set
					// here or the badge would draw at zero size.
					identityDrawable.setBounds(0, 0,
							identityDrawable.getMinimumWidth(),
							identityDrawable.getMinimumHeight());

					holder.nameView.setCompoundDrawables(null, null,
							identityDrawable, null);
				} else if (friends.get(position).groupid.equals("10")) {
					identityDrawable = getResources().getDrawable(
							R.drawable.goldlogo);
					identityDrawable.setBounds(0, 0,
							identityDrawable.getMinimumWidth(),
							identityDrawable.getMinimumHeight());

					holder.nameView.setCompoundDrawables(null, null,
							identityDrawable, null);
				} else if (friends.get(position).groupid.equals("18")) {
					identityDrawable = getResources().getDrawable(
							R.drawable.techlogo);
					identityDrawable.setBounds(0, 0,
							identityDrawable.getMinimumWidth(),
							identityDrawable.getMinimumHeight());

					holder.nameView.setCompoundDrawables(null, null,
							identityDrawable, null);
				} else {
					holder.nameView.setCompoundDrawables(null, null, null, null);
				}
			} else {
				holder.nameView.setCompoundDrawables(null, null, null, null);
			}
			ViewUtils.loadImage(MyfriendActivity.this, holder.avatarView,
					friends.get(position).thumb);
			// The mode is fixed for the activity's life, so hiding the group icon here is
			// consistent across recycled rows.
			if (getIntent().getStringExtra("from").equals("my")
					|| getIntent().getStringExtra("from").equals("user")) {
				holder.groupIconView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ShapeableImageView avatarView;
			ImageView groupIconView;
			TextView nameView, companyView;
		}

	}

}
