/*
 * Shows the user's payment orders in two swipeable tabs. On creation it binds the views, then
 * loadOrders fetches the orders and splits them by status into an unpaid list and a paid list.
 * Each list is wrapped in an OrderListFragment, and both are handed out by an OrderPagerAdapter.
 * The tabs take their titles from that adapter, and once they exist a posted call resizes every
 * tab through reflection on TabLayout's private fields.
 */
package com.velberex.shangjie.ver2;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.order.OrderListFragment;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyPayActivity1 extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Both are built in handleData before the adapter is set; getItem returns these instances as
     * they are, so they must exist by then.
     */
    private OrderListFragment unpayFragment, paidFragment;

    /**
     * Filled by handleData and passed to the fragments; orders are only appended here.
     */
    private ArrayList<KSJMyOrder> unpayOrders = new ArrayList<>();
    private ArrayList<KSJMyOrder> paidOrders = new ArrayList<>();

    public void loadOrders() {
        // Linking before any adapter exists lets TabLayout fill its tabs from the adapter's page
        // titles once handleData sets the adapter.
        tablayout.setupWithViewPager(pager);
        ApiClient.getInstance(this).loadPaymentOrders(new KsjCallback<List<KSJMyOrder>>() {
            @Override
            protected void handleError(int errCode, String errMsg) {

            }

            @Override
            protected void handleData(int dataCode, List<KSJMyOrder> data) {
                // With no orders the pager never gets an adapter, so neither fragment is created
                // and no tabs appear.
                if (data == null || data.isEmpty()) {
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    // Only the exact status "unpay" counts as unpaid; every other status lands in
                    // the paid list.
                    if (data.get(i).status.equals("unpay")) {
                        unpayOrders.add(data.get(i));
                    } else {
                        paidOrders.add(data.get(i));
                    }
                }
                paidFragment = OrderListFragment.newInstance(paidOrders);
                unpayFragment = OrderListFragment.newInstance(unpayOrders);
                // The fragments are created on the two lines above first because the adapter hands
                // out these fields directly.
                pager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
                // Posting makes the resize run after this callback returns, when the tab views
                // built from the new adapter exist; 16 is the text size in dp.
                tablayout.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustTabTextSize(MyPayActivity1.this, tablayout, 16, 0);
                    }
                });
            }
        });
    }

    // Reaches into TabLayout's private views to size each tab to its text and centre it in half the screen
    public void adjustTabTextSize(Context context, TabLayout tabLayout, final float textSize,
                                  final int position) {
        try {
            Class tablayoutClass = tabLayout.getClass();
            // Reads TabLayout's private strip of tab views by field name; if either field is
            // absent, NoSuchFieldException is caught and logged, and tabs after that point keep
            // their default size.
            Field tabstripField = tablayoutClass.getDeclaredField("slidingTabIndicator");
            tabstripField.setAccessible(true);
            LinearLayout layout = (LinearLayout) tabstripField.get(tabLayout);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View tabView = layout.getChildAt(i);
                Field textviewField = tabView.getClass().getDeclaredField("textView");
                textviewField.setAccessible(true);
                TextView mTextView = (TextView) textviewField.get(tabView);
                mTextView.setMaxLines(1);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tabView.setPadding(0, 0, 0, 0);
                int width = mTextView.getWidth();
                // A tab that has not been laid out yet reports width 0, so it is measured with an
                // unspecified spec (0) to get its natural text width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;
                // Each side gets half of the space left over in half the screen, so the tab spans
                // half the width. With a 1080 px screen and a 200 px label, (540 - 200) / 2 = 170
                // px on each side. Integer division drops odd pixels, and a label wider than 540
                // px gives negative margins.
                params.leftMargin = (getScreenWidth() / 2 - width) / 2;
                params.rightMargin = (getScreenWidth() / 2 - width) / 2;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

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
        setContentView(R.layout.activity_my_pay_order);
        // Binding must come before loadOrders, which uses tablayout and pager straight away.
        ButterKnife.bind(this);
        setTitle("消费记录");
        loadOrders();
    }

    /**
     * Always two pages: position 0 is the unfinished (unpaid) list and any other position the
     * finished (paid) list, matching getPageTitle.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "未完成";
            } else
                return "已完成";
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return unpayFragment;
            } else
                return paidFragment;
        }
    }
}
