/*
 * Hosts four club fragments in a ViewPager, with four tab TextViews and a thin indicator image
 * under the selected tab. Tab taps and page swipes both go through clickTv, which selects exactly
 * one tab and slides the indicator by a multiple of mwidth. The last selected page is kept in the
 * static CURRENT, and onResume returns the pager to it. The fragments are created once in inti,
 * and ClubPagerAdapter hands them out by position.
 */
package com.velberex.shangjie.ver2;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.UIUtils;
import com.velberex.shangjie.ver2.clubfragment.HdFragment;
import com.velberex.shangjie.ver2.clubfragment.LiveFrament;
import com.velberex.shangjie.ver2.clubfragment.NcFragment;
import com.velberex.shangjie.ver2.clubfragment.ViFragment;

public class ClubActivity extends BaseActivity implements View.OnClickListener {

	private TextView tx_activity;
	private TextView tx_neican;
	private TextView tx_live;
	private TextView tx_visit;
	private ImageView  iv_sub;
	private ViewPager  pager;
	

	private ClubPagerAdapter  adapter;
	private HdFragment mHdFragment;
	private NcFragment mNcFragment;
	private LiveFrament mLiveFrament;
	private ViFragment mViFragment;
	
	private int mwidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_club);
		setTitle("俱乐部");
		inti();
	}
	
	public void inti(){
		
		
		pager=(ViewPager)findViewById(R.id.club_viewpager);
		
		
		tx_activity=(TextView)findViewById(R.id.club_activity_tx);
		tx_neican=(TextView)findViewById(R.id.club_neican_tx);
		tx_live=(TextView)findViewById(R.id.club_live_tx);
		tx_visit=(TextView)findViewById(R.id.club_visit_tx);
		
		iv_sub=(ImageView)findViewById(R.id.iv_sub);
		
		// On screens narrower than 200dp the indicator is hidden and mwidth stays 0, so the
		// translations in clickTv move nothing visible.
		if (getScreenWidth() < UIUtils.dip2px(this, 200)) {
			iv_sub.setVisibility(View.GONE);
		} else {
			int ivwidth=UIUtils.dip2px(this, 45);
			// Tab width is the screen width minus 20dp of padding, split four ways. For example, a
			// 1080px screen at 3x density gives (1080 - 60) / 4 = 255px per tab.
			mwidth=(getScreenWidth() - UIUtils.dip2px(this,20))/4;
			
			// center the indicator under the first of the four tabs
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ivwidth,UIUtils.dip2px(this, 2));
			// The left margin is half a tab, minus half the 45dp indicator, plus the 10dp left
			// padding. With the numbers above that is 127 - 67 + 30 = 90px.
			params.setMargins(((getScreenWidth() - UIUtils.dip2px(this,20))/4/2)-(ivwidth/2)+UIUtils.dip2px(this,10), 0, 0, 0);
			iv_sub.setLayoutParams(params);
		}
		
		mRightBtn.setVisibility(View.GONE);
		mRightBtn.setImageBitmap(readBitMap(R.drawable.xiaoxi));
		mHdFragment= new HdFragment();
		mNcFragment = new NcFragment();
		mLiveFrament = new LiveFrament();
		mViFragment = new ViFragment();
		
		adapter=new ClubPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		
		tx_activity.setOnClickListener(this);
		tx_neican.setOnClickListener(this);
		tx_live.setOnClickListener(this);
		tx_visit.setOnClickListener(this);
		
		// Swiping updates the tab highlight through the same clickTv that taps use. Any position
		// above 2 falls to the visit tab.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position==0){
					clickTv(tx_activity);
				}else if(position==1){
					clickTv(tx_neican);
				}else if(position==2){
					clickTv(tx_live);
				}else{
					clickTv(tx_visit);
				}
				
				// Only page changes write CURRENT. Because the field is static, it outlives this
				// instance and is shared by every ClubActivity.
				CURRENT = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_activity_tx:
			clickTv(tx_activity);
			// clickTv runs before setCurrentItem. When the page actually changes, onPageSelected
			// calls clickTv again with the same tab, which only sets the same state again.
			pager.setCurrentItem(0);
			break;
		case R.id.club_neican_tx:
			clickTv(tx_neican);
			pager.setCurrentItem(1);
			break;
		case R.id.club_live_tx:
			clickTv(tx_live);
			pager.setCurrentItem(2);
			break;
		case R.id.club_visit_tx:
			clickTv(tx_visit);
			pager.setCurrentItem(3);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Compares the given view with the tab fields by equals. Anything that matches none of the
	 * first three is treated as the visit tab.
	 */
	private void clickTv(TextView tv){
		if(tv.equals(tx_activity)){
			tx_activity.setSelected(true);
			tx_neican.setSelected(false);
			tx_live.setSelected(false);
			tx_visit.setSelected(false);
			iv_sub.setTranslationX(0);
		}else if(tv.equals(tx_neican)){
			tx_activity.setSelected(false);
			tx_neican.setSelected(true);
			tx_live.setSelected(false);
			tx_visit.setSelected(false);
			iv_sub.setTranslationX(mwidth);
		}else if(tv.equals(tx_live)){
			tx_activity.setSelected(false);
			tx_neican.setSelected(false);
			tx_live.setSelected(true);
			tx_visit.setSelected(false);
			iv_sub.setTranslationX(mwidth*2);
		}else{
			tx_activity.setSelected(false);
			tx_neican.setSelected(false);
			tx_live.setSelected(false);
			tx_visit.setSelected(true);
			iv_sub.setTranslationX(mwidth*3);
		}
	}

	

	
	class ClubPagerAdapter extends FragmentPagerAdapter{

		public ClubPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the instances built in inti rather than new fragments. Every position above
			// 2 maps to mViFragment.
			return arg0== 0? mHdFragment : 
					arg0== 1 ? mNcFragment : 
						arg0 == 2 ? mLiveFrament : mViFragment;
						
		}

		@Override
		public int getCount() {
			
			return 4;
		}
		
	}
	
	@Override
	public void onLeftClick(View v) {
		// Starts FragmentTab before passing the click to the base handler.
		gotoActivity(FragmentTab.class);
		super.onLeftClick(v);
	}

	
	public static int CURRENT = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the page last selected in any ClubActivity. CURRENT stays 0 until a page change
		// happens.
		pager.setCurrentItem(CURRENT);
	}
	
}
