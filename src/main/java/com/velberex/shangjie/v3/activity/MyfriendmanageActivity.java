/*
 * Lets the user check friends in a pull-to-refresh list and delete them with one request. onCreate
 * loads the friend list into a FriendAdapter. Each row's check area adds or removes that friend's
 * userid in selectedIds, and leaves deleteButton selected only while ids remain. Tapping the
 * confirm view while it is selected joins the ids, sends the delete request, clears the selection
 * and reloads the list into a new adapter. The right title text closes the screen.
 */
package com.velberex.shangjie.v3.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class MyfriendmanageActivity extends BaseActivity implements View.OnClickListener{
	PullToRefreshListView listView;
	TextView deleteButton;
	FriendAdapter adapter;
	/**
	 * Holds the userids of the checked rows in the order they were checked. The row click handlers
	 * and the delete request both use this list.
	 */
	List<String> selectedIds = new ArrayList<>();
	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected boolean hasFooter() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightText:
			finish();
			break;
		case R.id.tv_confirm:
			// The selected state of this view serves as the "something is checked" flag, which the
			// row handlers keep in step, so a tap with nothing chosen does nothing.
			if (deleteButton.isSelected()) {
				StringBuffer stringBuffer = new StringBuffer();
				// Joins the ids with commas and no trailing separator; for example ["12","34"]
				// becomes "12,34".
				for (int i = 0; i < selectedIds.size(); i++) {

					if (i == selectedIds.size()-1) {
						stringBuffer.append(selectedIds.get(i)) ;
					} else {
						stringBuffer.append(selectedIds.get(i)+",");
					}
				}
				showLoading();
				ApiClient.getInstance(this).deleteFriendRequest(stringBuffer.toString(), new KsjSimpleCallback() {
					@Override
					protected void onFailure(int errorCode, String message) {
						dismissLoading();
						showTextToast(message);
					}

					@Override
					protected void onSuccess(int resultCode, KSJ data) {
						showTextToast("删除成功");
						// The selection is cleared before the reload so old ids cannot pre-check
						// rows of the new list.
						selectedIds.clear();
						deleteButton.setSelected(false);
						dismissLoading();
						// The deleted rows are not removed locally: the whole list is fetched
						// again and a new adapter replaces the old one.
						ApiClient.getInstance(MyfriendmanageActivity.this).loadFriendList(new KsjCallback<List<KSJFriend>> (){
							@Override
							protected void handleError(int code, String message) {
								// An error code of 0 replaces the list with an empty adapter,
								// while any other code leaves the current rows showing; the
								// message is shown in both cases.
								if (code == 0) {
									adapter = new FriendAdapter(new ArrayList<KSJFriend>());
									listView.setAdapter(adapter);
								}
								showTextToast(message);
							}

							@Override
							protected void handleData(int resultCode, List<KSJFriend> data) {
								adapter = new FriendAdapter(data);
								listView.setAdapter(adapter);
							}
						});
					}
				});
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriend_manage);
		listView = (PullToRefreshListView) findViewById(R.id.lv_list);
		setTitle("我的好友");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("取消");
		rightText.setOnClickListener(this);
		deleteButton = (TextView) findViewById(R.id.tv_confirm);
		deleteButton.setOnClickListener(this);
		ApiClient.getInstance(this).loadFriendList(new KsjCallback<List<KSJFriend>> (){
			@Override
			protected void handleError(int code, String message) {
				showTextToast(message);
			}

			@Override
			protected void handleData(int resultCode, List<KSJFriend> data) {
				adapter = new FriendAdapter(data);
				listView.setAdapter(adapter);
			}
		});
	}

	/**
	 * Adapter over one fetched friend list. A new instance is built on each load instead of this
	 * one being updated.
	 */
	class FriendAdapter extends BaseAdapter {
		List<KSJFriend> friends = new ArrayList<>();

		public FriendAdapter(List<KSJFriend> friends) {
			this.friends = friends;
		}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows read that holder back.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.b2b_adapter_friend, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.b2b_adapter_friend_name);
				holder.companyView = (TextView) convertView.findViewById(R.id.b2b_adapter_frined_company);
				holder.avatarView = (ShapeableImageView) convertView.findViewById(R.id.b2b_adapter_frined_avatar);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.b2b_friend_select);
				holder.checkArea = (LinearLayout) convertView.findViewById(R.id.b2b_friend_select_area);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			} 
			// realname is used when it has non-blank text; otherwise nickname is shown.
			if(StringUtils.isNotBlank(friends.get(position).realname)){
				holder.nameView.setText(friends.get(position).realname);
			}else{
				holder.nameView.setText(friends.get(position).nickname);
			}
			 // When pay_from is "1" the name has no icon. Otherwise the icons are cleared first
			 // and then set at the right end when groupid is "9", "10" or "18". Clearing first
			 // matters because a recycled row may still carry an icon from an earlier friend.
			 if (friends.get(position).pay_from.equals("1")) {
				 holder.nameView.setCompoundDrawables(null, null, null, null);
			   } else {
				   holder.nameView.setCompoundDrawables(null, null, null, null);
				   if (friends.get(position).groupid.equals("9")) {
					   Drawable drawable = getResources().getDrawable(R.drawable.icon_vip_user);
					   // setCompoundDrawables needs explicit bounds, which are taken from the
					   // drawable's minimum size.
					   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					   holder.nameView.setCompoundDrawables(null, null, drawable, null);
				   } 
					
					if (friends.get(position).groupid.equals("10")) {
						Drawable drawable = getResources().getDrawable(R.drawable.icon_company_manager);

						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						holder.nameView.setCompoundDrawables(null, null, drawable, null);
					} 
					if (friends.get(position).groupid.equals("18")) {
						Drawable drawable = getResources().getDrawable(R.drawable.icon_company_member);

						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						holder.nameView.setCompoundDrawables(null, null, drawable, null);
					} 
					
			}
			holder.companyView.setText(friends.get(position).company);
			ViewUtils.loadImageNoCache(MyfriendmanageActivity.this, holder.avatarView, friends.get(position).thumb);
			// The check mark is rebuilt from selectedIds on each bind rather than stored in the
			// view, so a recycled row does not carry another friend's mark.
			holder.checkBox.setSelected(selectedIds.contains(friends.get(position).userid));
			final ViewHolder finalHolder = holder;
			// A fresh listener is set on each bind so that the captured position belongs to the
			// row now shown.
			holder.checkArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the row: a checked row is unchecked and its userid removed, and an
					// unchecked row is checked and its userid added. In both branches deleteButton
					// ends up selected only if selectedIds is non-empty.
					if(finalHolder.checkBox.isSelected()) {
					
						finalHolder.checkBox.setSelected(false);
						MyfriendmanageActivity.this.selectedIds.remove(friends.get(position).userid);
		
						if (MyfriendmanageActivity.this.selectedIds.size() > 0) {
							MyfriendmanageActivity.this.deleteButton.setSelected(true);
						} else {
							MyfriendmanageActivity.this.deleteButton.setSelected(false);
						}
					} else {
						finalHolder.checkBox.setSelected(true);
						MyfriendmanageActivity.this.selectedIds.add(friends.get(position).userid);
						if (MyfriendmanageActivity.this.selectedIds.size() > 0) {
							MyfriendmanageActivity.this.deleteButton.setSelected(true);
						} else {
							MyfriendmanageActivity.this.deleteButton.setSelected(false);
						}
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView nameView, companyView;
			ShapeableImageView avatarView;
			ImageView checkBox;
			LinearLayout checkArea;
		}
	}

}
