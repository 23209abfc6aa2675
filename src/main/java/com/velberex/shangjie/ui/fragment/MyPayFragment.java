/*
 * Lists the user's orders in a pull-to-refresh list and lets each order be paid or deleted. The
 * order list is shared between the adapter, the refresh callback and the click handlers: refresh
 * replaces its contents, deletion removes entries, and each change is followed by
 * notifyDataSetChanged. A tap or long press maps the list position to an order and opens either
 * the payment screen or a dialog, depending on the order's status and product type. Deletion first
 * asks the server, and only on a code of 1 removes the matching row from the local order provider
 * and from the in-memory list.
 */
package com.velberex.shangjie.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.CircleTransform2;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.ver2.PayVipActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.velberex.shangjie.ver2.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyPayFragment extends BaseFragment {
    /**
     * Starts empty for the no-argument constructor; the two-argument constructor replaces it with
     * the caller's list, so refreshes and deletions here change that same list object.
     */
    List<KSJMyOrder> orders = new ArrayList<KSJMyOrder>();
    Context c;
    private int tab;
    private String delete;
    private PayAdapter adapter;
    private BroadcastReceiver broadCastReceiver;

    /**
     * The context may be null here; onViewCreated falls back to the hosting activity in that case.
     */
    public MyPayFragment(Context c, List<KSJMyOrder> orders) {
        this.c = c;
        this.orders = orders;
    }

    public MyPayFragment() {
    }

    /**
     * Removes only the first order whose trade_sn matches and stops; if no order matches, the list
     * is left unchanged.
     */
    private void removeOrder(String sn) {
        for (int i = 0; i < orders.size(); i++) {
            if (TextUtils.equals(sn, orders.get(i).trade_sn)) {
                orders.remove(i);
                return;
            }
        }
    }

    /**
     * Server callbacks can arrive after the fragment has left its activity, so the null check
     * avoids casting and calling through a missing activity.
     */
    private void dismissProgress() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Covers the no-argument constructor path, where no context was supplied.
        if (c == null) {
            c = getActivity();
        }
        final PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.mypay);

        listView.setDividerDrawable(null);
        // Set up before the listeners so the refresh and delete callbacks can notify it.
        adapter = new PayAdapter(listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // position 0 is the pull-to-refresh header
                if (position >= 1) {
                    setclick(parent, itemView, position - 1, id);
                }

            }
        });
        // The long-press listener goes on the inner refreshable ListView, and returning true
        // consumes the press. It applies the same header offset as a tap, so a long press behaves
        // like a tap.
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {
                if (position >= 1) {
                    setclick(parent, itemView, position - 1, id);
                }

                return true;
            }
        });


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh only rebuilds the list when it already holds orders and its first
                // order is unpaid. In that case only the unpaid orders from the response are kept.
                // An empty list, a first order with another status, a code other than 1 or empty
                // data all leave the list as it was.
                KSJRestClient2.newInstance(c).executeMyOrder(new Callback<KSJMyOrder>() {
                    @Override
                    public void success(KSJMyOrder result, Response response) {
                        if (result.code == 1 && result.data != null && !result.data.isEmpty()) {
                            if (orders.size() > 0) {
                                if (orders.get(0).status.equals("unpay")) {
                                    orders.clear();
                                    for (int i = 0; i < result.data.size(); i++) {
                                        if (result.data.get(i).status.equals("unpay")) {
                                            orders.add(result.data.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                        // Called on success and on failure, so the refresh indicator always stops
                        // whatever the response.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        listView.onRefreshComplete();
                    }
                });
            }
        });

        // The list view, not the inflated root, is handed to the base class.
        super.onViewCreated(listView, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        View view = inflater.inflate(R.layout.mypay_fragment, null);
        return view;
    }


    /**
     * position is an index into orders, already adjusted for the header row. sn is read now and
     * reused later by the delete callbacks to remove the local row and the list entry.
     */
    public void setclick(AdapterView<?> parent, View view, final int position, long id) {
        final String product_type = orders.get(position).product_type;
        final String sn = orders.get(position).trade_sn;
        final ContentResolver resolver = c.getContentResolver();
        if (orders.get(position).status.equals("unpay")) {
            // Unpaid orders with product type "2" go straight to the payment screen without a
            // dialog. Other unpaid types show a dialog with pay and delete buttons.
            if (product_type.equals("2")) {
                Intent intent = new Intent(c, PayVipActivity.class);
                intent.putExtra("trade_sn", orders.get(position).trade_sn);
                intent.putExtra("from", "unpay");
                intent.putExtra("shopname", "vip");
                intent.putExtra("price", orders.get(position).money);
                // Only when the catalogue name equals the membership-purchase label are the judge
                // and des extras added, and judge includes the signed-in account's username.
                if (orders.get(position).mag.catname.equals("会员购买")) {
                    intent.putExtra("judge", "file_cache_order" + ((BaseActivity) getActivity()).getAccount().username);
                    intent.putExtra("des", "会员购买");
                }
                // Three zeros are appended to the addtime string before it is formatted, scaling
                // the number by 1000. For example, "1700" becomes "1700000".
                String time = Gsontime.getTime(orders.get(position).addtime + "000");
                intent.putExtra("time", time);
                intent.putExtra("name", "name");


                startActivity(intent);
            } else {
                final Dialog avatarDialog = new Dialog(c, R.style.dialog);
                View avatarView = LayoutInflater.from(c).inflate(
                        R.layout.layout_chnage_order, null);
                avatarDialog.setContentView(avatarView);


                avatarDialog.show();
                //去付款
                avatarView.findViewById(R.id.from_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(c, PayVipActivity.class);
                        // Product type "3" is sent as shop, and every other unpaid type that
                        // reaches this dialog is sent as mag. This choice also decides how des is
                        // built below.
                        if (product_type.equals("3")) {
                            intent.putExtra("shopname", "shop");
                        } else {
                            intent.putExtra("shopname", "mag");
                        }
                        intent.putExtra("trade_sn", orders.get(position).trade_sn);


                        intent.putExtra("from", "unpay");
                        intent.putExtra("price", orders.get(position).money);
                        intent.putExtra("judge", "nodelete3");
                        if (product_type.equals("3")) {

                            intent.putExtra("des", orders.get(position).mag.catname);
                        } else {
                            // A month value of "12" is shown as one year. Any other value is shown
                            // as that many months, so "3" gives the catalogue name followed by
                            // "3个月".
                            if (orders.get(position).month.equals("12")) {
                                intent.putExtra("des", orders.get(position).mag.catname + "1年");
                            } else {
                                intent.putExtra("des", orders.get(position).mag.catname + orders.get(position).month + "个月");
                            }
                        }
                        String time = Gsontime.getTime(orders.get(position).addtime + "000");
                        intent.putExtra("time", time);
                        intent.putExtra("name", "name");
                        startActivity(intent);
                        // The dialog is dismissed after the payment activity is started.
                        avatarDialog.dismiss();
                    }
                });

                //删除订单
                avatarView.findViewById(R.id.from_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the user is not signed in, nothing happens and the dialog stays
                        // open.
                        if (((BaseActivity) getActivity()).isSignIn()) {
                            ((BaseActivity) getActivity()).showProgressDialog();

                            // The local provider row and the list entry are removed only after the
                            // server answers with code 1. Any other code, or a network failure,
                            // leaves both untouched and only closes the progress indicator and the
                            // dialog.
                            KSJRestClient2.newInstance(c).executeDeleteOrder(orders.get(position).trade_sn, orders.get(position).product_type, new Callback<KSJ>() {
                                @Override
                                public void success(KSJ result, Response response) {
                                    if (result.code == 1) {
                                        // Deletes every provider row whose trade_sn equals the sn
                                        // captured when the order was clicked.
                                        resolver.delete(KSJContract.MyOrder.CONTENT_URI, "trade_sn = ?  ", new String[]{sn});
                                        removeOrder(sn);
                                        adapter.notifyDataSetChanged();
                                        Log.i("order", "删除成功");
                                        avatarDialog.dismiss();
                                        dismissProgress();
                                    } else {
                                        Log.i("order", "删除失败");
                                        dismissProgress();
                                        avatarDialog.dismiss();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.i("order", "删除失败");
                                    dismissProgress();
                                    avatarDialog.dismiss();
                                }
                            });
                        }
                    }
                });


            }
        } else {


            // Orders that are not unpaid reuse the same dialog layout as a delete confirmation.
            // The title is made visible, the pay button becomes "yes" and the delete button
            // becomes "no".
            final Dialog avatarDialog = new Dialog(c, R.style.dialog);
            View avatarView = LayoutInflater.from(c).inflate(
                    R.layout.layout_chnage_order, null);
            avatarDialog.setContentView(avatarView);

            avatarDialog.show();
            //删除订单
            TextView textView = (TextView) avatarView.findViewById(R.id.title);
            TextView yes = (TextView) avatarView.findViewById(R.id.from_pay);
            TextView no = (TextView) avatarView.findViewById(R.id.from_delete);
            textView.setVisibility(View.VISIBLE);
            textView.setText("删除订单?");
            yes.setText("是");
            no.setText("否");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same sign-in check as the unpaid dialog: a signed-out user gets no request
                    // and the dialog stays open.
                    if (((BaseActivity) getActivity()).isSignIn()) {
                        ((BaseActivity) getActivity()).showProgressDialog();


                        // The same server-first deletion as the unpaid path, ending with the same
                        // local cleanup on code 1.
                        KSJRestClient2.newInstance(c).executeDeleteOrder(orders.get(position).trade_sn, orders.get(position).product_type, new Callback<KSJ>() {
                            @Override
                            public void success(KSJ result, Response response) {
                                if (result.code == 1) {
                                    resolver.delete(KSJContract.MyOrder.CONTENT_URI, "trade_sn = ?  ", new String[]{sn});
                                    removeOrder(sn);
                                    adapter.notifyDataSetChanged();
                                    avatarDialog.dismiss();
                                    dismissProgress();
                                    Log.i("order", "删除成功");
                                } else {
                                    dismissProgress();
                                    avatarDialog.dismiss();
                                    Log.i("order", "删除失败");
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                dismissProgress();
                                Log.i("order", "删除失败");
                                avatarDialog.dismiss();
                            }
                        });
                    }

                }
            });
            // Closes the dialog without contacting the server.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarDialog.dismiss();
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the fragment's orders field directly, so its count and rows always follow the current
     * list contents.
     */
    public class PayAdapter extends BaseAdapter {

        PullToRefreshListView listView;

        public PayAdapter(PullToRefreshListView listView) {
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
            // Row ids are just positions, so an id does not stay with an order after the list
            // changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(c).inflate(R.layout.mypayorder_item1, null);
            TextView name = (TextView) view.findViewById(R.id.order_name);
            TextView price = (TextView) view.findViewById(R.id.order_price);
            TextView time = (TextView) view.findViewById(R.id.order_time);
            TextView number = (TextView) view.findViewById(R.id.order_number);
            TextView pay = (TextView) view.findViewById(R.id.order_pay);
            name.setText(orders.get(position).mag.catname);
            price.setText("总价:" + orders.get(position).money + "元");
            time.setText(" " + Gsontime.getTime(orders.get(position).addtime + "000"));
            number.setText("订单号: " + orders.get(position).trade_sn);
            // Only the exact status "unpay" is shown as not completed; any other status is shown
            // as completed.
            if (orders.get(position).status.equals("unpay")) {
                pay.setText("未完成");
            } else {
                pay.setText("已完成");
            }
            final ImageView imageView = (ImageView) view.findViewById(R.id.order_photo);

            // An image string of zero or one characters skips loading, leaving whatever image the
            // row layout provides. Longer strings are loaded with a default placeholder and error
            // image and cropped by the circle transform.
            if (orders.get(position).mag.image.length() > 1) {

                KSJPicasso.with(c).load(orders.get(position).mag.image)
                        .placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img)
                        .transform(new CircleTransform2())
                        .into(imageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // The loaded image is stretched to fill the view. On error, the
                                // fallback image is centred instead.
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onError() {
                                imageView.setScaleType(ImageView.ScaleType.CENTER);
                            }
                        });

            }
            return view;
        }

    }

}
