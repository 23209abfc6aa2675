/*
 * Shows a cursor-backed club list under a header holding a pager of top items and four category
 * buttons. Each onStart requests club data; success() writes the reply on a background thread into
 * the Club provider, top items with istop 1 and the rest with istop 0, deleting club rows first on
 * page 1. Two loaders read the table back: the list query takes istop 0 rows, and TopLoader takes
 * istop 1 rows and rebuilds the pager. A ContentObserver on the Club URI restarts TopLoader on
 * each change. Row and pager taps share one access check, then open a detail screen picked by
 * catid.
 */
package com.velberex.shangjie.ver2.fragment;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.fragment.BaseListFragment;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.util.LogUtils;
import app.util.NetworkUtils;
import com.velberex.shangjie.ver2.ChuangTouActivity;
import com.velberex.shangjie.ver2.LunTanActivity;
import com.velberex.shangjie.ver2.YouXueActivity;
import com.velberex.shangjie.ver2.ZiXunActivity;
import com.velberex.shangjie.ver2.clubactivity.CTDetilActivity;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;
import com.velberex.shangjie.ver2.clubactivity.YXDetilActivity;
import com.velberex.shangjie.widget.NotMoveGridView;
import com.squareup.picasso.Callback;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

/**
 * Rows reach the list from the Club provider, not from the network reply. A reply only shows on
 * screen after it has been written and the loaders read it again.
 */
