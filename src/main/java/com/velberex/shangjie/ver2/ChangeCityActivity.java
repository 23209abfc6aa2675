/*
 * City picker that reads every city from the content provider, sorts the names by the first letter
 * of their pinyin, and lists them with a sidebar that jumps to a letter. It also keeps up to five
 * recent cities in the "inti" preferences under the keys city0–4, cityid0–4 and citydir0–4. On the
 * first run (hascity unset) the first provider rows seed that list; later runs read it back, with
 * fixed defaults for missing keys. Picking a city broadcasts its name, id and dir, moves it to the
 * front of the recent list when it isn't already there, and opens FragmentTab.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJCity;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.widget.citychange.CharacterParser;
import com.velberex.shangjie.widget.citychange.PinyinComparator;
import com.velberex.shangjie.widget.citychange.Sidebar;
import com.velberex.shangjie.widget.citychange.SortAdapter;
import com.velberex.shangjie.widget.citychange.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeCityActivity extends BaseActivity {
	private ListView sortListView;
	private Sidebar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Sorted rows behind the main list; filled at the end of initViews, before any tap can rebuild
	 * the adapter from it.
	 */
	private List<SortModel> SourceDateList;
	
	private PinyinComparator pinyinComparator;
	@SuppressWarnings("unused")
	private TextView nowcity;
	@SuppressWarnings("unused")
	private ListView likecity;
	private List<KSJCity.City> likecitys=new ArrayList<KSJCity.City>();
	/**
	 * Names in provider order; entry i corresponds to entry i of the City list built in initViews.
	 */
	private ArrayList<String> city=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changecity);
		setTitle("城市切换");
		initViews();

	}

	private void initViews() {
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		characterParser=CharacterParser.getInstance();
		pinyinComparator=new PinyinComparator();
		sideBar = (Sidebar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        final List<KSJCity.City> list=new ArrayList<>();
        Cursor cursor = getContentResolver().query(
                KSJContract.City.CONTENT_URI ,
                KSJDatabaseSQL.CityQuery.PROJECTION, null, null, null);
        // Columns 1, 2 and 3 of the projection supply the name, id and dir passed to each City.
        cursor.moveToFirst();
        for(int i=0;i<cursor.getCount();i++){
        	city.add(i, cursor.getString(1));	
        	KSJCity.City categroy=new KSJCity().new City(cursor.getString(1),cursor.getString(2),cursor.getString(3));
        	list.add(categroy);
        	cursor.moveToNext();
        }
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first two rows are headers, not cities
				if (position >= 2) {
					Intent intent = new Intent();
					intent.setAction("com.velberex.shangjie.city");
					// Matching is by name, so when two provider rows share a name the first one
					// wins.
					for (int i = 0; i < list.size(); i++) {
						if (((SortModel) adapter.getItem(position)).getName()
								.equals(list.get(i).catname)) {
							intent.putExtra("name", list.get(i).catname);
							intent.putExtra("catid", list.get(i).catid);
							intent.putExtra("catdir", list.get(i).catdir);
							intent.putExtra("index", 1);
							sendBroadcast(intent);
							boolean haslikecity=true;
							// A slot never written reads back as the default name, so picking a
							// city with that name counts as already present.
							for(int j=0;j<5;j++){
								String getcityname=getSharedPreferences("inti", 0).getString("city"+j, "重庆");
								if(getcityname.equals(list.get(i).catname)){
									haslikecity=false;
									break;
								}
							}
							if(haslikecity){
								// Copies slots top-down (3→4, 2→3, 1→2, 0→1) so each is read
								// before it is overwritten; for [A,B,C,D,E], picking F gives
								// [F,A,B,C,D].
								for(int j=4;j>=1;j--){
									getSharedPreferences("inti", 0).edit().putString("city"+j, getSharedPreferences("inti", 0).getString("city"+(j-1), "重庆")).commit();
									getSharedPreferences("inti", 0).edit().putString("cityid"+j, getSharedPreferences("inti", 0).getString("cityid"+(j-1), "3693")).commit();
									getSharedPreferences("inti", 0).edit().putString("citydir"+j, getSharedPreferences("inti", 0).getString("citydir"+(j-1), "chongqing")).commit();
								}	
								getSharedPreferences("inti", 0).edit().putString("city"+0, list.get(i).catname).commit();
								getSharedPreferences("inti", 0).edit().putString("cityid"+0, list.get(i).catid).commit();
								getSharedPreferences("inti", 0).edit().putString("citydir"+0, list.get(i).catdir).commit();
								likecitys.clear();
								for(int k=0;k<5;k++){
									KSJCity.City likecity=new KSJCity().new City(getSharedPreferences("inti", 0).getString("city"+k, "重庆"), getSharedPreferences("inti", 0).getString("cityid"+k, "3693"), getSharedPreferences("inti", 0).getString("citydir"+k, "chongqing"));
									likecitys.add(likecity);
								}
								adapter=new SortAdapter(getApplicationContext(), SourceDateList, likecitys);
								sortListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}
					// Runs for any row at position 2 or more, even when no provider city matched
					// the name.
					Intent intent2 = new Intent(ChangeCityActivity.this,
							FragmentTab.class);
					startActivity(intent2);
				}
			}

		});

        // A missing "hascity" reads as true, so the seeding branch runs on first launch and then
        // sets it false.
        boolean hasshaedprefrencescity=getSharedPreferences("inti", 0).getBoolean("hascity", true);
        if(hasshaedprefrencescity){
        	if(cursor.getCount()>=5){
        		cursor.moveToFirst();
		        for(int i=0;i<5;i++){
		        	KSJCity.City category=new KSJCity().new City(cursor.getString(1),cursor.getString(2),cursor.getString(3));
		        	likecitys.add(category);	
		        	getSharedPreferences("inti", 0).edit().putString("city"+i, cursor.getString(1)).commit();
					getSharedPreferences("inti", 0).edit().putString("cityid"+i, cursor.getString(2)).commit();
					getSharedPreferences("inti", 0).edit().putString("citydir"+i, cursor.getString(3)).commit();
		        	cursor.moveToNext();
		        }	
        	}else{
        		// With fewer than five rows the remaining slots stay unwritten, and later runs
        		// fill them with the defaults.
        		cursor.moveToFirst();
		        for(int i=0;i<cursor.getCount();i++){
		        	KSJCity.City category=new KSJCity().new City(cursor.getString(1),cursor.getString(2),cursor.getString(3));
		        	likecitys.add(category);
		        	getSharedPreferences("inti", 0).edit().putString("city"+i, cursor.getString(1)).commit();
					getSharedPreferences("inti", 0).edit().putString("cityid"+i, cursor.getString(2)).commit();
					getSharedPreferences("inti", 0).edit().putString("citydir"+i, cursor.getString(3)).commit(); 	
		        	cursor.moveToNext();
		        }
        	}
        	getSharedPreferences("inti", 0).edit().putBoolean("hascity", false).commit();
        }else{
        	for(int i=0;i<5;i++){
        		KSJCity.City likecity=new KSJCity().new City(getSharedPreferences("inti", 0).getString("city"+i, "重庆"), getSharedPreferences("inti", 0).getString("cityid"+i, "3693"), getSharedPreferences("inti", 0).getString("citydir"+i, "chongqing"));
        		likecitys.add(likecity);
        	}
        }
        // Closing is safe here because the click handler uses the copied list, not the cursor.
        cursor.close();
		SourceDateList=filledData(city); 
		Collections
		.sort(SourceDateList, pinyinComparator); 
		adapter = new SortAdapter(this, SourceDateList,likecitys);
		sortListView.setAdapter(adapter); 
		sideBar.setOnTouchingLetterChangedListener(new  Sidebar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no name starts with that letter; the +2 skips the two header rows noted
				// in the click handler.
				int position=adapter.getPositionForSection(s.charAt(0));
				if(position!=-1)
				{
					sortListView.setSelection(position+2);
				} 
			}
		});
		
	}
	/**
	 * The section letter is the uppercased first character of the pinyin: a name whose pinyin
	 * begins "chong" gets "C", and anything outside A–Z gets "#". An empty pinyin string makes
	 * substring throw.
	 */
	private List<SortModel> filledData(ArrayList<String> date){
		List<SortModel> mSortList=new ArrayList<SortModel>(); 
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel=new SortModel();
			sortModel.setName(date.get(i));
			String pinyin=characterParser.getSelling(date.get(i));
			String sortString=pinyin.substring(0,1).toUpperCase();
			if(sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
}
