/*
 * Shows a pull-to-refresh list of club activities loaded from the server and opens a detail screen
 * for a tapped item. onViewCreated finds the list, calls getdata for the first load, then sets a
 * refresh listener that reloads the data and ends the spinner, and a click listener. Both loads
 * replace clubs with the response content and set a new HdAdapter, which reads clubs directly;
 * only getdata adds the footer view. HdAdapter binds each row's title, thumbnail, time and status.
 */
package com.velberex.shangjie.ver2.clubfragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.util.Gsontime;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.ver2.clubactivity.CTDetilActivity;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;
import com.velberex.shangjie.ver2.clubactivity.YXDetilActivity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HdFragment extends BaseFragment{
    /**
     * Shared by HdAdapter and the click handler. Each load replaces it wholesale instead of
     * changing it in place, and a new adapter is set right after.
     */
    private List<KSJClub.Club> clubs = new ArrayList<>();

    private PullToRefreshListView listView;
    private HdAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout params of its root are not
        // applied.
        View view=inflater.inflate(R.layout.mypay,null);
        return view;
    }
    /**
     * Runs the first load. Only a response with code 1 changes the list; otherwise, or on failure,
     * the list keeps whatever it showed before.
     */
    public void getdata(){
        KSJRestClient2.newInstance(getActivity()).executeClub(new Callback<KSJClub>() {
            @Override
            public void success(KSJClub ksjClub, Response response) {
                if(ksjClub.code==1){
                    clubs=ksjClub.data.content;
                    adapter = new HdAdapter();

                    listView.setAdapter(adapter);
                    // Each successful getdata call adds another footer. The refresh path does not
                    // add one, so refreshes do not stack footers.
                    listView.getRefreshableView().addFooterView(getfootview("nomore"));
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.mypay);
        getdata();
        //上拉，下来功能
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Repeats the getdata request without adding a footer. onRefreshComplete runs on
                // success, on other codes and on failure, so the spinner always stops.
                KSJRestClient2.newInstance(getActivity()).executeClub(new Callback<KSJClub>() {
                    @Override
                    public void success(KSJClub ksjClub, Response response) {
                        if(ksjClub.code==1){
                            clubs=ksjClub.data.content;
                            adapter = new HdAdapter();
                            listView.setAdapter(adapter);
                        }
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        listView.onRefreshComplete();
                    }
                });
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list header; the footer lies past the last item
                if (position < 1 || position > clubs.size()) {
                    return;
                }
                // The catid picks the detail screen. Any catid outside the three matched values
                // leaves intent null, so the tap does nothing.
                Intent intent=null;
                if(clubs.get(position-1).catid.equals("3671")){
                    intent=new Intent(getActivity(), LunDetilActivity.class);
                }else if(clubs.get(position-1).catid.equals("3672" )){
                    intent=new Intent(getActivity(), CTDetilActivity.class);
                }else if(clubs.get(position-1).catid.equals("3674" )){
                    intent=new Intent(getActivity(), YXDetilActivity.class);
                }
                if (intent!=null) {

                    // The detail screen receives the row's title, catid, id, groupids_view and
                    // auth_type as string extras.
                    intent.putExtra("title", clubs.get(position - 1).title);
                    intent.putExtra("catid", clubs.get(position - 1).catid);
                    intent.putExtra("id", clubs.get(position - 1).id);
                    intent.putExtra("groupids_view", clubs.get(position - 1).groupids_view);
                    intent.putExtra("auth_type", clubs.get(position - 1).auth_type);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Inflates the footer layout with no parent and returns it for addFooterView.
     */
    public View getfootview(String type){
        View header = getLayoutInflater(null).inflate(R.layout.layout_listshop_footer, null);
        return header;
    }
    class HdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only the data rows. The ListView wraps this adapter to add the header and
            // footer positions, which is why the click handler subtracts 1.
            return clubs.size();
        }

        @Override
        public Object getItem(int position) {
            return clubs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new view and holder are built only when convertView is null,
            // and otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.club_luntan_item, null);
                holder.big = (ImageView) convertView.findViewById(R.id.luntan_photo);
                holder.title = (TextView) convertView.findViewById(R.id.luntan_name);
                holder.state = (TextView) convertView.findViewById(R.id.luntan_zhuangtai);
                holder.time = (TextView) convertView.findViewById(R.id.luntan_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(clubs.get(position).title);

            // 判断网络情况是否显示列表图片
            if (NetworkUtils.canDownLoadImage(mContext)) {
                String thumbUrl=clubs.get(position).thumb;
                if(NullUtils.isNotEmpty(thumbUrl)){
                    KSJPicasso.with(mContext).load(thumbUrl)
                            .placeholder(R.drawable.list_item_default_img).error(R.drawable.list_item_default_img)
                            .into(holder.big);
                } else {
                    holder.big.setImageResource(R.drawable.list_item_default_img);
                }
            } else {
                holder.big.setImageResource(R.drawable.list_item_default_img);
            }
            // inputtime is passed as a string with three zeros appended, scaling it by 1000 before
            // Gsontime.getTime reads it; for example "1500000000" becomes "1500000000000".
            String starttime=Gsontime.getTime(clubs.get(position).inputtime+"000");
            holder.time.setText(  "活动时间:"+starttime);
            // Status values 1 and 2 show the same red label with no background. Any other value,
            // including an empty one, shows grey text on a grey shape. activitystatus must not be
            // null, or equals throws.
            if(clubs.get(position).activitystatus.equals("1")){
                holder.state.setTextColor(getResources().getColor(R.color.red));
                // Clears any grey shape that a recycled row may still carry from an ended
                // activity.
                holder.state.setBackgroundResource(0);
                holder.state.setText("报名中");
            }else if(clubs.get(position).activitystatus.equals("2")){
                //报名中
                holder.state.setTextColor(getResources().getColor(R.color.red));
                holder.state.setBackgroundResource(0);
                holder.state.setText("报名中");
            }else {
                holder.state.setTextColor(getResources().getColor(R.color.video_gray));
                holder.state.setBackgroundResource(R.drawable.club_hd_tx_grayshape);
                holder.state.setText("已结束");
            }
            return convertView;
        }
        /**
         * Holds the four child views of a row so that getView does not repeat the findViewById
         * lookups on recycled rows.
         */
        class ViewHolder {
            ImageView  big;
            TextView title;
            TextView state;
            TextView time;
        }
    }
}
