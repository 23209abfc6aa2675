/*
 * Shows a grid of choices and returns the tapped one by broadcast. The "from" extra selects the
 * mode: "local" or "localcity" loads a city list, and any other value loads an industry list. Each
 * load's callback stores the list in a field and sets the matching adapter, and the click listener
 * reads that same field by position. A tapped city is also saved to shared preferences. The
 * activity finishes after the broadcast.
 */
package com.velberex.shangjie.v5.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJAllindustry;
import com.velberex.shangjie.api.KSJCity;
import com.velberex.shangjie.ui.BaseActivity;

import java.util.List;

public class CityChangeActivity extends BaseActivity {
  GridView gridView;
  /**
   * Set only in city mode, and always to the list the CityAdapter displays, so a grid position
   * indexes the same city here.
   */
  List<KSJCity.City> cities;
  /**
   * Set only in industry mode, and always to the list the IndustryAdapter displays.
   */
  List<KSJAllindustry> industries;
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
    setContentView(R.layout.activity_changecity);
    setTitle("城市切换");
    gridView=(GridView)findViewById(R.id.gridView);
    // The caller must supply the "from" extra, because equals is called on it directly.
    if(getIntent().getStringExtra("from").equals("local")||getIntent().getStringExtra("from").equals("localcity")){
      ApiClient.getInstance(this).loadLocalList(new KsjCallback<KSJCity>() {
        // Errors in city mode are dropped silently and the grid stays empty.
        @Override
        protected void handleError(int error_code, String error_msg) {

        }

        @Override
        protected void handleData(int total, KSJCity response) {
          if (response!=null){
            List<KSJCity.City> cityss=response.cities;
            // A null city list leaves the grid without an adapter, so nothing is shown and nothing
            // can be clicked.
            if (cityss!=null){
              cities=cityss;
              gridView.setAdapter(new CityAdapter(response.cities,CityChangeActivity.this));
            }
          }
        }
      });
    }else{
      ApiClient.getInstance(this).loadAllVipInfo(new KsjCallback<List<KSJAllindustry>>() {
        @Override
        protected void handleError(int error_code, String error_msg) {
          showTextToast(error_msg);
        }

        @Override
        protected void handleData(int total, List<KSJAllindustry> response) {
          // A null or empty result leaves the grid without an adapter.
          if (response!=null&&response.size()>0){
            industries=response;
            gridView.setAdapter(new IndustryAdapter(response,CityChangeActivity.this));
          }
        }
      });
    }
    // The listener is attached at once, before data arrives, but clicks can only happen after an
    // adapter has filled the grid, and by then the matching list field is set.
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent;
        if (getIntent().getStringExtra("from").equals("local")||getIntent().getStringExtra("from").equals("localcity")) {
          // Mode 0 is the private mode. Name and directory are written in two separate synchronous
          // commits under "localname" and "localdir".
          SharedPreferences prefer = getSharedPreferences("inti", 0);
          prefer.edit().putString("localname",cities.get(i).catname).commit();
          prefer.edit().putString("localdir",cities.get(i).catdir).commit();
          intent = new Intent();
          intent.setAction("com.velberex.shangjie.city");
          intent.putExtra("name",cities.get(i).catname);
          intent.putExtra("catdir",cities.get(i).catdir);
          // Passes back which of the two city modes made the request, so receivers can tell them
          // apart.
          intent.putExtra("from",getIntent().getStringExtra("from"));
        }else{
          intent = new Intent();
          intent.setAction("com.velberex.shangjie.clubcity");
          intent.putExtra("name",industries.get(i).name);
          intent.putExtra("id",industries.get(i).linkageid);
        }
        // Sent before finish so that registered receivers get the choice as this screen closes.
        sendBroadcast(intent);            //将intent广播出去
        finish();
      }
    });
  }

  /**
   * Shows each industry's name in a cell of the shared grid item layout.
   */
  class IndustryAdapter extends BaseAdapter {

    List<KSJAllindustry> industries;
    Context context;

    public IndustryAdapter(List<KSJAllindustry> data,Context ctx){
      industries=data;
      context=ctx;
    }
    @Override
    public int getCount() {
      return industries.size();
    }

    @Override
    public Object getItem(int i) {
      return industries.get(i);
    }

    @Override
    public long getItemId(int i) {
      // The position doubles as the id, because the items carry no id of their own here.
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      ViewHolder holder;
      // A fresh cell is inflated only when none is recycled, and its TextView is cached in the tag
      // so reused cells skip findViewById.
      if (view==null){
        holder=new ViewHolder();
        view= LayoutInflater.from(context).inflate(R.layout.gridview_item,null);
        holder.nameView=(TextView)view.findViewById(R.id.name);
        view.setTag(holder);
      }else{
        holder=(ViewHolder)view.getTag();
      }
      holder.nameView.setText(industries.get(i).name);
      return view;
    }
    class ViewHolder{
      TextView nameView;
    }
  }

  /**
   * Same holder pattern as IndustryAdapter, showing each city's catname.
   */
  class CityAdapter extends BaseAdapter {

    List<KSJCity.City> cities;
    Context context;

    public CityAdapter(List<KSJCity.City> data,Context ctx){
      cities=data;
      context=ctx;
    }
    @Override
    public int getCount() {
      return cities.size();
    }

    @Override
    public Object getItem(int i) {
      return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      ViewHolder holder;
      if (view==null){
        holder=new ViewHolder();
        view= LayoutInflater.from(context).inflate(R.layout.gridview_item,null);
        holder.nameView=(TextView)view.findViewById(R.id.name);

        view.setTag(holder);
      }else{
        holder=(ViewHolder)view.getTag();
      }
      holder.nameView.setText(cities.get(i).catname);
      return view;
    }
    class ViewHolder{
      TextView nameView;
    }
  }
}
