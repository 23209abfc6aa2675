/*
 * Displays payment orders handed in through the fragment arguments in a pull-to-refresh list, one
 * row per order. A tap or long press goes to handleOrderClick. There, unpaid VIP (type "2") and
 * points-shop (type "4") orders open their payment screens directly. Other unpaid orders get a
 * pay-or-cancel dialog, and non-unpaid orders get a delete prompt. The cancel and delete
 * listener/callback pairs read and change the package-visible orders list and orderAdapter,
 * removing the row when the server succeeds. A pull-down refresh refetches unpaid orders from the
 * server.
 */
package app.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.DateFormats;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.v3.activity.PayVipJfActivity;
import com.velberex.shangjie.ver2.PayVipActivity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment {
    Context context;
    /**
     * Replaced by the argument list in onViewCreated. The adapter reads this field on every call,
     * so it always sees the current list.
     */
    List<KSJMyOrder> orders = new ArrayList<>();
    OrderAdapter orderAdapter;

    /**
     * Stores the list as a Serializable under "orders", the key onViewCreated reads back.
     */
    public static OrderListFragment newInstance(ArrayList<KSJMyOrder> data) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putSerializable("orders", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout_* attributes are ignored.
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        PullToRefreshListView listView = view.findViewById(R.id.news_list);
        // The adapter rows and both dialogs use this context, so it must be set before the adapter
        // is attached.
        context = getActivity();
        // Assumes the fragment came from newInstance. Otherwise getArguments() returns null here.
        orders = (ArrayList<KSJMyOrder>) getArguments().getSerializable("orders");
        listView.setDividerDrawable(null);
        // Also kept in orderAdapter so the refresh handler and the delete/cancel callbacks can
        // notify it.
        listView.setAdapter(orderAdapter = new OrderAdapter(listView));
        // 单击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the pull-to-refresh header, so list position 3 maps to orders index 2.
                if (position >= 1) {//头部不算
                    OrderListFragment.this.handleOrderClick(parent, view, position - 1, id);
                }
            }
        });
        // 长单击事件
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 1) {//头部不算
                    OrderListFragment.this.handleOrderClick(parent, view, position - 1, id);
                }
                // Returning true marks the long press as consumed.
                return true;
            }
        });
        // 下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //重新加载所有未支付的订单
                ApiClient.getInstance(context).loadPaymentOrders(new KsjCallback<List<KSJMyOrder>>() {
                    @Override
                    protected void handleError(int code, String msg) {
                        listView.onRefreshComplete();
                    }

                    @Override
                    protected void handleData(int code, List<KSJMyOrder> data) {
                        // A null or empty server result leaves the current list as it is.
                        if (data != null && !data.isEmpty()) {
                            if (orders.size() > 0) {
                                // The list is rebuilt only when it currently starts with an unpaid
                                // order. Only "unpay" entries from the result are copied, so for
                                // statuses unpay, paid, unpay two orders remain. An empty list, or
                                // one whose first order is not "unpay", ignores the result.
                                if (orders.get(0).status.equals("unpay")) {
                                    orders.clear();
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).status.equals("unpay")) {
                                            orders.add(data.get(i));
                                        }
                                    }
                                    orderAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Stops the refresh indicator on every data path; handleError does the
                        // same for failures.
                        listView.onRefreshComplete();
                    }
                });
            }
        });
        // The superclass is handed listView rather than the inflated root, and only after all
        // listeners are wired.
        super.onViewCreated(listView, savedInstanceState);
    }

    //OrderAdapter
    public class OrderAdapter extends BaseAdapter {
        PullToRefreshListView listView;

        public OrderAdapter(PullToRefreshListView listView) {
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not follow an order once the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not used.
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_payment_order, null);
            TextView title = view.findViewById(R.id.order_name);
            TextView balance = view.findViewById(R.id.balance);
            TextView time = view.findViewById(R.id.time);
            TextView trade_sn = view.findViewById(R.id.trade_sn);
            TextView unpay = view.findViewById(R.id.unpay);
            title.setText(orders.get(position).mag.catname);
            // Product type "4" is priced in points (积分); every other type is shown in yuan (元).
            if (orders.get(position).product_type.equals("4")) {
                balance.setText("总价:" + orders.get(position).money + "积分");
            } else {
                balance.setText("总价:" + orders.get(position).money + "元");
            }
            // Appending "000" to addtime multiplies it by 1000 as a string, e.g. "1600000000"
            // becomes "1600000000000", before formatting.
            time.setText(" " + DateFormats.formatDate(orders.get(position).addtime + "000"));
            trade_sn.setText("订单号: " + orders.get(position).trade_sn);
            // Only "unpay" orders show the visible "未支付" tag; all others hide it with GONE so it
            // takes no space.
            if (orders.get(position).status.equals("unpay")) {//未支付时显示标记
                unpay.setVisibility(View.VISIBLE);
                unpay.setText("未支付");
            } else {
                unpay.setVisibility(View.GONE);
            }
            ShapeableImageView imageView = view.findViewById(R.id.image);
            ViewUtils.loadImageNoCache(requireContext(), imageView, orders.get(position).mag.image);
            ViewUtils.loadImage(requireContext(), imageView, orders.get(position).mag.image);
            return view;
        }
    }

    //订单项的单击逻辑
    public void handleOrderClick(AdapterView<?> parent, View view, int position, long id) {
        // position is already header-adjusted by the callers in onViewCreated.
        String product_type = orders.get(position).product_type;
        String trade_sn = orders.get(position).trade_sn;
        if (orders.get(position).status.equals("unpay")) {
            Intent intent;
            // Type "2" is a VIP purchase and goes straight to the VIP payment screen.
            if (product_type.equals("2")) {
                intent = new Intent(context, PayVipActivity.class);// 如果是vip
                intent.putExtra("trade_sn", orders.get(position).trade_sn);
                intent.putExtra("from", "unpay");
                intent.putExtra("shopname", "vip");
                intent.putExtra("price", orders.get(position).money);
                // "des" is added only when the category name is exactly "会员购买".
                if (orders.get(position).mag.catname.equals("会员购买"))
                    intent.putExtra("des", "会员购买");
                intent.putExtra("time", DateFormats.formatDate(orders.get(position).addtime + "000"));
                intent.putExtra("name", "name");

            } else if (product_type.equals("4")) {//积分商城
                intent = new Intent(getActivity(), PayVipJfActivity.class);
                intent.putExtra("trade_sn", orders.get(position).trade_sn);
                // Concatenating with "" passes the price as a String extra for this screen.
                intent.putExtra("price", "" + orders.get(position).money);
                intent.putExtra("des", orders.get(position).mag.catname);// 期刊名称
                intent.putExtra("time", DateFormats.formatDate(orders.get(position).addtime + "000"));
            } else {
                //订单项的删除弹窗
                Dialog dialog = new Dialog(context, R.style.RemoveTaskDialogStyle);
                LayoutInflater inflater = LayoutInflater.from(context);
                //弹窗内容
                View layout = inflater.inflate(R.layout.dialog_remove_task, null);
                dialog.setContentView(layout);
                dialog.show();
                layout.findViewById(R.id.comfim).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayVipActivity.class);
                        // Type "3" is paid as "shop"; every remaining type is sent as "mag".
                        if (product_type.equals("3")) {
                            intent.putExtra("shopname", "shop");
                        } else {
                            intent.putExtra("shopname", "mag");
                        }
                        intent.putExtra("trade_sn", orders.get(position).trade_sn);
                        intent.putExtra("from", "unpay");
                        intent.putExtra("price", orders.get(position).money);
                        intent.putExtra("judge", "nodelete3");
                        String des;
                        if (product_type.equals("3") || product_type.equals("4")) {
                            des = orders.get(position).mag.catname;
                        } else {
                            // Month "12" is shown as "1年" (one year). Any other value is shown as
                            // a count of months, e.g. month "6" gives catname + "6个月".
                            if (orders.get(position).month.equals("12")) {
                                des = orders.get(position).mag.catname + "1年";
                            } else {
                                des = orders.get(position).mag.catname + orders.get(position).month + "个月";
                            }
                        }
                        intent.putExtra("des", des);
                        intent.putExtra("time", DateFormats.formatDate(orders.get(position).addtime + "000"));
                        intent.putExtra("name", "name");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                // Cancel sends a server delete through CancelOrderListener, which removes the row
                // on success.
                layout.findViewById(R.id.cannel).setOnClickListener(new CancelOrderListener(this, position, dialog));
                // Returns early because intent is never assigned on this path.
                return;
            }
            // Reached only for types "2" and "4", which built an intent above.
            startActivity(intent);
        } else {
            //单击以后跳出删除提示
            Dialog dialog = new Dialog(context, R.style.RemoveTaskDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(context);
            //弹窗内容
            View layout = inflater.inflate(R.layout.dialog_remove_task, null);
            dialog.setContentView(layout);
            dialog.show();
            TextView title = layout.findViewById(R.id.title);
            TextView comfim = layout.findViewById(R.id.comfim);
            TextView cannel = layout.findViewById(R.id.cannel);
            title.setVisibility(View.VISIBLE);
            title.setText("删除订单?");
            comfim.setText("是");
            cannel.setText("否");
            // "是" (yes) deletes through DeleteOrderListener. The dialog stays open until its
            // callback dismisses it.
            comfim.setOnClickListener(new DeleteOrderListener(this, position, dialog));
            cannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "否" (no) only closes the dialog and leaves the order in place.
                    dialog.dismiss();
                }
            });
        }
    }
}
