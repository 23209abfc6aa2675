/*
 * Shows a points-shop page: a pull-to-refresh list of shops under a header that holds the user's
 * points, a sign-task button and an optional horizontal goods strip. onViewCreated loads shops
 * once, installs the shop adapter, keeps the response's top goods, then builds and adds the
 * header, so createHeaderView reads goods and assigns goodsRecycler only after that load. Pulling
 * to refresh reloads shops and swaps the adapter without rebuilding the header. The goods strip's
 * visibility is saved in shared preferences and toggled by a switch. Tapping the sign button
 * submits the task, shows a reward dialog and reloads the point total.
 */
package app.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJPoint;
import com.velberex.shangjie.api.KSJShop;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.HelpActivity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.ShopAdapter;

import adapter.EmptyStateAdapter;
import adapter.GoodsListAdapter;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;

import app.util.StringUtils;
import app.util.ViewUtils;

// 积分商城页
public class ShopFragment2 extends BaseFragment {


    PullToRefreshListView shopList;
    private ShopAdapter shopAdapter;

    /**
     * Each successful shop load replaces this list as a whole; nothing is appended to it.
     */
    private List<KSJShop.Shop> shops = new ArrayList<>();
    /**
     * Starts empty and is replaced only when a load returns a non-empty top list, so an empty top
     * keeps the previous goods.
     */
    private List<KSJShop.Goods> goods = new ArrayList<>();
    private GoodsListAdapter goodsAdapter;

    /**
     * Created by the first reward dialog and reused after that, together with dialogView.
     */
    Dialog dialog;
    View dialogView;
    /**
     * Assigned in createHeaderView. onGoodsToggled dereferences it, so the toggle must not fire
     * before the header is built.
     */
    private RecyclerView goodsRecycler;

    public ShopFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop2, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shopList = view.findViewById(R.id.shop_list);
        shopList.setDividerDrawable(null);

