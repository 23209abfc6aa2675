/*
 * Shows a strip of category columns above a ViewPager, with one InformationItemFragment page per
 * column. The column data is kept in four parallel lists: names, category ids, dirs and
 * descriptions. getsub or getsub2 rebuilds those lists from the "inti" preferences for the first
 * two slots and from the category content provider for the rest, and writes the provider rows back
 * under the same indexed preference keys. After each rebuild, initFragment creates the pages, a
 * new MyPagerAdapter is set on the pager, and initTabColumn draws one TextView per column. Tab
 * taps and page swipes are kept in step through selectTab. setChangelView and changecity replace
 * column data and then repeat that same rebuild sequence.
 */
package com.velberex.shangjie.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.api.KSJCategory;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.widget.ColumnHorizontalScrollView;
import com.velberex.shangjie.ver2.fragment.BaseFragment;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("CommitPrefEdits")
public class InformationFragment1 extends BaseFragment implements Callback<KSJCategory> {


    private ColumnHorizontalScrollView mFragmentTab;
    private LinearLayout mRadioGroup_content;
    private LinearLayout informa;
    private RelativeLayout pindao;
    public int TAB_INDEX_COUNT;
    public ImageView shade_left;
    public ImageView shade_right;
    private ViewPager mFragmentPager;
    private MyPagerAdapter mAdapetr;
    /**
     * 当前栏目的位置
     */
    private int columnSelectIndex = 0;
    /**
     * Page fragments in column order. initFragment clears and refills this list, and each new
     * MyPagerAdapter receives this same list object, not a copy.
     */
    private ArrayList<InformationItemFragment> fragments = new ArrayList<InformationItemFragment>();
    private int mScreenWidth = 0;
    /**
     * Width of one tab in pixels, a quarter of the screen width; it is only used on screens 1080
     * pixels wide or wider.
     */
    private int mItemWidth = 0;

    /**
     * Parallel column lists: entry i of tab, catid, catdir and des all describe column i, so every
     * change must keep them the same size and in the same order.
     */
    public ArrayList<String> tab = new ArrayList<String>();
    public ArrayList<String> catid = new ArrayList<String>();
    public ArrayList<String> catdir = new ArrayList<String>();
    public ArrayList<String> des = new ArrayList<String>();
    public ArrayList<String> des2=new ArrayList<String>();
    public ArrayList<String> des3=new ArrayList<String>();

    private BroadcastReceiver broadCastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_information, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        pindao = (RelativeLayout) view.findViewById(R.id.rl_column);
        informa = (LinearLayout) view.findViewById(R.id.informa);
        mFragmentTab = (ColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
        mFragmentTab.setBackgroundResource(R.color.white);

        mFragmentPager = (ViewPager) view.findViewById(R.id.fragment_pager);

        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);

        // Display width in pixels, taken from the default display; every tab width and the
        // tab-centering scroll are based on it.
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        // The order matters: the column lists must be filled before initFragment builds pages from
        // them, and the adapter must be set before initTabColumn calls setCurrentItem(0).
        getsub();

