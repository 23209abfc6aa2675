/*
 * Shows a paged feed of regional news for a category directory kept in the "inti" preferences, and
 * offers to switch region when the device's last network location resolves to a different city.
 * onViewCreated and onRefresh both fetch page 1 with a blank id list, rebuild the adapter chain
 * (NewsFeedAdapter inside LoadMoreAdapter, driven by PagingScrollListener) and use the page size
 * to decide whether more pages may follow. onLoadMore then appends later pages and sends the
 * inherited idList. When the fragment becomes visible after a first load that returned top items,
 * locateCity turns the location into a city name, and checkCityMatch compares that name with the
 * city table read from the content provider in onViewCreated. Confirming the dialog stores the new
 * region and broadcasts it, and cityChangeReceiver reloads the feed.
 */
package app.list;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import adapter.LoadMoreAdapter;
import adapter.MoreHeaderAdapter;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.news.banner.NewsFeedAdapter;
import app.order.BaseNewsListFragment;
import com.velberex.shangjie.provider.KSJDatabaseSQL.CityQuery;
import app.ui.PagingScrollListener;
import app.util.AppLog;
import app.util.StringUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJLocalgd;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.api.KSJlocalchange;
import com.velberex.shangjie.provider.ProviderContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class LocalNewsFragment extends BaseNewsListFragment {

    /**
     * Rebuilt on each successful page-1 load; onLoadMore calls notifyDataSetChanged on it after
     * appending to news.
     */
    NewsFeedAdapter newsAdapter;
    private LocationManager locationManager;
    /**
     * Backing list shared with newsAdapter: page-1 loads replace its contents and onLoadMore
     * appends to it.
     */
    List<KSJNews.News> news = new ArrayList<>();
    /**
     * Category directory sent with every request, read from the "localdir" preference in
     * onViewCreated and reloadLocalNews.
     */
    String categoryDir;

    /**
     * Parallel lists filled from the city provider, where cityNames.get(i) pairs with
     * cityDirs.get(i).
     */
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<String> cityDirs = new ArrayList<>();

    /**
     * Set to the geocoded city in locateCity, then narrowed by checkCityMatch to the matching
     * table name.
     */
    private String cityName = "";
    /**
     * Directory of the matched city, which confirm writes to "localdir". checkCityMatch offers no
     * switch when it equals "quyujingji".
     */
    private String cityDir = "quyujingji";

    public static LocalNewsFragment newInstance() {
        return new LocalNewsFragment();
    }

    /**
     * Created lazily by showCityDialog and reused afterwards.
     */
    Dialog cityDialog;
    boolean resumed = false;

    /**
     * Gates the location lookup in setUserVisibleHint. It is set only when the first load returned top items, and
     * cleared in onStop and on load error.
     */
    boolean hasTopNews = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on the application context here and unregistered in onDestroy. The two calls must
        // stay paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        IntentFilter filter = new IntentFilter("com.velberex.shangjie.city");
        getActivity().getApplicationContext().registerReceiver(cityChangeReceiver,filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getApplicationContext().unregisterReceiver(cityChangeReceiver);
    }

    /**
     * Confirm in showCityDialog sends a broadcast with "from" set to "local", so a confirmed
     * switch reaches this receiver and reloads the list with the new directory.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resource = intent.getStringExtra("from");
            if(!resource.equals("local")) {
                return;
            }
            reloadLocalNews();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 201 is the request code used in setUserVisibleHint.
        if(requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locateCity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkCityMatch runs only while this is true, so the dialog is offered only between onResume
        // and onStop.
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            AppLog.error("ts",""+hasTopNews);

            if(hasTopNews) {
                int checkResult = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                if(checkResult == PackageManager.PERMISSION_GRANTED) {
                    locateCity();
                } else {
                    // The request goes through the parent fragment; a result carrying code 201 is
                    // what onRequestPermissionsResult above acts on.
                    getParentFragment().requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},201);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the first load in onViewCreated sets hasTopNews, and onRefresh never does. After a
        // stop, the lookup therefore stays off until the view is created again.
        hasTopNews = false;
        resumed = false;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences preferences = getActivity().getSharedPreferences("inti",Context.MODE_PRIVATE);
        categoryDir = preferences.getString("localdir","quyujingji");

        progressBar.setVisibility(View.VISIBLE);
        // Page 1, size 10, empty id list. onLoadMore passes 0 instead of 1 in the fourth argument
        // and sends idList.
        ApiClient.getInstance(getActivity()).loadCategoryNewsLocal(categoryDir,1,10,1,1, "" ,new KsjCallback<KSJNews>() {
            @Override
            protected void handleData(int code, KSJNews paging) {
                 if(getActivity() == null) {
                     return;
                 }
                progressBar.setVisibility(View.GONE);
                // Top items are collected and also enable the location lookup in
                // setUserVisibleHint.
                if(paging.top != null && paging.top.size() > 0) {
                    collectNewsIds(paging.top);
                    hasTopNews = true;
                } else {
                    hasTopNews = false;
                }
                // With no content, the adapter, the scroll listener and the refresh listener are
                // not set up here.
                if(paging.content != null && paging.content.size() > 0) {
                    news.clear();
                    news.addAll(paging.content);
                    collectOriginNewsIds(paging.content);
                    newsAdapter = new NewsFeedAdapter(news,paging.top,getActivity());
                    adapter = new LoadMoreAdapter(newsAdapter);
                    presenter = new PagingScrollListener(recyclerView,adapter);
                    swipeRefresh.setOnRefreshListener(LocalNewsFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(LocalNewsFragment.this);
                    // A short first page means there is no next page. With 7 items, loading stays
                    // false and load-more is disabled. With exactly 10, loading is set so the
                    // first scroll to the end fetches page 2.
                    if(news.size() < 10) {
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }
            }

            @Override
            protected void handleError(int code, String msg) {
                // Cleared before the null check, so the location lookup is skipped even when getActivity()
                // is null.
                hasTopNews = false;
                if(getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showToast(msg);
                // On error no feed adapter exists, so the list gets a MoreHeaderAdapter instead.
                recyclerView.setAdapter(new MoreHeaderAdapter(getActivity()));
            }
        });

        ContentResolver resolver = getActivity().getContentResolver();
        // Runs on the calling thread. Columns 1 and 3 of the projection are read as name and
        // directory.
        Cursor cursor = resolver.query(ProviderContract.CityContract.CONTENT_URI,CityQuery.PROJECTION,null,null,null);
        // moveToFirst followed by getCount steps reads each row once. For an empty cursor the loop
        // body never runs.
        cursor.moveToFirst();
        // The lists are fields that are never cleared, so each run of onViewCreated appends
        // another copy of the rows. checkCityMatch stops at the first match, so repeated rows do
        // not change its result.
        for(int i=0;i<cursor.getCount();i++) {
            cityNames.add(i,cursor.getString(1));
            cityDirs.add(i,cursor.getString(3));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Rereads the directory that confirm has just stored, then restarts from page 1 through
     * onRefresh.
     */
    public void reloadLocalNews() {
        SharedPreferences preferences = getActivity().getSharedPreferences("inti",Context.MODE_PRIVATE);
        categoryDir = preferences.getString("localdir","quyujingji");
        onRefresh();
    }

    /**
     * Works as a chain: last known network location, then convertLocation, then geocodeLocation,
     * then checkCityMatch. A missing provider, a null location, an unsuccessful response, a
     * nonzero status or a blank city ends the chain with no message. Failures in either callback
     * do nothing.
     */
    public void locateCity() {
        if(getActivity() == null) {
            return;
        }
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if(locationManager == null) {
            AppLog.error("ts","locationManager == null");
            return;
        }
        androidx.core.content.PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> providers = locationManager.getAllProviders();
        // Only the "network" provider is used. If it is absent or disabled, nothing happens.
        if(providers.contains("network") && locationManager.isProviderEnabled("network")) {
                Location location = locationManager.getLastKnownLocation("network");
                if (location == null) {
                    AppLog.error("ts", "location== null");
                    return;
                }
                // Convert the coordinates first, then resolve them to a city name
                String latLng = location.getLongitude() + "," + location.getLatitude();
                ApiClient.getInstance(getActivity()).convertLocation(latLng, new Callback<KSJlocalchange>() {
                    @Override
                    public void onResponse(Call<KSJlocalchange> call, Response<KSJlocalchange> response) {
                        KSJlocalchange localchange = response.body();
                        if(response.isSuccessful() && localchange != null) {
                            if(localchange.status == 0) {
                                if(getActivity() == null) {
                                    return;
                                }
                                // Uses only the first converted result and sends its y value
                                // before its x value.
                                String point = localchange.result.get(0).y + "," + localchange.result.get(0).x;
                                ApiClient.getInstance(getActivity()).geocodeLocation(point,new Callback<KSJLocalgd>() {

                                    @Override
                                    public void onResponse(Call<KSJLocalgd> call, Response<KSJLocalgd> response) {
                                        KSJLocalgd localgd = response.body();
                                        if(getActivity() == null) {
                                            return;
                                        }
                                        if(response.isSuccessful() && localgd != null) {
                                            if(localgd.status == 0) {
                                                if(StringUtils.isNotBlank(localgd.result.addressComponent.city)) {
                                                    cityName = localgd.result.addressComponent.city;
                                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("inti",
                                                            Context.MODE_PRIVATE);
                                                    // "lastcity" holds the last geocoded city. A repeat
                                                    // of the same name stops the chain, so a dialog is
                                                    // considered only when the located city changes.
                                                    String before = sharedPreferences.getString("lastcity","区域经济");
                                                    if(cityName.equals(before)) {
                                                        return;
                                                    }
                                                    // Stored before matching, so a city that matches no
                                                    // table entry is still recorded and will not be
                                                    // checked again.
                                                    sharedPreferences.edit().putString("lastcity",cityName).commit();
                                                    // While the fragment is not resumed, the new city is
                                                    // only recorded. A later lookup that returns the
                                                    // same name stops at the check above, so no dialog
                                                    // follows.
                                                    if(resumed) {
                                                        checkCityMatch();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<KSJLocalgd> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KSJlocalchange> call, Throwable t) {

                    }
                });
        }
    }

    public void showCityDialog() {
        // Built only once and then reused. The message is set to the current city name on every call,
        // and confirm reads cityName and cityDir at click time.
        if(cityDialog == null) {
            // Theme and layout are passed as raw resource ids.
            cityDialog = new Dialog(getActivity(),2132083883);
            cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = getLayoutInflater().inflate(2131558612,null);
            TextView cancel = dialogView.findViewById(R.id.btn_cancle);
            TextView confirm = dialogView.findViewById(R.id.btn_confirm);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cityDialog.dismiss();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("inti",Context.MODE_PRIVATE);
                    // Name and directory are committed in two separate edits before the broadcast
                    // is sent.
                    sharedPreferences.edit().putString("localname",cityName).commit();
                    sharedPreferences.edit().putString("localdir",cityDir).commit();
                    Intent intent = new Intent();
                    intent.setAction("com.velberex.shangjie.city");
                    intent.putExtra("name",cityName);
                    intent.putExtra("catdir",cityDir);
                    intent.putExtra("from","local");
                    // The receiver registered in onCreateView picks this up and runs
                    // reloadLocalNews.
                    getActivity().sendBroadcast(intent);
                    cityDialog.dismiss();
                }
            });
            cityDialog.setContentView(dialogView);
        }
        TextView currentMessage = cityDialog.findViewById(R.id.tv_message);
        // Refreshed on every call, so a reused dialog shows the latest matched city.
        currentMessage.setText("系统定位您在"+cityName+",需要切换至"+cityName+"吗?");
    }

    /**
     * Matching works by substring: the geocoded name must contain a table name. For example, a
     * geocoded "Hangzhou City" matches the entry "Hangzhou", and cityName becomes "Hangzhou". The
     * first match in table order wins, and no match does nothing.
     */
    public void checkCityMatch(){
        boolean match = false;
        for(int i=0;i<cityNames.size();i++) {
            if(cityName.contains(cityNames.get(i))){
                match = true;
                cityName = cityNames.get(i);
                cityDir = cityDirs.get(i);
                break;
            }
        }
        if(match) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("inti", Context.MODE_PRIVATE);
            String before = sharedPreferences.getString("localname", "区域经济");
            // No dialog is shown if the matched city is already the stored "localname" or its
            // directory is the default one.
            if (cityName.equals(before) || cityDir.equals("quyujingji")) {
                return;
            }
            showCityDialog();
            // Avoids showing the same dialog twice when it is already on screen.
            if (!cityDialog.isShowing()) {
                cityDialog.show();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // loading acts as a guard against overlapping requests. It is cleared before the request,
        // so further scroll callbacks are ignored until a full page comes back.
        if(loading) {
            loading = false;
            page += 1;
            swipeRefresh.setEnabled(false);
            // Pull-to-refresh stays disabled until this request answers, so a refresh cannot run
            // at the same time.
            ApiClient.getInstance(getActivity()).loadCategoryNewsLocal(categoryDir,page,10,0,1, idList ,new KsjCallback<KSJNews>() {
                @Override
                protected void handleData(int code, KSJNews paging) {
                    if(getActivity() == null) {
                        return;
                    }
                    if(paging.content != null && paging.content.size() > 0) {
                        news.addAll(paging.content);
                        newsAdapter.notifyDataSetChanged();
                        // A full page of 10 re-enables loading, and a shorter page ends paging.
                        if(paging.content.size() < 10) {
                            loading = false;
                            presenter.setLoadMoreEnabled(false);
                        } else {
                            loading = true;
                        }
                        presenter.resetLoading();
                    } else {
                        // An empty page leaves loading false and turns load-more off.
                        presenter.setLoadMoreEnabled(false);
                    }
                    swipeRefresh.setEnabled(true);
                }

                @Override
                protected void handleError(int code, String msg) {
                    // loading stays false, so paging stops until onRefresh resets it.
                    swipeRefresh.setEnabled(true);
                    presenter.setLoadMoreEnabled(false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // page, loading and idList are reset, and load-more is disabled so no later page is
        // fetched during the refresh.
        page = 1;
        loading = false;
        idList = "";
        if(presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }

       // Unlike the first load, this leaves hasTopNews and the progress bar untouched, and keeps
       // the old list when content is empty.
       ApiClient.getInstance(getActivity()).loadCategoryNewsLocal(categoryDir,1,10,1,1, "" ,new KsjCallback<KSJNews>() {
            @Override
            protected void handleData(int code, KSJNews paging) {
                if(getActivity() == null) {
                    return;
                }

                if(paging.top != null && paging.top.size() > 0) {
                    collectNewsIds(paging.top);
                }
                if(paging.content != null && paging.content.size() > 0) {
                    collectOriginNewsIds(paging.content);
                    news.clear();
                    news.addAll(paging.content);
                    newsAdapter = new NewsFeedAdapter(news,paging.top,getActivity());
                    adapter = new LoadMoreAdapter(newsAdapter);
                    presenter = new PagingScrollListener(recyclerView,adapter);
                    swipeRefresh.setOnRefreshListener(LocalNewsFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(LocalNewsFragment.this);
                    // Load-more is enabled and reset for the new listener, then disabled again
                    // below if the page is short.
                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();
                    if(news.size() < 10) {
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }
                // Every successful response ends the refresh spinner, including one with no
                // content.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleError(int code, String msg) {
                if(getActivity() == null) {
                    return;
                }
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
