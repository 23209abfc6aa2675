/*
 * Shows a two-page ViewPager and keeps two sets of tabs in step with the shown page: the text tabs
 * zhanlue and business with a sliding underline image, and the image tabs club_zhanlue and
 * club_zhaoshang. A click on either set calls setCurrentItem. When the page then changes,
 * onPageSelected updates both sets, so taps and swipes end in the same selection state. The inner
 * PagerAdapter builds each page's fragment on demand and stores it in the activity's fields.
 * intiview must run after setContentView because it looks up views in that layout.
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
import com.velberex.shangjie.ui.fragment.BaseListFragment;
import com.velberex.shangjie.util.Util;
import com.velberex.shangjie.ver2.fragment.ClubBusinessFragment;
import com.velberex.shangjie.ver2.fragment.ClubZhanlueFragment;

public class ZiXunActivity extends BaseActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener{
	private TextView zhanlue,business;
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private ImageView below;
	/**
	 * Display width in pixels, read once in intiview; the underline's size and offsets are all
	 * derived from it.
	 */
	private int mScreenWidth;
	/**
	 * A quarter of the screen width, used as the underline's width.
	 */
	private int mItemWidth;
	private ImageView club_zhanlue,club_zhaoshang ;
	
	/**
	 * Assigned by PagerAdapter.getItem when the pager creates that page; null before then.
	 */
	private ClubZhanlueFragment clubZhanlueFragment;
	private ClubBusinessFragment clubBusinessFragment;

	private LinearLayout zixuntop;
	private ImageView mleftback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_zixun);
		setTitle("咨询");

		intiview();
	}
	
	
	public void intiview(){
		zixuntop = (LinearLayout) findViewById(R.id.zixun_topll);
		// mActionLayout comes from BaseActivity; hiding it leaves zixun_topll as the only top bar.
		mActionLayout.setVisibility(View.GONE);
		
		club_zhanlue = (ImageView) findViewById(R.id.club_zhanlue);
		  club_zhaoshang = (ImageView) findViewById(R.id.club_zhaoshang);
		  mleftback = (ImageView) findViewById(R.id.actionbar_left_btn5);
		  mleftback.setOnClickListener(this);
		zhanlue = (TextView) findViewById(R.id.club_zixun_zhanlue);
		// The pager starts on page 0, so the first tab of each set is marked selected to match.
		zhanlue.setSelected(true);
		club_zhanlue.setSelected(true);
		club_zhanlue.setOnClickListener(this);
		club_zhaoshang.setOnClickListener(this);
		business = (TextView) findViewById(R.id.club_zixun_business);
		zhanlue.setOnClickListener(this);
		business.setOnClickListener(this);
		
		below=(ImageView)findViewById(R.id.zixun_iv_sub);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mItemWidth = mScreenWidth / 4;
		
		// The underline is a 5px-high bar a quarter of the screen wide, with a left margin of an
		// eighth, which centres it under the left half. For example, at width 1080 the bar is 270
		// wide at margin 135, so it spans 135 to 405 and is centred at 270.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mItemWidth,5);
		lp2.setMargins(mScreenWidth / 8,8,0,  0);
		below.setLayoutParams(lp2);
		
		
		viewPager = (ViewPager) findViewById(R.id.zixun_fragment_pager);
		adapter = new PagerAdapter(getSupportFragmentManager());
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// Pads the top bar by the height that Util.getStatusHeight returns for this activity.
		zixuntop.setPadding(0, 	Util.getStatusHeight(this), 0, 0);
		
	}

	@Override
	public void onClick(View v) {
		// Text tabs update themselves and the underline through clickTv. Image tabs set their own
		// selection. Both then switch the page, and onPageSelected syncs the other set.
		switch(v.getId()){
		case R.id.club_zixun_zhanlue :
			clickTv(zhanlue);
			viewPager.setCurrentItem(0);
			
			break;
		case R.id.club_zixun_business :
			clickTv(business);
			viewPager.setCurrentItem(1);
			break;
		case R.id.actionbar_left_btn5 :
			onBackPressed();
			break;
		case R.id.club_zhanlue :
			club_zhanlue.setSelected(true);
			club_zhaoshang.setSelected(false);
			viewPager.setCurrentItem(0);
			break;
		case R.id.club_zhaoshang :
			club_zhanlue.setSelected(false);
			club_zhaoshang.setSelected(true);
			viewPager.setCurrentItem(1);
			break;
		}
	}
	
	/**
	 * Any view other than zhanlue is treated as business. The underline moves by half the integer
	 * screen width: at 1080 it shifts 540, spanning 675 to 945, which is the centre of the right
	 * half.
	 */
	private void clickTv(TextView tv){
		if(tv.equals(zhanlue)){
			zhanlue.setSelected(true);
			business.setSelected(false);
			below.setTranslationX(0.0F);
		}else{
			zhanlue.setSelected(false);
			business.setSelected(true);
			below.setTranslationX(mScreenWidth / 2);
		}
	}


	

	/**
	 * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
	 * when no fragment exists yet for a position. Position 0 yields a ClubZhanlueFragment and
	 * every other position yields a ClubBusinessFragment.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

        String[] titles = new String[]{"战略咨询", "招商咨询"};
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			BaseListFragment fragment =null;
			if(position==0){
				clubZhanlueFragment=new ClubZhanlueFragment();
				fragment=clubZhanlueFragment;
			}else{
				clubBusinessFragment= new 	ClubBusinessFragment();
				fragment=clubBusinessFragment;
			}
			return fragment;
		}
		
		@Override
		public int getCount() {
			// The page count comes from titles, so there are two pages.
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes titles directly; a position outside 0 or 1 would throw
			// ArrayIndexOutOfBoundsException.
			return titles[position];
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if(position==0){
			clickTv(zhanlue);
			club_zhanlue.setSelected(true);
			club_zhaoshang.setSelected(false);
		}else{
			clickTv(business);
			club_zhanlue.setSelected(false);
			club_zhaoshang.setSelected(true);
		}
	}
	
}