        initFragment();
        mAdapetr = new MyPagerAdapter(getChildFragmentManager(), fragments);
        mFragmentPager.setAdapter(mAdapetr);
        mFragmentPager.setOnPageChangeListener(pageListener);
        initTabColumn();
    }

    /**
     * 读取栏目：两个固定栏目，加上已订阅的分类（没有订阅时加上全部分类）
     */
    public void getsub() {


        // Mode 0 is MODE_PRIVATE. Slot 0 is overwritten with the fixed first column on every call,
        // and both size keys are reset to 2 before the provider rows are added.
        SharedPreferences sp = getActivity().getSharedPreferences("inti", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("name0", "精选");
        editor.putString("catid0", "2231");
        editor.putString("catdir0", "");
        editor.putString("des0", "ksjapp");
        editor.putInt("name_size", 2);
        editor.putInt("mysize", 2);
        editor.commit();

        tab.clear();
        catid.clear();
        catdir.clear();
        des.clear();

        ((BaseActivity) getActivity()).isSignIn();
        // Slot 1 is read back from whatever was stored earlier. On a first run nothing is stored,
        // so the defaults apply, for example catid "0" and catdir "quyujingji".
        for (int i = 0; i < 2; i++) {
            tab.add(sp.getString("name" + i, "区域经济"));
            des.add(sp.getString("des" + i, "local"));
            catid.add(sp.getString("catid" + i, "0"));
            catdir.add(sp.getString("catdir" + i, "quyujingji"));
        }
        // The first cursor holds only subscribed categories (sub = "1"); the second holds every
        // category and is used only when the first is empty.
        Cursor mCursor = getActivity().getContentResolver().query(KSJContract.Category.CONTENT_URI,
                KSJDatabaseSQL.CategoryQuery.PROJECTION, "sub = ? ", new String[]{"1"}, null);

        Cursor mCursor2 = getActivity().getContentResolver().query(KSJContract.Category.CONTENT_URI,
                KSJDatabaseSQL.CategoryQuery.PROJECTION, null, null, null);

        mCursor.moveToFirst();
        mCursor2.moveToFirst();

        // Example: with 3 subscribed rows, mysize becomes 5, rows are stored as name2 to name4,
        // and the lists grow to 5 entries. With no subscribed rows, all categories are added
        // instead.
        if (mCursor.getCount() >= 1) {


            SharedPreferences sp1 = getActivity().getSharedPreferences("inti", 0);
            SharedPreferences.Editor editor1 = sp1.edit();
            editor1.putInt("mysize", mCursor.getCount() + 2);

            for (int i = 0; i < mCursor.getCount(); i++) {
                // Columns are read by position from the projection: 2 is the name, 1 the category
                // id, 3 the dir and 7 the description. The +2 offset leaves the two fixed slots
                // untouched.
                editor1.putString("name" + (i + 2), mCursor.getString(2));
                editor1.putString("catid" + (i + 2), mCursor.getString(1));
                editor1.putString("catdir" + (i + 2), mCursor.getString(3));
                editor1.putString("des" + (i + 2), mCursor.getString(7));
                // commit runs inside the loop, so each row is written to disk synchronously before
                // the next one is read.
                editor1.commit();

                tab.add(mCursor.getString(2));
                des.add(mCursor.getString(7));
                catid.add(mCursor.getString(1));
                catdir.add(mCursor.getString(3));
                mCursor.moveToNext();

            }

        } else {


            SharedPreferences sp1 = getActivity().getSharedPreferences("inti", 0);
            SharedPreferences.Editor editor1 = sp1.edit();
            editor1.putInt("mysize", mCursor2.getCount() + 2);
            for (int i = 0; i < mCursor2.getCount(); i++) {
                editor1.putString("name" + (i + 2), mCursor2.getString(2));
                editor1.putString("catid" + (i + 2), mCursor2.getString(1));
                editor1.putString("catdir" + (i + 2), mCursor2.getString(3));
                editor1.putString("des" + (i + 2), mCursor2.getString(7));
                editor1.commit();

                tab.add(mCursor2.getString(2));
                des.add(mCursor2.getString(7));
                catid.add(mCursor2.getString(1));
                catdir.add(mCursor2.getString(3));
                mCursor2.moveToNext();

            }
        }
        // Both cursors are closed here, whichever branch ran.
        mCursor.close();
        mCursor2.close();


    }


    // 当栏目项发生变化时候调用
    @SuppressLint("CommitPrefEdits")
    public void setChangelView(ArrayList<String> newtab, ArrayList<String> newcatid, ArrayList<String> newslug, ArrayList<String> newdes) {
        // The fields now refer to the caller's list objects, so every later clear or add on them
        // also changes the caller's lists.
        this.tab = newtab;
        this.catid = newcatid;
        this.catdir = newslug;
        this.des = newdes;

        SharedPreferences sp = getActivity().getSharedPreferences("inti", 0);
        SharedPreferences.Editor mEdit1 = sp.edit();

        // Each key is removed and put again inside the same editor, so the put decides the stored
        // value.
        mEdit1.putInt("name_size", tab.size());
        for (int i = 0; i < tab.size(); i++) {
            mEdit1.remove("name" + i);
            mEdit1.putString("name" + i, tab.get(i));
        }
        mEdit1.commit();

        SharedPreferences.Editor mEdit2 = sp.edit();
        mEdit2.putInt("catid_size", catid.size());
        for (int i = 0; i < catid.size(); i++) {
            mEdit2.remove("catid" + i);
            mEdit2.putString("catid" + i, catid.get(i));
        }
        mEdit2.commit();

        SharedPreferences.Editor mEdit3 = sp.edit();
        // catdir_size is removed and then put again in the same editor, so the new size is what
        // gets stored.
        mEdit3.remove("catdir_size");
        mEdit3.putInt("catdir_size", catdir.size());
        for (int i = 0; i < catdir.size(); i++) {
            mEdit3.remove("catdir" + i);
            mEdit3.putString("catdir" + i, catdir.get(i));

        }
        mEdit3.commit();

        SharedPreferences.Editor mEdit4 = sp.edit();

        // Descriptions are stored without a size key, unlike the other three lists.
        for (int i = 0; i < des.size(); i++) {
            mEdit4.remove("des" + i);
            mEdit4.putString("des" + i, des.get(i));
        }
        mEdit4.commit();
        // The new lists must have at least two entries. The arguments are read before getsub2
        // clears the lists, so slot 1 keeps the new values, while slots from 2 on are rebuilt from
        // the provider and do not keep the rest of the new lists.
        getsub2(tab.get(1), catid.get(1), catdir.get(1), des.get(1));

        // Pages, adapter and tabs are rebuilt in the same order as in onViewCreated.
        initFragment();

        mAdapetr = new MyPagerAdapter(getChildFragmentManager(), fragments);
        mFragmentPager.setAdapter(mAdapetr);
        mAdapetr.notifyDataSetChanged();

        initTabColumn();
    }



    /**
     * 初始化Column栏目项
     */
    @SuppressLint("ResourceAsColor")
    private void initTabColumn() {
        // Old tabs are removed first so that the view at child index i always matches column i.
        mRadioGroup_content.removeAllViews();

        int count = tab.size();

        // Gives the scroll view the screen width, the tab row and both shade images before the
        // tabs are added.
        mFragmentTab.setParam2(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right);
        for (int i = 0; i < count; i++) {
            mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
            TextView localTextView = new TextView(getActivity());
            LinearLayout.LayoutParams params;
            // Below 1080 pixels, tabs wrap their text with wider padding. At 1080 or more, each
            // tab is fixed at a quarter of the width, for example 1440 / 4 = 360 pixels.
            if (mScreenWidth < 1080) {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                localTextView.setPadding(25, 10, 25, 10);
            } else {
                params = new LinearLayout.LayoutParams(mItemWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                localTextView.setPadding(5, 10, 5, 10);

            }
            localTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);

            localTextView.setBackgroundResource(R.drawable.radio_buttong_bg);

            localTextView.setGravity(Gravity.CENTER);
            // The view id equals the column index, so the click handler can use getId() as the
            // pager position.
            localTextView.setId(i);
            localTextView.setText(tab.get(i));
            localTextView.setMaxLines(1);

            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color));

            localTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    mFragmentPager.setCurrentItem(v.getId());
                    v.setSelected(true);


                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
        // At least one column must exist here; after getsub or getsub2 there are always at least
        // the two fixed slots.
        mRadioGroup_content.getChildAt(0).setSelected(true);
        mFragmentPager.setCurrentItem(0);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空
        int count = tab.size();
        TAB_INDEX_COUNT = tab.size();
        for (int i = 0; i < count; i++) {

            Log.e("定位", "i=" + i);

            // The first argument is catdir. The int is built by string concatenation, not
            // addition: catid "2231" gives "212231", which parses to 212231. A non-numeric catid,
            // or a result too large for an int, makes parseInt throw NumberFormatException. The
            // last argument is the column index.
            InformationItemFragment newfragment = new InformationItemFragment(catdir.get(i), Integer.parseInt(21 + catid.get(i)), true, catid.get(i), des.get(i), i);
            fragments.add(newfragment);


        }
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            // 选择状态
            selectTab(position);
            mFragmentPager.setCurrentItem(position);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // columnSelectIndex records the last selected column; it is only written here.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scrolls so that the chosen tab is centered. Example: with left 720, width 360 and a
            // 1440-pixel screen, 720 + 180 - 720 = 180, so the strip scrolls to x = 180. Every
            // pass of this loop computes the same target.
            int mRadioGroup_content_left = left + width / 2 - mScreenWidth / 2;
            mFragmentTab
                    .smoothScrollTo(mRadioGroup_content_left, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Replaced by the list passed to the constructor, so this adapter reads the fragment's own
         * list directly.
         */
        private ArrayList<InformationItemFragment> fragments = new ArrayList<InformationItemFragment>();

        public MyPagerAdapter(FragmentManager fm,
                              ArrayList<InformationItemFragment> fragments) {

            super(fm);
            this.fragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for each position, so the pages are the exact fragments
            // built by initFragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Both Retrofit callback bodies are empty, so a finished request does not change the columns.
     */
    @Override
    public void success(KSJCategory category, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }

    @Override
    public void onResume() {

        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void changecity(Intent intent) {
        SharedPreferences sp = getActivity().getSharedPreferences("inti", 0);
        final SharedPreferences.Editor mEdit1 = sp.edit();
        // The index defaults to 0 when the extra is missing, and it must be less than the number
        // of columns, or remove and getChildAt will fail.
        int index=intent.getIntExtra("index", 0);
        // Only name, catdir and catid are stored for the slot; its des value is left as it was.
        mEdit1.putString("name"+index, intent.getStringExtra("name"));
        mEdit1.putString("catdir"+index, intent.getStringExtra("catdir"));
        mEdit1.putString("catid"+index, intent.getStringExtra("catid"));
        mEdit1.commit();

        // Removing and then inserting at the same index swaps the value in place, so the list
        // sizes and the positions of the other columns stay the same.
        tab.remove(index);
        tab.add(index, intent.getStringExtra("name"));
        catid.remove(index);
        catid.add(index, intent.getStringExtra("catid"));
        catdir.remove(index);
        catdir.add(index, intent.getStringExtra("catdir"));
        for (int i = 0; i < catdir.size(); i++) {
            Log.e("city", tab.get(i) + catid.get(i) + catdir.get(i));
        }


        // Rebuilds the pages, adapter and tabs. initTabColumn selects column 0, and the two calls
        // below then move the pager and the highlight to the changed column.
        initFragment();
        mAdapetr = new MyPagerAdapter(getChildFragmentManager(), fragments);
        mFragmentPager.setAdapter(mAdapetr);
        mAdapetr.notifyDataSetChanged();
        initTabColumn();
        mFragmentPager.setCurrentItem(index);
        mRadioGroup_content.getChildAt(index).setSelected(true);

    }

    /**
     * Works like getsub, except that slot 1 is written from the arguments before it is read back.
     * The read-back uses null defaults, but each key in slots 0 and 1 was just committed above, so
     * those defaults are not returned for these two slots.
     */
    public void getsub2(String city, String ccatid, String ccatdir, String cdes) {


        SharedPreferences sp = getActivity().getSharedPreferences("inti", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("name0", "精选");
        editor.putString("catid0", "2231");
        editor.putString("catdir0", "");
        editor.putString("des0", "ksjapp");
        editor.putString("name1", city);
        editor.putString("catid1", ccatid);
        editor.putString("catdir1", ccatdir);
        // Slot 1 always gets the description "local", whatever cdes is.
        editor.putString("des1", "local");
        editor.putInt("name_size", 2);

        editor.commit();

        tab.clear();
        catid.clear();
        catdir.clear();
        des.clear();

        ((BaseActivity) getActivity()).isSignIn();
        for (int i = 0; i < 2; i++) {
            tab.add(sp.getString("name" + i, null));
            des.add(sp.getString("des" + i, null));
            catid.add(sp.getString("catid" + i, null));
            catdir.add(sp.getString("catdir" + i, null));
        }
        Cursor mCursor = getActivity().getContentResolver().query(KSJContract.Category.CONTENT_URI,
                KSJDatabaseSQL.CategoryQuery.PROJECTION, "sub = ? ", new String[]{"1"}, null);

        Cursor mCursor2 = getActivity().getContentResolver().query(KSJContract.Category.CONTENT_URI,
                KSJDatabaseSQL.CategoryQuery.PROJECTION, null, null, null);

        mCursor.moveToFirst();
        mCursor2.moveToFirst();
        // Uses the same selection as getsub: subscribed categories if there are any, otherwise
        // every category, stored from slot 2 onward.
        if (mCursor.getCount() >= 1) {


            SharedPreferences sp1 = getActivity().getSharedPreferences("inti", 0);
            SharedPreferences.Editor editor1 = sp1.edit();
            editor1.putInt("mysize", mCursor.getCount() + 2);

            for (int i = 0; i < mCursor.getCount(); i++) {
                editor1.putString("name" + (i + 2), mCursor.getString(2));
                editor1.putString("catid" + (i + 2), mCursor.getString(1));
                editor1.putString("catdir" + (i + 2), mCursor.getString(3));
                editor1.putString("des" + (i + 2), mCursor.getString(7));
                editor1.commit();

                tab.add(mCursor.getString(2));
                des.add(mCursor.getString(7));
                catid.add(mCursor.getString(1));
                catdir.add(mCursor.getString(3));
                mCursor.moveToNext();

            }

        } else {


            SharedPreferences sp1 = getActivity().getSharedPreferences("inti", 0);
            SharedPreferences.Editor editor1 = sp1.edit();
            editor1.putInt("mysize", mCursor2.getCount() + 2);
            for (int i = 0; i < mCursor2.getCount(); i++) {
                editor1.putString("name" + (i + 2), mCursor2.getString(2));
                editor1.putString("catid" + (i + 2), mCursor2.getString(1));
                editor1.putString("catdir" + (i + 2), mCursor2.getString(3));
                editor1.putString("des" + (i + 2), mCursor2.getString(7));
                editor1.commit();

                tab.add(mCursor2.getString(2));
                des.add(mCursor2.getString(7));
                catid.add(mCursor2.getString(1));
                catdir.add(mCursor2.getString(3));
                mCursor2.moveToNext();

            }
        }
        // Both cursors are closed on either branch once the lists are filled.
        mCursor.close();
        mCursor2.close();


    }


}
