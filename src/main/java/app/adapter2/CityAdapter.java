/*
 * Shows a list of IdName entries as one-line city rows, binding only each entry's name. Rows are
 * recycled through a holder kept in the view's tag, so the layout is inflated only when no old row
 * is offered.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.IdName;
import com.velberex.shangjie.api.KSjAllCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据适配器
 */

public class CityAdapter extends BaseAdapter {
    Context context;
    KSjAllCity cityData;
    List<IdName> cities = new ArrayList<>();
    LayoutInflater inflater;
    public CityAdapter(Context context, List<IdName> cityList, KSjAllCity cityData){
        this.context = context;
        // The list is kept by reference, so getCount and getView always read whatever it holds at
        // draw time.
        this.cities = cityList;
        this.cityData = cityData;
        inflater = LayoutInflater.from(context);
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
        CityViewHolder viewHolder;
        if(view == null){
            view = inflater.inflate(R.layout.shop_city_layout,null);
            viewHolder = new CityViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.city_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) view.getTag();
        }

        // Each bind overwrites the name, so a recycled row never keeps the previous city.
        viewHolder.nameView.setText(cities.get(i).name);

        return view;
    }

    class CityViewHolder{
        TextView nameView;
    }
}
