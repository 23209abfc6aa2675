/*
 * Shows two VIP tiers as swipeable pages with a matching pair of card images, and starts or
 * resumes a membership order for the chosen tier. The ViewPager and the two cards stay in step:
 * swiping updates the tier label and card selection, and tapping a card either selects it and
 * moves the pager or, if it is already selected, runs the purchase flow. The purchase flow checks
 * sign-in, the account's group and a bound phone. It then reuses an order cached on disk under a
 * per-tier, per-username key, or asks the server to create one and caches the result. Either way
 * it opens OrderWaitActivity with the order's details, while the fields order and order2 hold the
 * platinum and diamond orders for the activity's lifetime.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.util.UIUtils;
import com.velberex.shangjie.ver2.fragment.VipFragment;
import com.umeng.socialize.utils.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VipActivity extends BaseActivity implements View.OnClickListener{
    private PagerAdapter adapter;
    private ViewPager pager;
    /**
     * Platinum card, tied to pager page 0. Its selected state, together with that of vips, decides
     * which tier the pay button buys.
     */
    private ImageView vip1;
    /**
     * Diamond card, tied to pager page 1.
     */
    private ImageView vips;
    private Button join;
    private TextView vip_lei;
    /**
     * Platinum order, loaded lazily by hasOrder or set by saveOrder. Once it is non-null it is
     * never re-read from disk while this activity lives.
     */
    private KSJOrder.Order order;
    /**
     * Diamond counterpart of order, filled by hasOrder2 or saveOrder2 under the same never-re-read
     * rule.
     */
    private KSJOrder.Order order2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        setTitle("会员特权");
        mTitle.setTextColor(getResources().getColor(R.color.black));
        mLeftBtn.setImageResource(R.drawable.bback2x);
        // Must run after setContentView, because inti looks up views in the inflated layout.
        inti();
    }
    public void inti() {
        pager= (ViewPager) findViewById(R.id.vip_pager);
        vip1= (ImageView) findViewById(R.id.vip1);
        vips= (ImageView) findViewById(R.id.vip2);
        join= (Button) findViewById(R.id.pay_vip);
        join.setOnClickListener(this);
        vip_lei= (TextView) findViewById(R.id.vip_lei);
        vip_lei.setText("铂金VIP用户");
        // Each card takes half the screen width minus a 30dp allowance. For example, with a
        // 1080px-wide screen and dip2px(this,30) returning 90, w = 540 - 90 = 450px.
        int w=getResources().getDisplayMetrics().widthPixels/2 - UIUtils.dip2px(this,30);
        // Height keeps a 330:214 aspect in integer arithmetic. With w = 450 that is 96300 / 330 =
        // 291px, the fraction dropped.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(w, w * 214 / 330);
        // One params object, with 20dp left and top margins and no right or bottom margin, is
        // shared by both cards so they size identically.
        params.setMargins(UIUtils.dip2px(this,20),UIUtils.dip2px(this,20),0,0);
        vip1.setLayoutParams(params);
        vips.setLayoutParams(params);
        // Starting with the platinum card selected matches the pager's initial page 0, so the pay
        // button buys platinum until the user switches.
        vip1.setSelected(true);
        vip1.setOnClickListener(this);
        vips.setOnClickListener(this);
        adapter=new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Only onPageSelected does work; it mirrors a swipe onto the label and the card selection
        // so card state never disagrees with the visible page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positionc, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Position 0 is platinum. Any other position, which with getCount returning 2 can
                // only be 1, is diamond.
                if(position==0){
                    vip_lei.setText("铂金VIP用户");
                    vip1.setSelected(true);
                    vips.setSelected(false);
                }else{
                    vip_lei.setText("钻石VIP用户");
                    vips.setSelected(true);
                    vip1.setSelected(false);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Supplies one VipFragment per tier. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so getItem runs only when a page has no fragment yet.
     */
    public class PagerAdapter extends FragmentPagerAdapter{

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position passed to the fragment tells it which tier's page to build: 0 for
            // platinum, 1 for diamond.
            VipFragment vipfrgament =new VipFragment(position,getApplicationContext(),null);
            return vipfrgament;
        }

        @Override
        public int getCount() {
            // Two pages, one per card. The position tests in onPageSelected and onClick assume
            // exactly this count.
            return 2;
        }
    }
    /**
     * Each card click works as select-then-confirm: the first tap on an unselected card only
     * selects it and moves the pager, and a tap on the already selected card starts that tier's
     * purchase. The pay button buys whichever tier is currently selected.
     */
    @Override
    public void onClick(View v) {
        // groupid "9" is platinum VIP, "10" is diamond VIP
        switch (v.getId()){
            case R.id.vip1:
                // Reaching this branch means the platinum card was already selected, so the tap is
                // a purchase confirmation.
                if(vip1.isSelected()){
                    if(isSignIn()){
                        // Checks run in a fixed order: membership, then bound phone, then cached
                        // order, then new order. A current member therefore never reaches
                        // ordering.
                        if(getAccount().groupid.equals("9")){
                            makeToast("您已经是铂金VIP用户了");
                        }else if(getAccount().groupid.equals("10")){
                            makeToast("您已经是钻石VIP用户了,享有所有铂金会员特权");
                        }else if(getAccount().mobile.isEmpty()){
                            Intent intent=new Intent(this, BindPhoneActivity.class);
                            startActivity(intent);
                        }else if(hasOrder("file_cache_order"+getAccount().username)){
                            Log.e("order","file_cache_order"+getAccount().username);
                            order=getOrder("file_cache_order"+getAccount().username);
                            Intent intent=new Intent(this,OrderWaitActivity.class);
                            intent.putExtra("trade_sn",order.trade_sn);
                            // Price is a fixed string per tier ("6000" for platinum, "20000" for
                            // diamond), not read from the order.
                            intent.putExtra("price","6000");
                            intent.putExtra("judge","file_cache_order"+getAccount().username);
                            intent.putExtra("des","铂金VIP");
                            // addtime gets three zeros appended as text before Gsontime formats
                            // it; for example, an addtime of 1234 becomes "1234000", the value
                            // times 1000.
                            String time=Gsontime.getTime(order.addtime+"000");
                            intent.putExtra("time",time);
                            intent.putExtra("name",order.username);
                            startActivity(intent);
                        }else {
                            // The dialog is dismissed in both success and failure, so every
                            // finished request closes it.
                            showProgressDialog("订单生成中...");
                            // Asks the server to create an order for group "9" for the signed-in
                            // user id; the reply arrives asynchronously in the callback below.
                            KSJRestClient2.newInstance(this).executeCreatvipOrder(getAccount().userid, "9", new Callback<KSJOrder>() {
                                @Override
                                public void success(KSJOrder ksjSubscription, Response response) {
                                    dismissProgressDialog();
                                    // Code 1 saves the new order and opens the wait screen. Code
                                    // 300 shows the re-login toast, and any other code shows the
                                    // generic network toast.
                                    if(ksjSubscription.code==1){
                                        Log.e("order","生成铂金订单保存=file_cache_order"+getAccount().username);
                                        // Caching here means the next tap finds the order through
                                        // hasOrder instead of creating a second one on the server.
                                        saveOrder(ksjSubscription.data,"file_cache_order"+getAccount().username);
                                        Intent intent=new Intent(VipActivity.this,OrderWaitActivity.class);
                                        intent.putExtra("trade_sn",ksjSubscription.data.trade_sn);
                                        intent.putExtra("price","6000");
                                        intent.putExtra("judge","file_cache_order"+getAccount().username);
                                        intent.putExtra("des","铂金VIP");
                                        String time=Gsontime.getTime(ksjSubscription.data.addtime+"000");
                                        intent.putExtra("time",time);
                                        intent.putExtra("name",ksjSubscription.data.username);
                                        startActivity(intent);
                                    }else if(ksjSubscription.code==300){
                                        makeToast("账号异常,重新登录试试吧!");
                                    }else{
                                        makeToast("网络不给力");
                                    }

                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    makeToast("网络不给力");
                                    dismissProgressDialog();
                                }
                            });
                        }


                    }else{
                        // Signed-out users are sent to sign in. The tap is not remembered, so they
                        // must tap again afterwards.
                        Intent intent=new Intent(this, SignInActivity.class);
                        startActivity(intent);
                    }
                }else{
                    // First tap on an unselected card only switches the selection to platinum.
                    vip_lei.setText("铂金VIP用户");
                    vip1.setSelected(true);
                    vips.setSelected(false);
                }
                // Runs after either branch. When the page actually changes, onPageSelected fires
                // and sets the same label and selection again.
                pager.setCurrentItem(0);
                break;
            case  R.id.vip2:
                // Diamond mirrors the platinum flow with group "10", price "20000" and the
                // "cache_ordert" key prefix, so the two tiers never share a cached order.
                if(vips.isSelected()){
                    if(isSignIn()){
                        // Only an existing diamond member is stopped; a platinum ("9") member
                        // passes through and may buy diamond.
                        if(getAccount().groupid.equals("10")){
                            makeToast("您已经是钻石VIP用户了");
                        }else if(getAccount().mobile.isEmpty()){
                            // The "from" extra is set to "pay" on this path, unlike the platinum
                            // card's phone prompt.
                            Intent intent=new Intent(this, BindPhoneActivity.class);
                            intent.putExtra("from","pay");
                            startActivity(intent);
                        }else if(hasOrder2("cache_ordert"+getAccount().username)){
                            Log.e("order","cache_ordert"+getAccount().username);
                            order2=getOrder2("cache_ordert"+getAccount().username);
                            Intent intent=new Intent(this,OrderWaitActivity.class);
                            intent.putExtra("trade_sn",order2.trade_sn);
                            intent.putExtra("price","20000");
                            intent.putExtra("des","钻石VIP");
                            intent.putExtra("judge","cache_ordert"+getAccount().username);
                            String time=Gsontime.getTime(order2.addtime+"000");
                            intent.putExtra("time",time);
                            intent.putExtra("name",order2.username);
                            startActivity(intent);
                        }else {
                            showProgressDialog("订单生成中...");
                            // Group "10" requests a diamond order; on code 1 the reply is cached
                            // with saveOrder2 under the diamond key.
                            KSJRestClient2.newInstance(this).executeCreatvipOrder(getAccount().userid, "10", new Callback<KSJOrder>() {
                                @Override
                                public void success(KSJOrder ksjSubscription, Response response) {
                                    dismissProgressDialog();
                                    if(ksjSubscription.code==1){
                                        Log.e("order","生成钻石订单保存=cache_ordert"+getAccount().username);
                                        saveOrder2(ksjSubscription.data,"cache_ordert"+getAccount().username);
                                        Intent intent=new Intent(VipActivity.this,OrderWaitActivity.class);
                                        intent.putExtra("trade_sn",ksjSubscription.data.trade_sn);
                                        intent.putExtra("price","20000");
                                        intent.putExtra("judge","cache_ordert"+getAccount().username);
                                        intent.putExtra("des","钻石VIP");
                                        String time=Gsontime.getTime(ksjSubscription.data.addtime+"000");
                                        intent.putExtra("time",time);
                                        intent.putExtra("name",ksjSubscription.data.username);
                                        startActivity(intent);
                                    }else if(ksjSubscription.code==300){
                                        makeToast("账号异常,重新登录试试吧!");
                                    }else{
                                        makeToast("网络不给力");
                                    }

                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    makeToast("网络不给力");
                                    dismissProgressDialog();
                                }
                            });
                        }


                    }else{
                        Intent intent=new Intent(this, SignInActivity.class);
                        startActivity(intent);
                    }
                }else{
                    // First tap on the unselected diamond card only selects it; page 1 is shown
                    // just below.
                    vip_lei.setText("钻石VIP用户");
                    vips.setSelected(true);
                    vip1.setSelected(false);
                }
                pager.setCurrentItem(1);
                break;
            // The pay button picks the tier by card selection and, unlike a card tap, never calls
            // setCurrentItem, so the visible page does not move.
            case R.id.pay_vip:
                // The diamond path here repeats the vip2 purchase checks and request step for
                // step.
                if(vips.isSelected()){
                    if(isSignIn()){
                        if(getAccount().groupid.equals("10")){
                            makeToast("您已经是钻石VIP用户了");
                        }else if(getAccount().mobile.isEmpty()){
                            Intent intent=new Intent(this, BindPhoneActivity.class);
                            intent.putExtra("from","pay");
                            startActivity(intent);
                        }else if(hasOrder2("cache_ordert"+getAccount().username)){
                            order2=getOrder2("cache_ordert"+getAccount().username);
                            Log.e("order","cache_ordert"+getAccount().username);
                            Intent intent=new Intent(this,OrderWaitActivity.class);
                            intent.putExtra("trade_sn",order2.trade_sn);
                            intent.putExtra("price","20000");
                            intent.putExtra("des","钻石VIP");
                            intent.putExtra("judge","cache_ordert"+getAccount().username);
                            String time=Gsontime.getTime(order2.addtime+"000");
                            intent.putExtra("time",time);
                            intent.putExtra("name",order2.username);
                            startActivity(intent);
                        }else {
                            showProgressDialog("订单生成中...");
                            KSJRestClient2.newInstance(this).executeCreatvipOrder(getAccount().userid, "10", new Callback<KSJOrder>() {
                                @Override
                                public void success(KSJOrder ksjSubscription, Response response) {
                                    dismissProgressDialog();
                                    if(ksjSubscription.code==1){
                                        Log.e("order","生成钻石订单保存=cache_ordert"+getAccount().username);
                                        saveOrder2(ksjSubscription.data,"cache_ordert"+getAccount().username);
                                        Intent intent=new Intent(VipActivity.this,OrderWaitActivity.class);
                                        intent.putExtra("trade_sn",ksjSubscription.data.trade_sn);
                                        intent.putExtra("price","20000");
                                        intent.putExtra("des","钻石VIP");
                                        intent.putExtra("judge","cache_ordert"+getAccount().username);
                                        String time=Gsontime.getTime(ksjSubscription.data.addtime+"000");
                                        intent.putExtra("time",time);
                                        intent.putExtra("name",ksjSubscription.data.username);
                                        startActivity(intent);
                                    }else if(ksjSubscription.code==300){
                                        makeToast("账号异常,重新登录试试吧!");
                                    }else{
                                        makeToast("网络不给力");
                                    }

                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    makeToast("网络不给力");
                                    dismissProgressDialog();
                                }
                            });
                        }


                    }else{
                        Intent intent=new Intent(this, SignInActivity.class);
                        startActivity(intent);
                    }
                }else{
                    // The platinum path repeats the vip1 purchase checks, except that the phone
                    // prompt passes "from" = "pay".
                    if(isSignIn()){
                        if(getAccount().groupid.equals("9")){
                            makeToast("您已经是铂金VIP用户了");
                        }else if(getAccount().groupid.equals("10")){
                            makeToast("您已经是钻石VIP用户了,享有所有铂金会员特权");
                        }else if(getAccount().mobile.isEmpty()){
                            Intent intent=new Intent(this, BindPhoneActivity.class);
                            intent.putExtra("from","pay");
                            startActivity(intent);
                        }else if(hasOrder("file_cache_order"+getAccount().username)){
                            order=getOrder("file_cache_order"+getAccount().username);
                            Log.e("order","file_cache_order"+getAccount().username);
                            Intent intent=new Intent(this,OrderWaitActivity.class);
                            intent.putExtra("trade_sn",order.trade_sn);
                            intent.putExtra("price","6000");
                            intent.putExtra("des","铂金VIP");
                            intent.putExtra("judge","file_cache_order"+getAccount().username);
                            String time=Gsontime.getTime(order.addtime+"000");
                            intent.putExtra("time",time);
                            intent.putExtra("name",order.username);
                            startActivity(intent);
                        }else {
                            showProgressDialog("订单生成中...");
                            KSJRestClient2.newInstance(this).executeCreatvipOrder(getAccount().userid, "9", new Callback<KSJOrder>() {
                                @Override
                                public void success(KSJOrder ksjSubscription, Response response) {
                                    dismissProgressDialog();
                                    if(ksjSubscription.code==1){
                                        Log.e("order","生成铂金订单保存=file_cache_order"+getAccount().username);
                                        saveOrder(ksjSubscription.data,"file_cache_order"+getAccount().username);
                                        Intent intent=new Intent(VipActivity.this,OrderWaitActivity.class);
                                        intent.putExtra("trade_sn",ksjSubscription.data.trade_sn);
                                        intent.putExtra("price","6000");
                                        intent.putExtra("judge","file_cache_order"+getAccount().username);
                                        intent.putExtra("des","铂金VIP");
                                        String time=Gsontime.getTime(ksjSubscription.data.addtime+"000");
                                        intent.putExtra("time",time);
                                        intent.putExtra("name",ksjSubscription.data.username);
                                        startActivity(intent);
                                    }else if(ksjSubscription.code==300){
                                        makeToast("账号异常,重新登录试试吧!");
                                    }else{
                                        makeToast("网络不给力");
                                    }

                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    makeToast("网络不给力");
                                    dismissProgressDialog();
                                }
                            });
                        }


                    }else{
                        Intent intent=new Intent(this, SignInActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
    /**
     * A null order is ignored, leaving the field and the file untouched. Otherwise the field is
     * set first, so later hasOrder calls return true even before any file read.
     */
    public void saveOrder(KSJOrder.Order ksjSubscription,String filename) {
        if(ksjSubscription!=null) {
            order=ksjSubscription;
            ((KSJApplication) getApplication()).saveObject(order,filename);
        }
    }

    /**
     * The argument is the cache file key, not a bare username. Only when the field is null does
     * this read from disk, and a failed read leaves the field null, so the next call tries the
     * file again.
     */
    public boolean hasOrder(String username) {
        if(order==null){
            order=getOrder(username);
        }
        return (order!=null);
    }

    /**
     * Any exception while reading or casting the stored object yields null, so a missing or
     * unreadable cache file counts as no order.
     */
    public KSJOrder.Order getOrder(String filename) {
        KSJOrder.Order res;
        try {
            res=(KSJOrder.Order)((KSJApplication)getApplication()).readObject(filename);
        } catch (Exception e) {
            res=null;
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Same as saveOrder but for the diamond field order2. Callers pass the "cache_ordert" key.
     */
    public void saveOrder2(KSJOrder.Order ksjSubscription,String filename) {
        if(ksjSubscription!=null) {
            order2=ksjSubscription;
            ((KSJApplication) getApplication()).saveObject(order2,filename);
        }
    }

    /**
     * Diamond twin of hasOrder, with the same lazy load and the same retry-on-null behavior, using
     * order2.
     */
    public boolean hasOrder2(String username) {
        if(order2==null){
            order2=getOrder2(username);
        }
        return (order2!=null);
    }

    /**
     * Reads through the same application storage as getOrder, so only the key the caller passes
     * separates the tiers.
     */
    public KSJOrder.Order getOrder2(String filename) {
        KSJOrder.Order res;
        try {
            res=(KSJOrder.Order)((KSJApplication)getApplication()).readObject(filename);
        } catch (Exception e) {
            res=null;
            e.printStackTrace();
        }
        return res;
    }
}