public class ClubFragment extends BaseListFragment<KSJClub> implements
        View.OnClickListener {

    private static final String TAG = LogUtils.makeLogTag("ClubFragment");
    /**
     * Page-size threshold. A reply with at least this many content items shows the load-more
     * footer; a reply with fewer shows no-more-data.
     */
    private int pageCount = 20;
    /**
     * Callbacks for the header loader. It is created in onViewCreated only when the fragment has a
     * header, and mObserver restarts it.
     */
    private TopLoader mLoader;
    /**
     * Pager size in pixels. initHeaderView sets it from the screen width, and TopLoader reuses it
     * whenever it resizes the pager.
     */
    private int mViewPagerWidth;
    private int mViewPagerHeight;
    /**
     * Layout for the four-button bar that overlays the pager: two thirds of the pager's height,
     * pushed down by nine tenths of it.
     */
    private FrameLayout.LayoutParams lp;
    /**
     * Layout shared by every indicator dot: wrap content, with 17 px margins on the left, top and
     * bottom.
     */
    private LinearLayout.LayoutParams llp;
    private LinearLayout four;
    private NotMoveGridView gridview;

    /**
     * One map per header image, in cursor order. Each map holds the id, catid, title, auth_type
     * and groupids_view that a header click needs, and each image's tag is its index here.
     */
    private ArrayList<HashMap<String, String>> headerNewList;
    /**
     * Header images handed to HeaderPagerAdapter; the list is rebuilt on each top load.
     */
    private ArrayList<ImageView> headerlist;
    /**
     * Titles of the top items. Their count is the number of dots that showHeaderStatus draws.
     */
    private List<String> mTitles;
    private LinearLayout mHeaderStatus;
    /**
     * Host activity saved in onAttach. createImg casts it to BaseActivity to read the screen width
     * and to run the download check.
     */
    Activity act;

    /**
     * The arguments carry the Club URI, list loader id 285 and hasHeader true. onViewCreated reads
     * hasHeader back from them.
     */
    public ClubFragment() {
        Bundle arguments = new Bundle();
        arguments.putParcelable("uri", KSJContract.Club.CONTENT_URI);
        arguments.putInt("loaderId", 285);
        arguments.putBoolean("hasHeader", true);
        setArguments(arguments);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mHasHeader = getArguments().getBoolean("hasHeader", true);
        // The three lists exist before initHeaderView runs, because its page listener reads
        // mTitles and TopLoader fills all three.
        headerlist = new ArrayList<ImageView>();
        headerNewList = new ArrayList<HashMap<String, String>>();
        mTitles = new ArrayList<String>();
        if (mHasHeader) {
            initHeaderView();
            mLoader = new TopLoader();
            // Registered only when there is a header, and unregistered under the same condition in
            // onDetach. The false flag means changes to descendant URIs are not reported.
            getActivity().getContentResolver().registerContentObserver(
                    KSJContract.Club.CONTENT_URI, false, mObserver);
            // Loader id 10 differs from the 285 stored in the arguments, so the header query runs
            // as a separate loader.
            getLoaderManager().initLoader(10, null, mLoader);
            // Starts with an empty image list. TopLoader sets a new adapter once top rows arrive.
            mPagerAdapter = new HeaderPagerAdapter(headerlist);
            mHeaderPager.setAdapter(mPagerAdapter);
        }
        // Runs after the header is inflated, so getHeaderView already returns it while
        // super.onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start, including a return from a detail screen, sends a new request.
        loadingNetworkData(1);
    }

    @Override
    public void loadingNetworkData(int page) {
        // Sends the club request with this fragment as the callback object that receives
        // success().
        KSJRestClient2.newInstance(mContext).executeClub(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // List rows are non-top club rows (istop 0, lei club) in the provider's default order.
        // TopLoader reads the header rows instead.
        CursorLoader cursorLoader = new CursorLoader(mContext,
                KSJContract.Club.CONTENT_URI, KSJDatabaseSQL.ClubQuery.PROJECTION,
                "istop = ? AND lei = ? ",
                new String[]{"0", "club"}, null);

        return cursorLoader;
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates the business list item layout without a parent. bindItemView attaches the
        // holder on first bind.
        View view = getLayoutInflater(null).inflate(
                R.layout.list_item_business, null);
        return view;
    }

    @Override
    public void bindItemView(View view, Context context, Cursor cursor) {
        // The holder is cached in the view's tag, so injection runs once per view even when the
        // view is rebound to other rows.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Images load only when NetworkUtils allows downloading; otherwise the default image is
        // shown centred.
        if (NetworkUtils.canDownLoadImage(context)) {
            // Column indexes follow KSJDatabaseSQL.ClubQuery.PROJECTION. The extras set on click
            // show that 1 is id, 2 is title, 7 is catid, 19 is auth_type and 20 is groupids_view;
            // 4 holds the thumbnail URL.
            String thumbUrl = cursor.getString(4);
            if (!TextUtils.isEmpty(thumbUrl)) {
                // CENTER leaves the placeholder unscaled. onSuccess switches to FIT_XY so the
                // loaded picture fills the view, and onError switches back to CENTER for the error
                // drawable.
                holder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
                KSJPicasso.with(mContext)
                        .load(thumbUrl)
                        .placeholder(R.drawable.list_item_default_img)
                        .error(R.drawable.list_item_default_img)
                        .into(holder.itemImage, new Callback() {

                            @Override
                            public void onSuccess() {
                                ((ViewHolder) view.getTag()).itemImage
                                        .setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onError() {
                                ((ViewHolder) view.getTag()).itemImage
                                        .setScaleType(ImageView.ScaleType.CENTER);
                            }
                        });

            }
        } else {
            holder.itemImage.setScaleType(ImageView.ScaleType.CENTER);
            holder.itemImage.setImageResource(R.drawable.list_item_default_img);
        }
        // Title comes from column 2. The description line shows only the formatted start time.
        holder.itemTitle.setText(cursor.getString(2));
        // input time is stored in seconds
        String starttime = Gsontime.getTime(cursor.getString(6) + "000");
        // The four leading spaces indent the time inside the description line.
        String des = "    " + starttime;
        holder.itemDes.setText(des);

    }

    @Override
    public Drawable getListViewDivider() {
        // Uses bg_common as the divider drawable, paired with the divider height of 0 returned
        // below.
        return mContext.getResources().getDrawable(R.drawable.bg_common);
    }

    @Override
    public int getListViewDividerHight() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // list positions are offset by two header rows
        Cursor cursor = ((Cursor) getAdapter().getItem(position - 2));
        if (cursor.getCount() > position - 2) {
            cursor.moveToPosition(position - 2);
            // Access check, shared with header clicks. canread is false only for auth_type "2".
            // When it is true and the group list is non-empty, a signed-in user needs their
            // account groupid in the list and a signed-out user needs "8" in it; otherwise a
            // cannot_read toast shows. An empty group list, or auth_type "2", opens the detail
            // with no group check.
            String auth = cursor.getString(19);
            String group = cursor.getString(20);
            ArrayList<String> groupids = getgroup(group);
            if (canread(auth)) {

                if (groupids != null && groupids.size() > 0) {
                    // isSignIn and getAccount come from BaseActivity, so the host must extend it.
                    // The account's groupid is compared as a string against the split list.
                    if (((BaseActivity) getActivity()).isSignIn()) {
                        if (groupids.contains(((BaseActivity) getActivity())
                                .getAccount().groupid)) {
                            // catid picks the detail screen: 3671 opens LunDetilActivity, 3672
                            // opens CTDetilActivity and 3674 opens YXDetilActivity; any other
                            // catid does nothing. Every branch passes the same five extras: title,
                            // catid, id, groupids_view and auth_type.
                            if (cursor.getString(7).equals("3671")) {
                                Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                                intent.putExtra("title", cursor.getString(2));
                                intent.putExtra("catid", cursor.getString(7));
                                intent.putExtra("id", cursor.getString(1));
                                intent.putExtra("groupids_view",
                                        cursor.getString(20));
                                intent.putExtra("auth_type",
                                        cursor.getString(19));
                                startActivity(intent);
                            } else if (cursor.getString(7).equals("3672")) {
                                Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                                intent.putExtra("title", cursor.getString(2));
                                intent.putExtra("catid", cursor.getString(7));
                                intent.putExtra("id", cursor.getString(1));
                                intent.putExtra("groupids_view",
                                        cursor.getString(20));
                                intent.putExtra("auth_type",
                                        cursor.getString(19));
                                startActivity(intent);
                            } else if (cursor.getString(7).equals("3674")) {
                                Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                                intent.putExtra("title", cursor.getString(2));
                                intent.putExtra("catid", cursor.getString(7));
                                intent.putExtra("id", cursor.getString(1));
                                intent.putExtra("groupids_view",
                                        cursor.getString(20));
                                intent.putExtra("auth_type",
                                        cursor.getString(19));
                                startActivity(intent);
                            }
                        } else {
                            makeToast(R.string.cannot_read);
                        }
                    } else {
                        // Signed-out branch. For example, groupids_view "1,8" lets the item open,
                        // while "1,2" shows the toast.
                        if (groupids.contains("8")) {
                            if (cursor.getString(7).equals("3671")) {
                                Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                                intent.putExtra("title", cursor.getString(2));
                                intent.putExtra("catid", cursor.getString(7));
                                intent.putExtra("id", cursor.getString(1));
                                intent.putExtra("groupids_view",
                                        cursor.getString(20));
                                intent.putExtra("auth_type",
                                        cursor.getString(19));
                                startActivity(intent);
                            } else if (cursor.getString(7).equals("3672")) {
                                Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                                intent.putExtra("title", cursor.getString(2));
                                intent.putExtra("catid", cursor.getString(7));
                                intent.putExtra("id", cursor.getString(1));
                                intent.putExtra("groupids_view",
                                        cursor.getString(20));
                                intent.putExtra("auth_type",
                                        cursor.getString(19));
                                startActivity(intent);
                            } else if (cursor.getString(7).equals("3674")) {
                                Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                                intent.putExtra("title", cursor.getString(2));
                                intent.putExtra("catid", cursor.getString(7));
                                intent.putExtra("id", cursor.getString(1));
                                intent.putExtra("groupids_view",
                                        cursor.getString(20));
                                intent.putExtra("auth_type",
                                        cursor.getString(19));
                                startActivity(intent);
                            }
                        } else {
                            makeToast(R.string.cannot_read);
                        }
                    }
                } else {

                    // Empty group list: there is no membership check, and the catid alone decides.
                    if (cursor.getString(7).equals("3671")) {
                        Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                        intent.putExtra("title", cursor.getString(2));
                        intent.putExtra("catid", cursor.getString(7));
                        intent.putExtra("id", cursor.getString(1));
                        intent.putExtra("groupids_view", cursor.getString(20));
                        intent.putExtra("auth_type", cursor.getString(19));
                        startActivity(intent);
                    } else if (cursor.getString(7).equals("3672")) {
                        Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                        intent.putExtra("title", cursor.getString(2));
                        intent.putExtra("catid", cursor.getString(7));
                        intent.putExtra("id", cursor.getString(1));
                        intent.putExtra("groupids_view", cursor.getString(20));
                        intent.putExtra("auth_type", cursor.getString(19));
                        startActivity(intent);
                    } else if (cursor.getString(7).equals("3674")) {
                        Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                        intent.putExtra("title", cursor.getString(2));
                        intent.putExtra("catid", cursor.getString(7));
                        intent.putExtra("id", cursor.getString(1));
                        intent.putExtra("groupids_view", cursor.getString(20));
                        intent.putExtra("auth_type", cursor.getString(19));
                        startActivity(intent);
                    }

                }
            } else {
                // Reached when canread returns false, that is, when auth_type is "2"; the same
                // catid dispatch runs.
                if (cursor.getString(7).equals("3671")) {
                    Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                    intent.putExtra("title", cursor.getString(2));
                    intent.putExtra("catid", cursor.getString(7));
                    intent.putExtra("id", cursor.getString(1));
                    intent.putExtra("groupids_view", cursor.getString(20));
                    intent.putExtra("auth_type", cursor.getString(19));
                    startActivity(intent);
                } else if (cursor.getString(7).equals("3672")) {
                    Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                    intent.putExtra("title", cursor.getString(2));
                    intent.putExtra("catid", cursor.getString(7));
                    intent.putExtra("id", cursor.getString(1));
                    intent.putExtra("groupids_view", cursor.getString(20));
                    intent.putExtra("auth_type", cursor.getString(19));
                    startActivity(intent);
                } else if (cursor.getString(7).equals("3674")) {
                    Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                    intent.putExtra("title", cursor.getString(2));
                    intent.putExtra("catid", cursor.getString(7));
                    intent.putExtra("id", cursor.getString(1));
                    intent.putExtra("groupids_view", cursor.getString(20));
                    intent.putExtra("auth_type", cursor.getString(19));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void success(Response response, final KSJClub kSJclub) {
        // Code 1 marks a usable reply. Any other code, or an empty content list, ends the refresh
        // and shows no-more-data without touching the provider.
        if (kSJclub.code == 1) {
            if (kSJclub.data.content == null || kSJclub.data.content.isEmpty()) {
                refreshComplete();
                footerNoMoreData();
                return;
            }
            // For example, 20 items with pageCount 20 keep the load-more footer, while 19 items
            // show no-more-data.
            if (kSJclub.data.content.size() >= pageCount) {
                footerLoadingMoreDate();
            } else {
                footerNoMoreData();
            }
            // parse to insert data
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Provider writes run off the main thread. The list is not updated here
                    // directly; the loaders pick up the rows by reading the provider.
                    ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
                    parse2Insert(batch, kSJclub.data.content, false);
                    // Top items are written only when the fragment has a header. addAll at index 0
                    // puts their inserts ahead of the content inserts; for example, 3 top items
                    // and 20 content items give a batch of 23 with the 3 top inserts first.
                    if (mHasHeader && kSJclub.data.top != null
                            && !kSJclub.data.top.isEmpty()) {
                        batch.addAll(0, parse2Insert(
                                new ArrayList<ContentProviderOperation>(),
                                kSJclub.data.top, true));
                    }
                    ContentResolver resolver = mContext.getContentResolver();
                    try {
                        // Page 1 replaces the cache. Every lei club row, top and non-top alike, is
                        // deleted before the batch, so items no longer in the reply disappear.
                        // getCurrentPage comes from the base fragment.
                        if (getCurrentPage() == 1) {
                            // clear cached club rows
                            resolver.delete(KSJContract.Club.CONTENT_URI,
                                    "lei = ? ",
                                    new String[]{"club"});
                        }
                        // Any exception from the delete or the batch is printed and dropped;
                        // nothing reports it to the UI.
                        resolver.applyBatch("com.velberex.shangjie",
                                batch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            refreshComplete();
            footerNoMoreData();
        }

    }

    /**
     * Appends one insert per item to the given batch and returns that same batch; an empty list
     * leaves it unchanged. Each row gets lei club, club_id from the item id, and istop 1 for
     * header items or 0 otherwise, which are the values the two loaders filter on.
     */
    public ArrayList<ContentProviderOperation> parse2Insert(
            ArrayList<ContentProviderOperation> batch, List<KSJClub.Club> newsList,
            boolean isHeader) {
        for (KSJClub.Club business : newsList) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(KSJContract.Club.CONTENT_URI);
            builder.withValue("catid", business.catid);
            builder.withValue("inputtime", business.inputtime);
            builder.withValue("description", business.description);
            builder.withValue("hit", business.hit);
            builder.withValue("title", business.title);
            builder.withValue("islink", business.islink);
            builder.withValue("listorder", business.listorder);
            builder.withValue("thumb", business.thumb);
            builder.withValue("url", business.url);
            builder.withValue("lei", "club");
            builder.withValue("auth_type", business.auth_type);
            builder.withValue("groupids_view",
                    business.groupids_view);
            builder.withValue("sharepic", business.sharepic);
            // Both branches store club_id the same way; only istop differs.
            if (isHeader) {
                builder.withValue("istop", "1");
                builder.withValue("club_id", business.id);
            } else {
                builder.withValue("istop", "0");
                builder.withValue("club_id", business.id);
            }
            batch.add(builder.build());
        }
        return batch;
    }

    /**
     * Inflates the header, wires the four category buttons to onClick, and sizes the pager, the
     * button bar and the dot layout. It must run before onViewCreated sets the pager adapter,
     * because it assigns mHeaderPager.
     */
    public void initHeaderView() {
        mHeaderView = getLayoutInflater(null).inflate(
                R.layout.layout_business_list_header, null);
        mHeaderPager = (ViewPager) mHeaderView
                .findViewById(R.id.head_viewpager);
        // club_four is the button bar, positioned over the pager by lp further down.
        four = (LinearLayout) mHeaderView.findViewById(R.id.club_four);

        mHeaderStatus = (LinearLayout) mHeaderView
                .findViewById(R.id.head_status);
        TextView luntan = (TextView) mHeaderView.findViewById(R.id.club_luntan);
        luntan.setOnClickListener(this);
        TextView youxue = (TextView) mHeaderView.findViewById(R.id.club_youxue);
        youxue.setOnClickListener(this);
        TextView zixun = (TextView) mHeaderView.findViewById(R.id.club_zixun);
        zixun.setOnClickListener(this);
        TextView chuangtou = (TextView) mHeaderView
                .findViewById(R.id.club_chuangtou);
        chuangtou.setOnClickListener(this);

        // Pager height keeps a 720:347 ratio to the screen width. For example, a 720 px screen
        // gives 347 px, and a 1080 px screen gives 1080*347/720 = 520.5, cast to 520.
        mViewPagerWidth = mContext.getScreenWidth();
        mViewPagerHeight = (int) (mContext.getScreenWidth()
                * 347 / 720.0);
        mHeaderPager.setLayoutParams(new FrameLayout.LayoutParams(
                mViewPagerWidth, mViewPagerHeight));
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(17, 17, 0, 17);
        // With a 347 px pager, the bar is 347*2/3 = 231 px high and its top margin is 347*9/10 =
        // 312 px in integer arithmetic, so the bar overlaps the pager's bottom tenth.
        lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mViewPagerHeight * 2 / 3);
        lp.setMargins(0, mViewPagerHeight * 9 / 10, 0, 0);
        four.setLayoutParams(lp);
        // Page changes redraw the dots. mTitles is filled by TopLoader, so before any load the
        // count is 0 and nothing is drawn.
        mHeaderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showHeaderStatus(mTitles.size(), position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Rebuilds the indicator row with one dot per item and the current one selected. A count of
     * zero returns at once without touching the row. The modulo wraps indexes past the end; for
     * example, 3 items with current 4 select dot 1. With a single item the index is used as given.
     */
    public void showHeaderStatus(int lenght, int current) {
        if (lenght == 0)
            return;
        if (lenght != 1) {
            current = current % lenght;
        }
        // Old dots are removed first so that repeated calls don't stack rows.
        mHeaderStatus.removeAllViews();
        for (int i = 0; i < lenght; i++) {
            ImageView indicate = new ImageView(mContext);
            indicate.setLayoutParams(llp);
            if (i == current) {
                indicate.setImageResource(R.drawable.top_news_selected);
            } else {
                indicate.setImageResource(R.drawable.top_news_unselected);
            }
            mHeaderStatus.addView(indicate);
        }
    }

    @Override
    public View getHeaderView() {
        // Built in initHeaderView; null when the fragment has no header.
        return mHeaderView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved before super.onAttach. createImg reads it for the screen size and the download
        // check.
        act = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Unregisters only when onViewCreated registered, which happens only when there is a
        // header.
        if (mHasHeader) {
            getActivity().getContentResolver().unregisterContentObserver(
                    mObserver);
        }
        super.onDetach();
    }

    /**
     * Its Handler is created on the thread that constructs the fragment, so onChange runs on that
     * thread. deliverSelfNotifications returns true, so changes this process makes through the
     * provider also restart the header loader.
     */
    final ContentObserver mObserver = new ContentObserver(new Handler()) {

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // isAdded prevents a restart once the fragment is no longer attached to an activity.
            if (mObserver != null && ClubFragment.this.isAdded()) {
                getLoaderManager().restartLoader(10, null, mLoader);
            }
        }

    };

    /**
     * Loader callbacks for the header. It reads the top club rows and, on every result, rebuilds
     * the images, titles and click data.
     */
    class TopLoader implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int LoaderId, Bundle bundle) {
            // Uses the same projection as the list but filters on istop 1 and orders by club_id
            // DESC, so the row with the largest id becomes the first page.
            CursorLoader cursorLoader = new CursorLoader(mContext,
                    KSJContract.Club.CONTENT_URI, KSJDatabaseSQL.ClubQuery.PROJECTION,
                    "istop = ? AND lei = ? ",
                    new String[]{"1", "club"}, "club_id DESC");
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> mTopLoader,
                                   Cursor cursor) {
            // An empty result, or a missing adapter (no header), collapses the pager to 100 px
            // high instead.
            if (mPagerAdapter != null && cursor.getCount() > 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        mViewPagerWidth, mViewPagerHeight);
                // All three lists are cleared together, so headerNewList indexes, image tags and
                // titles stay aligned with cursor positions.
                mTitles.clear();
                headerlist.clear();
                headerNewList.clear();
                cursor.moveToFirst();
                // Walks every row from the first. createImg reads the row at the cursor's current
                // position, so moveToNext must come after it.
                for (int i = 0; i < cursor.getCount(); i++) {
                    headerlist.add(createImg(cursor));
                    mTitles.add(i, cursor.getString(2));
                    cursor.moveToNext();
                }
                mHeaderPager.setLayoutParams(layoutParams);
                // A new adapter is set on the rebuilt image list, and the dots are redrawn for the
                // page the pager now reports.
                mPagerAdapter = new HeaderPagerAdapter(headerlist);
                mHeaderPager.setAdapter(mPagerAdapter);
                showHeaderStatus(mTitles.size(), mHeaderPager.getCurrentItem());
            } else {
                // The fallback keeps the pager's width but shrinks its height to 100 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        mViewPagerWidth, 100);
                showHeaderStatus(0, 0);
                mHeaderPager.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {

        }

        /**
         * Builds one header image for the cursor's current row, showing the default image centred
         * and sized width by width/2.44; for example, 720 px gives 720/2.44 = 295 px. Click data
         * and the download happen only when NetworkUtils allows image downloads.
         */
        private ImageView createImg(final Cursor cursor) {
            final ImageView item = new ImageView(getActivity());
            item.setScaleType(ImageView.ScaleType.CENTER);
            item.setImageResource(R.drawable.top_news_default_img);
            item.setLayoutParams(new AbsListView.LayoutParams(
                    (((BaseActivity) act).getScreenWidth()),
                    (int) (((BaseActivity) act).getScreenWidth() / 2.44)));
            if (NetworkUtils.canDownLoadImage(act)) {
                // The tag is the row position. It matches the index of the map appended next,
                // because maps are added in cursor order.
                item.setTag(cursor.getPosition());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", cursor.getString(1));
                map.put("catid", cursor.getString(7));
                map.put("title", cursor.getString(2));
                map.put("auth_type", cursor.getString(19));
                map.put("groupids_view", cursor.getString(20));
                headerNewList.add(map);

                String thumbUrl = cursor.getString(4);
                // A click listener is set only when a thumbnail URL exists, so an item without one
                // is not clickable.
                if (!TextUtils.isEmpty(thumbUrl)) {
                    KSJPicasso.with(mContext)
                            .load(thumbUrl)
                            .placeholder(R.drawable.top_news_default_img)
                            .error(R.drawable.top_news_default_img)
                            .into(item, new Callback() {

                                @Override
                                public void onSuccess() {
                                    item.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                @Override
                                public void onError() {
                                    item.setScaleType(ImageView.ScaleType.CENTER);
                                }
                            });
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            // Looks up this image's row data by its tag. The access check and
                            // catid dispatch below follow the same rules as onItemClick.
                            int pos = (Integer) clicked.getTag();

                            String auth = headerNewList.get(pos).get("auth_type");
                            String group = headerNewList.get(pos).get("groupids_view");
                            ArrayList<String> groupids = getgroup(group);
                            if (canread(auth)) {

                                if (groupids != null && groupids.size() > 0) {
                                    if (((BaseActivity) getActivity()).isSignIn()) {
                                        // A signed-in user needs their account groupid in the
                                        // split groupids_view; otherwise the cannot_read toast
                                        // shows.
                                        if (groupids.contains(((BaseActivity) getActivity()).getAccount().groupid)) {
                                            if (headerNewList.get(pos).get("catid").equals("3671")) {
                                                Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                                                intent.putExtra("title", headerNewList.get(pos).get("title"));
                                                intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                                intent.putExtra("id", headerNewList.get(pos).get("id"));
                                                intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                                intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                                startActivity(intent);
                                            } else if (headerNewList.get(pos).get("catid").equals("3672")) {
                                                Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                                                intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                                intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                                intent.putExtra("title", headerNewList.get(pos).get("title"));
                                                intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                                intent.putExtra("id", headerNewList.get(pos).get("id"));
                                                startActivity(intent);
                                            } else if (headerNewList.get(pos).get("catid").equals("3674")) {
                                                Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                                                intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                                intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                                intent.putExtra("title", headerNewList.get(pos).get("title"));
                                                intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                                intent.putExtra("id", headerNewList.get(pos).get("id"));
                                                startActivity(intent);
                                            }
                                        } else {
                                            makeToast(R.string.cannot_read);
                                        }
                                    } else {
                                        // A signed-out user needs "8" in the split list; otherwise
                                        // the cannot_read toast shows.
                                        if (groupids.contains("8")) {
                                            if (headerNewList.get(pos).get("catid").equals("3671")) {
                                                Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                                                intent.putExtra("title", headerNewList.get(pos).get("title"));
                                                intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                                intent.putExtra("id", headerNewList.get(pos).get("id"));
                                                intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                                intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                                startActivity(intent);
                                            } else if (headerNewList.get(pos).get("catid").equals("3672")) {
                                                Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                                                intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                                intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                                intent.putExtra("title", headerNewList.get(pos).get("title"));
                                                intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                                intent.putExtra("id", headerNewList.get(pos).get("id"));
                                                startActivity(intent);
                                            } else if (headerNewList.get(pos).get("catid").equals("3674")) {
                                                Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                                                intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                                intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                                intent.putExtra("title", headerNewList.get(pos).get("title"));
                                                intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                                intent.putExtra("id", headerNewList.get(pos).get("id"));
                                                startActivity(intent);
                                            }
                                        } else {
                                            makeToast(R.string.cannot_read);
                                        }
                                    }
                                } else {
                                    if (headerNewList.get(pos).get("catid").equals("3671")) {
                                        Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                                        intent.putExtra("title", headerNewList.get(pos).get("title"));
                                        intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                        intent.putExtra("id", headerNewList.get(pos).get("id"));
                                        intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                        intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                        startActivity(intent);
                                    } else if (headerNewList.get(pos).get("catid").equals("3672")) {
                                        Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                                        intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                        intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                        intent.putExtra("title", headerNewList.get(pos).get("title"));
                                        intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                        intent.putExtra("id", headerNewList.get(pos).get("id"));
                                        startActivity(intent);
                                    } else if (headerNewList.get(pos).get("catid").equals("3674")) {
                                        Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                                        intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                        intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                        intent.putExtra("title", headerNewList.get(pos).get("title"));
                                        intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                        intent.putExtra("id", headerNewList.get(pos).get("id"));
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                if (headerNewList.get(pos).get("catid").equals("3671")) {
                                    Intent intent = new Intent(getActivity(), LunDetilActivity.class);
                                    intent.putExtra("title", headerNewList.get(pos).get("title"));
                                    intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                    intent.putExtra("id", headerNewList.get(pos).get("id"));
                                    intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                    intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                    startActivity(intent);
                                } else if (headerNewList.get(pos).get("catid").equals("3672")) {
                                    Intent intent = new Intent(getActivity(), CTDetilActivity.class);
                                    intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                    intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                    intent.putExtra("title", headerNewList.get(pos).get("title"));
                                    intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                    intent.putExtra("id", headerNewList.get(pos).get("id"));
                                    startActivity(intent);
                                } else if (headerNewList.get(pos).get("catid").equals("3674")) {
                                    Intent intent = new Intent(getActivity(), YXDetilActivity.class);
                                    intent.putExtra("groupids_view", headerNewList.get(pos).get("groupids_view"));
                                    intent.putExtra("auth_type", headerNewList.get(pos).get("auth_type"));
                                    intent.putExtra("title", headerNewList.get(pos).get("title"));
                                    intent.putExtra("catid", headerNewList.get(pos).get("catid"));
                                    intent.putExtra("id", headerNewList.get(pos).get("id"));
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            } else {
                // Without download permission the image shows only the default picture and has no
                // click handling.
                item.setScaleType(ImageView.ScaleType.CENTER);
                item.setImageResource(R.drawable.top_news_default_img);
            }
            return item;

        }

    }

    /**
     * Holds one row's views. ButterKnife.inject fills the three fields through
     * ClubFragment$ViewHolder$$ViewInjector and throws if an id is missing.
     */
    class ViewHolder {
        @InjectView(R.id.item_title)
        TextView itemTitle;

        @InjectView(R.id.top_back)
        ImageView itemImage;

        @InjectView(R.id.item_des)
        TextView itemDes;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four header buttons by view id. Three of them pass the Club URI, a loader
        // id (111, 112 or 114), hasLoadMore true and a slug; club_zixun starts its activity with
        // no extras.
        switch (v.getId()) {
            case R.id.club_luntan:
                Intent intent = new Intent(getActivity(), LunTanActivity.class);
                intent.putExtra("uri", KSJContract.Club.CONTENT_URI);
                intent.putExtra("loaderId", 111);
                intent.putExtra("hasLoadMore", true);
                intent.putExtra("slug", "luntan");
                startActivity(intent);
                break;
            case R.id.club_youxue:
                Intent intent2 = new Intent(getActivity(), YouXueActivity.class);
                intent2.putExtra("uri", KSJContract.Club.CONTENT_URI);
                intent2.putExtra("loaderId", 112);
                intent2.putExtra("hasLoadMore", true);
                intent2.putExtra("slug", "youxue");
                startActivity(intent2);
                break;
            case R.id.club_zixun:
                Intent intent3 = new Intent(getActivity(), ZiXunActivity.class);
                startActivity(intent3);
                break;
            case R.id.club_chuangtou:
                Intent intent4 = new Intent(getActivity(), ChuangTouActivity.class);
                intent4.putExtra("uri", KSJContract.Club.CONTENT_URI);
                intent4.putExtra("loaderId", 114);
                intent4.putExtra("hasLoadMore", true);
                intent4.putExtra("slug", "chuangtou");
                startActivity(intent4);
                break;
        }
    }

    /**
     * Returns false only when auth_type is exactly "2"; any other value, including an empty
     * string, counts as readable.
     */
    public boolean canread(String auth_type) {
        if (auth_type.isEmpty() || !auth_type.equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits the comma list and drops empty pieces. For example, "1,,8" gives [1, 8] and "" gives
     * an empty list, which callers treat as no group restriction.
     */
    public ArrayList<String> getgroup(String groupids_view) {
        ArrayList<String> group = new ArrayList<String>();
        String[] group1 = groupids_view.split(",");
        // Logs the raw value and each piece at error level through the imported Log class.
        Log.e("groupids", "grouo_view=" + groupids_view);
        for (int i = 0; i < group1.length; i++) {
            Log.e("groupids", "grouo1=" + group1[i]);
            if (!group1[i].isEmpty()) {
                Log.e("groupids", "i=" + i);
                group.add(group1[i]);
            }
        }
        return group;
    }

}
