/*
 * Shows a pull-to-refresh list of shops loaded from page "1" of executeShopInfo, with an image
 * carousel header and a footer added after the first successful load. When the response has top
 * goods, each becomes a banner ImageView that opens GoodsActivity on tap. HeaderPagerAdapter turns
 * more than two banners into Integer.MAX_VALUE virtual pages mapped back by modulo, and
 * ImageHandler advances the pager every 3000 ms, pausing while the user drags. showHeaderStatus
 * redraws the dot indicator for the current page. Pending handler messages are dropped in
 * onDestroyView so the carousel stops with the view.
 */
package com.velberex.shangjie.ver2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJShop;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import app.adapter2.ShopAdapter;
import app.util.NetworkUtils;
import com.velberex.shangjie.ver2.GoodsActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MshopFragment1 extends BaseFragment {

    private ShopAdapter adapter1;
    /**
     * Current shop rows; each successful load replaces this reference with the response list.
     */
    private List<KSJShop.Shop> list = new ArrayList<KSJShop.Shop>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.mshop);
        listView.setDividerDrawable(null);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh builds a new ShopAdapter from the fresh list but does not add the
                // header or footer again; the refresh indicator is stopped on every outcome.
                KSJRestClient2.newInstance(getActivity()).executeShopInfo("1", 1, new retrofit.Callback<KSJShop>() {
                    @Override
                    public void success(KSJShop t, Response response) {
                        // getActivity() is null once the fragment has detached, so a late reply is
                        // ignored instead of building an adapter without a context.
                        if (t.code == 1 && getActivity() != null) {
                            list = t.data.content;
                            adapter1 = new ShopAdapter(list, getActivity(), null);
                            listView.setAdapter(adapter1);
                            adapter1.notifyDataSetChanged();
                        }
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        listView.onRefreshComplete();
                        makeToast("网络不给力");
                    }
                });
            }
        });

        // Initial load; the only place the header and footer are attached, so they are added once
        // per view.
        KSJRestClient2.newInstance(getActivity()).executeShopInfo("1", 1, new retrofit.Callback<KSJShop>() {
            @Override
            public void success(KSJShop t, Response response) {

                if (t.code == 1 && getActivity() != null) {
                    list = t.data.content;
                    adapter1 = new ShopAdapter(list, getActivity(), null);
                    listView.setAdapter(adapter1);
                    if (t.data.top != null) {
                        // getheadview reads toplist to build the banners, so it must be assigned
                        // before the header is created.
                        toplist = t.data.top;
                        listView.getRefreshableView().addHeaderView(getheadview());
                    }

                    listView.getRefreshableView().addFooterView(getfootview());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                makeToast("网络不给力");
            }
        });
        super.onViewCreated(listView, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mshop_fragment, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes every queued carousel message so the handler no longer moves headpager after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    private View headview;
    private ViewPager headpager;
    private LinearLayout headStatus;
    private List<KSJShop.Goods> toplist = new ArrayList<KSJShop.Goods>();
    private ArrayList<ImageView> headerlist = new ArrayList<ImageView>();
    private int mViewPagerWidth;
    private LinearLayout.LayoutParams llp;
    private int mViewPagerHeight;
    private HeaderPagerAdapter adapter;
    /**
     * Holds the fragment only through a WeakReference; handleMessage returns early once the
     * fragment has been collected.
     */
    private ImageHandler handler = new ImageHandler(new WeakReference<MshopFragment1>(this));

    public View getheadview() {
        // Each call inflates a new header and rebuilds the banner views from toplist.
        headview = getLayoutInflater(null).inflate(R.layout.shop_list_header, null);
        headpager = (ViewPager) headview.findViewById(R.id.head_viewpager);
        headStatus = (LinearLayout) headview.findViewById(R.id.head_status);

        mViewPagerWidth = mContext.getScreenWidth();
        // Height keeps a 640:220 ratio; the multiplication runs first, so a 1080 px wide screen
        // gives 1080*220/640 = 371 px after integer truncation.
        mViewPagerHeight = mContext.getScreenWidth() * 220 / 640;
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the dots are spaced by 17 px on each side regardless of
        // screen density.
        llp.setMargins(17, 0, 17, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViewPagerWidth, mViewPagerHeight);
        // Cleared so rebuilding the header does not add a second set of banners.
        headerlist.clear();

        // createImg sizes each banner from mViewPagerWidth and mViewPagerHeight, so those must be
        // set above before this loop runs.
        for (int i = 0; i < toplist.size(); i++) {
            headerlist.add(createImg(toplist.get(i)));
        }

        headpager.setLayoutParams(params);
        headpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showHeaderStatus(headerlist.size(), position);
                // With more than two banners the carousel loops; the selected page is sent to the
                // handler so auto-advance continues from where the user swiped.
                if (headerlist.size() > 2)
                    handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is idle and restarts the timer, and state 1 is dragging; state 2,
                // settling, sends nothing.
                if (headerlist.size() > 2)
                    switch (state) {
                        case 0:// viewpager闲置。
                            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                            break;
                        case 1:// 手指拖拽
                            handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                            break;
                    }
            }
        });
        adapter = new HeaderPagerAdapter(headerlist);
        headpager.setAdapter(adapter);
        if (headerlist.size() > 2) {
            // 1073741823 is Integer.MAX_VALUE / 2, a start in the middle so the user can swipe
            // both ways. It maps to banner 1073741823 % size, so with 3 banners the first shown is
            // index 0 and with 4 it is index 3.
            headpager.setCurrentItem(1073741823);
            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
        } else {
            headpager.setCurrentItem(0);
        }

        // Draws the dots for the start page; with no banners showHeaderStatus returns without
        // drawing any.
        showHeaderStatus(headerlist.size(), headpager.getCurrentItem());
        return headview;
    }

    /**
     * Inner, non-static class, so it reaches headpager and handler of the enclosing fragment
     * directly.
     */
    private class ImageHandler extends Handler {

        /**
         * 请求更新显示的View。
         */
        protected static final int MSG_UPDATE_IMAGE = 1;
        /**
         * 请求暂停轮播。
         */
        protected static final int MSG_KEEP_SILENT = 2;
        /**
         * 请求恢复轮播。
         */
        protected static final int MSG_BREAK_SILENT = 3;
        /**
         * 记录最新的页面Index，当用户手动滑动时需要记录新页面，否则会使轮播的页面出错。
         * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
         * 则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题。
         */
        protected static final int MSG_PAGE_CHANGED = 4;

        // 轮播间隔时间
        protected static final long MSG_DELAY = 3000;

        // 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
        private WeakReference<MshopFragment1> weakReference;
        /**
         * Starts at the same middle position the pager is set to, so the first update moves to the
         * very next page.
         */
        private int currentItem = 1073741823;

        protected ImageHandler(WeakReference<MshopFragment1> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MshopFragment1 activity = weakReference.get();
            if (activity == null) {
                return;
            }

            // Once the page has moved from its start, any queued update is dropped before handling
            // a message, so at most the one re-posted below stays pending and timers do not stack.
            if (activity.handler.hasMessages(MSG_UPDATE_IMAGE) && currentItem != 1073741823) {
                activity.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // setCurrentItem fires onPageSelected, which sends MSG_PAGE_CHANGED with this
                    // same position, and the re-post keeps a 3000 ms loop going.
                    currentItem++;
                    headpager.setCurrentItem(currentItem);
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    // 只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // 记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Redraws the dots from scratch for a real count and a pager position; llp must already be set
     * by getheadview.
     */
    public void showHeaderStatus(int length, int index) {
        if (length == 0) {
            return;
        }
        if (length != 1) {
            // Maps a virtual pager position to a banner index: with 3 banners, position 1073741824
            // gives 1073741824 % 3 = 1.
            index = index % length;
        }

        headStatus.removeAllViews();

        for (int i = 0; i < length; i++) {
            ImageView status = new ImageView(mContext);
            status.setLayoutParams(llp);
            if (i == index)
                status.setImageResource(R.drawable.top_news_selected);
            else
                status.setImageResource(R.drawable.top_news_unselected);
            headStatus.addView(status);
        }
    }

    /**
     * Wraps headerlist, the same list the fragment fills, and reuses those ImageViews for every
     * page.
     */
    public class HeaderPagerAdapter extends PagerAdapter {

        private List<ImageView> list;
        private int mCount;
        Activity act;

        public int getCircleCount() {
            return mCount;
        }

        public void setList(List<ImageView> list) {
            this.list = list;
        }

        public HeaderPagerAdapter(List<ImageView> list) {
            this.list = list;
            act = getActivity();
        }


        @Override
        public int getCount() {
            // Records the real banner count, which getCircleCount returns.
            mCount = list.size();
            // Above two banners the pager reports Integer.MAX_VALUE pages, making the carousel
            // effectively endless; otherwise it shows the real pages.
            return list.size() > 2 ? Integer.MAX_VALUE : mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are left in the container; instantiateItem detaches a reused view from its old
         * parent instead.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view;
            if (list.size() != 0) {

                // A negative position is shifted up by the list size before the modulo, so the
                // index used is not negative.
                if (position < 0) {
                    position = list.size() + position;
                }

                // Many virtual positions share one ImageView: with 3 banners, positions 1, 4 and 7
                // all give index 1.
                position = position % list.size();
                view = list.get(position);

                // The banner may still sit in the pager from an earlier position, and a View can
                // have only one parent, so it is removed before adding it again.
                final ViewParent vp = view.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(view);
                }
                container.addView(view);
            } else {
                // With no banners there is no page view, and null is returned as the page object.
                view = null;
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager re-instantiate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    public View getfootview() {
        View footview = getLayoutInflater(null).inflate(R.layout.layout_listshop_footer, null);
        return footview;
    }

    /**
     * Builds one banner sized to the header. It loads roll_pic only when NetworkUtils allows image
     * downloads for act; otherwise it shows the default image centred with no tap action.
     */
    private ImageView createImg(final KSJShop.Goods goods) {
        final ImageView item = new ImageView(getActivity());
        item.setLayoutParams(new AbsListView.LayoutParams(mViewPagerWidth, mViewPagerHeight));

        if (NetworkUtils.canDownLoadImage(act)) {
            String thumbUrl = goods.roll_pic;
            // With an empty roll_pic the banner stays blank and gets no click listener.
            if (!TextUtils.isEmpty(thumbUrl)) {
                KSJPicasso.with(mContext).load(thumbUrl).error(R.drawable.top_news_default_img).into(item, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // A loaded picture is stretched to fill the banner; on error the fallback
                        // drawable is centred at its own size.
                        item.setScaleType(ImageView.ScaleType.FIT_XY);
                        Log.e("createImg", "sucess");
                    }

                    @Override
                    public void onError() {
                        item.setScaleType(ImageView.ScaleType.CENTER);
                    }
                });
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), GoodsActivity.class);
                        // Passes the goods fields to GoodsActivity; pic is a string list, the
                        // shipping fields use the keys ship_price and ship_id, and sell is
                        // converted to a string.
                        intent.putStringArrayListExtra("pic", goods.pic);
                        intent.putExtra("price", goods.price);
                        intent.putExtra("discount_price", goods.discount_price);
                        intent.putExtra("name", goods.name);
                        intent.putExtra("content", goods.content);
                        intent.putExtra("ship_price", goods.shipping_base_fee);
                        intent.putExtra("ship_id", goods.shipping_id);
                        intent.putExtra("shengyu", goods.num);
                        intent.putExtra("sell", goods.sell + "");
                        intent.putExtra("pid", goods.pid);
                        startActivity(intent);
                    }
                });
            }
        } else {

            item.setScaleType(ImageView.ScaleType.CENTER);
            item.setImageResource(R.drawable.top_news_default_img);
        }

        return item;
    }

    private Activity act;

    @Override
    public void onAttach(Activity activity) {
        // act is stored before the banners are built, since createImg checks download permission
        // against it.
        act = activity;
        super.onAttach(activity);
    }
}
