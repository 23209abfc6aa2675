/*
 * Shows the signed-in account's level and points as HTML text with the numbers in red. It also
 * attaches an expandable list whose adapter is built over a list of Introduce items that starts
 * out empty.
 */
package com.velberex.shangjie.ver2;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.adapter.MessageExpandableListViewAdapter;
import com.velberex.shangjie.api.Introduce;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.LogUtils;
import com.velberex.shangjie.widget.NotMoveExpandableListView;

import java.util.ArrayList;

public class LevelActivity extends BaseActivity{

	private static final String TAG = LogUtils.makeLogTag("LevelActivity");
	
	@InjectView(R.id.user_jingyz)  TextView mUser_jingyz;
	@InjectView(R.id.notmoveexpandablelistview) NotMoveExpandableListView mNotmoveexpandablelistview;
	@InjectView(R.id.user_level) TextView mUser_level;
	
	ArrayList<Introduce> sdList = new ArrayList<Introduce>();
	
	MessageExpandableListViewAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ver2_level);
		setTitle("我的等级");
		// Must come after setContentView, because injection searches the content view that call
		// installs. Before it, every lookup would miss and throw.
		ButterKnife.inject(this);
		
		// getAccount() is used without a null check, so this screen expects a signed-in account.
		KSJSignIn signIn = getAccount();
		String level;
		// A point value of exactly "0" gives the first label. Any other value, null included,
		// gives "VIP" plus signIn.vip; for example, vip "3" gives "VIP3".
		if ("0".equals(signIn.point)) 
			level = "普通用户";
		else level = "VIP" + signIn.vip;
		
		String str = "<font color='red'>" + signIn.vip + "</font>级(" + level +")";
		mUser_level.setText(Html.fromHtml(str));
		str = "<font color='red'>" + signIn.point + "</font>分";
		mUser_jingyz.setText(Html.fromHtml(str));
		
		adapter = new MessageExpandableListViewAdapter(this, sdList, 0);
		mNotmoveexpandablelistview.setAdapter(adapter);
	}
	
}