        // A refresh repeats the first load's shop query but adds no header, so the header from the
        // first load is the only one.
        shopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ApiClient.getInstance(getActivity())
                        .loadShops("1", 1, new KsjCallback<KSJShop>() {
                            @Override
                            protected void handleError(int code, String error){
                                // Callbacks can arrive after the fragment has left its activity,
                                // and returning early avoids using a null context.
                                if(getActivity() == null) return;
                                shopList.onRefreshComplete();
                                shopList.setAdapter(new EmptyStateAdapter(getActivity()));
                                showToast("网络不给力");
                            }

                            @Override
                            protected void handleData(int code, KSJShop ksj){
                                if(getActivity() == null) return;
                                if(ksj == null) return;
                                shops = ksj.content;

                                // Each refresh builds a new adapter around the returned list
                                // instead of updating the old adapter.
                                shopAdapter = new ShopAdapter(shops, getActivity(), "jfshop");
                                shopList.setAdapter(shopAdapter);
                                shopAdapter.notifyDataSetChanged();

                                shopList.onRefreshComplete();
                            }
                        });
            }
        });

        // First load. On success it sets the shop adapter, keeps top goods if any, then adds the
        // header, which is built here so it sees the fresh goods list.
        ApiClient.getInstance(getActivity())
                .loadShops("1", 1, new KsjCallback<KSJShop>() {
                    @Override
                    protected void handleError(int code, String error){
                        if(getActivity() == null) return;
                        // Unlike the refresh path, a failed first load shows the empty-state
                        // adapter without a toast and never adds the header.
                        shopList.setAdapter(new EmptyStateAdapter(getActivity()));
                    }

                    @Override
                    protected void handleData(int code, KSJShop ksj){
                        if(getActivity() == null) return;
                        if(ksj == null) return;
                        shops = ksj.content;

                        shopAdapter = new ShopAdapter(shops, getActivity(), "jfshop");
                        shopList.setAdapter(shopAdapter);

                        // A null or empty top leaves goods unchanged. On the first load that is
                        // the initial empty list, which sends createHeaderView down its
                        // empty-goods branch.
                        if(ksj.top != null && ksj.top.size() > 0) {
                            goods = ksj.top;
                        }
                        shopList.getRefreshableView().addHeaderView(createHeaderView());
                    }
                });

    }

    // 保存商品栏开关状态并切换显示
    private void onGoodsToggled(LinearLayoutCompat fl, CompoundButton p1, boolean p2) {
        SharedPreferences prefrences = requireContext().getSharedPreferences(
                "inti", Context.MODE_PRIVATE);
        // commit saves the switch state synchronously, then the goods list and the fl container
        // are shown or hidden together.
        prefrences.edit().putBoolean("goodenable", p2).commit();
        if (p2)
        {
            goodsRecycler.setVisibility(View.VISIBLE);
            fl.setVisibility(View.VISIBLE);
        }
        else
        {
            goodsRecycler.setVisibility(View.GONE);
            fl.setVisibility(View.GONE);
        }
    }

    public View createHeaderView()
    {
        View headView = getLayoutInflater().inflate(R.layout.head_shoppage_hot,null);

        TextView pointText= headView.findViewById(R.id.username);
        TextView helpText = headView.findViewById(R.id.help_item);

        SwitchCompat showGoods = headView.findViewById(R.id.showgdoos);
        ImageView ivHelp = headView.findViewById(R.id.help_iv);
        LinearLayoutCompat fl = headView.findViewById(R.id.viewlin);
        ShapeableImageView img = headView.findViewById(R.id.header_signtask);
        ViewUtils.loadResImage(requireContext(), img, R.drawable.profile_head);
        // The host activity is cast to BaseActivity here and in the click handler, so the fragment
        // must be hosted by one.
        boolean isLoggedIn = ((BaseActivity)getActivity()).isLoggedIn();
        if (isLoggedIn){
            pointText.setVisibility(View.VISIBLE);
            // When logged in, the point text comes from the stored sign-in data; when logged out,
            // the label is set and then hidden.
            pointText.setText(((BaseActivity)getActivity()).loadSignIn().point);
        }else{
            pointText.setText("未登录");
            pointText.setVisibility(View.GONE);

        }
        // 根据签到状态设置按钮选中
        ApiClient.getInstance(getActivity()).checkSignTask(new KsjSimpleCallback(){
                @Override
                protected void onFailure(int code, String error) {
                    // A failed check leaves the button unselected, so a tap submits the task. A
                    // successful check selects it, so taps by logged-in users send nothing.
                    ivHelp.setSelected(false);
                }
                @Override
                protected void onSuccess(int code, KSJ obj) {
                    ivHelp.setSelected(true);
                }
            });


        helpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    startActivity(intent);
                }
            });

        ivHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isLoggedIn = ((BaseActivity)getActivity()).isLoggedIn();
                    // Users who are not logged in go to SignInActivity instead of submitting.
                    if (!isLoggedIn){
                        Intent intent = new Intent(getActivity(), SignInActivity.class);
                        startActivity(intent);
                    }else{
                        // Only an unselected button submits, so another tap after a success sends
                        // nothing.
                        if (!ivHelp.isSelected())
                        {
                            ApiClient.getInstance(getActivity())
                                    .submitSignTask(new KsjCallback<KSJJf>() {
                                            @Override
                                            protected void handleError(int code, String error){
                                                showToast(error);
                                            }

                                            @Override
                                            protected void handleData(int code, KSJJf ksj){
                                                if(getActivity() == null) return;
                                                // The button is selected even when the response body
                                                // is null. In that case no reward dialog is shown,
                                                // but the points reload still runs.
                                                ivHelp.setSelected(true);
                                                if(ksj != null) {
                                                    showRewardDialog("恭喜您获得" + ksj.each_reward+ "积分");
                                                }

                                                // Reloads the point total after a successful
                                                // submission. Errors are ignored, and the label
                                                // changes only when the response code is 1.
                                                ApiClient.getInstance(getActivity())
                                                        .loadUserPoints(new KsjCallback<KSJPoint>() {
                                                                @Override
                                                                protected void handleError(int code, String error) { }

                                                                @Override
                                                                protected void handleData(int code, KSJPoint ksj) {
                                                                    if (code == 1)
                                                                        pointText.setText(ksj.point);
                                                                }
                                                            });
                                            }
                                        });
                        }
                    }

                }
            });


        goodsRecycler = headView.findViewById(R.id.productlist);

        // The adapter and horizontal layout manager are set only when goods exist; otherwise the
        // list is hidden here.
        if(goods!= null&& goods.size()>0) {
            goodsAdapter = new GoodsListAdapter(goods, getActivity());
            LinearLayoutManager ll = new LinearLayoutManager(getActivity());
            ll.setOrientation(RecyclerView.HORIZONTAL);
            goodsRecycler.setLayoutManager(ll);
            goodsRecycler.setNestedScrollingEnabled(false);
            goodsRecycler.setAdapter(goodsAdapter);
        } else {
            goodsRecycler.setVisibility(View.GONE);
        }
        SharedPreferences prefrences = requireContext().getSharedPreferences(
                "inti", Context.MODE_PRIVATE);
        // This preference check runs after the goods check and sets the final visibility,
        // defaulting to shown when nothing is saved. A saved true value makes the list visible
        // even if the empty-goods branch hid it.
        if (prefrences.getBoolean("goodenable", true))
        {
            goodsRecycler.setVisibility(View.VISIBLE);
            fl.setVisibility(View.VISIBLE);
        }
        else
        {
            goodsRecycler.setVisibility(View.GONE);
            fl.setVisibility(View.GONE);
        }

        // The listener is attached before setChecked, so setChecked calls onGoodsToggled whenever
        // the saved value differs from the switch's current state. That saves the value again and
        // reapplies the visibility.
        showGoods.setOnCheckedChangeListener((buttonView, isChecked) -> onGoodsToggled(fl, buttonView, isChecked));
        showGoods.setChecked(prefrences.getBoolean("goodenable", true));

        return headView;
    }

    public void showRewardDialog(String message)
    {
        // Nothing is shown while the activity is finishing.
        if (!getActivity().isFinishing())
        {
            // The dialog and its view are built once and reused, so later calls only update the
            // message and show the dialog again.
            if (dialog == null)
            {
                dialog = new Dialog(getActivity(), R.style.NoticeCustomDialog);
                dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_task, null);
                dialog.setCancelable(true);
                dialog.setContentView(dialogView);
            }
            TextView msg = dialogView.findViewById(R.id.msg);
            // A blank message leaves whatever text the reused view already shows, such as the
            // previous reward.
            if (!StringUtils.isBlank(message))
                msg.setText(message);

            ImageView ivCancel = dialogView.findViewById(R.id.iv_cancel);
            // The close listener is set again on every call and dismisses the shared dialog.
            ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            dialog.show();
        }
    }

}
