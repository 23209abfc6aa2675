/*
 * Shows a connections screen: a horizontal strip of friend interests, a list of friend clubs and a
 * list of friend articles, each filled by an ApiClient call whose callback sets a fresh adapter.
 * The strip is shown only for a signed-in user, and the sign-in preference listener loads or hides
 * it when that flag changes. The listener is active only between onResume and onPause.
 * onViewCreated first sets up the layout managers, then loads interests and may schedule a
 * one-time profile dialog, while onResume reloads both vertical lists each time.
 */
package com.velberex.shangjie.ver2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.api.KSJFriendactivity;
import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.ConnectClubActivityv5;
import com.velberex.shangjie.v3.activity.ConnectSearchActivityv5;
import com.velberex.shangjie.v3.activity.MyfriendActivity;
import com.velberex.shangjie.v5.activity.ConnectionStoryActivity_v5;
import com.velberex.shangjie.ver2.FragmentTab;

import adapter.ActivityListAdapter;
import adapter.FriendActivityAdapter;
import adapter.FriendListAdapter2;

import app.api.ApiClient;
import app.api.KsjCallback;
import prefs.PrefsHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionFragment extends BaseFragment {

    @BindView(R.id.connectionfragment_myfriendtx)
    TextView connectionfragmentMyfriendtx;
    @BindView(R.id.connectionfragment_newtx)
    TextView connectionfragmentNewtx;
    @BindView(R.id.connectionfragment_clubtx)
    TextView connectionfragmentClubtx;
    @BindView(R.id.connectionfragment_storytx)
    TextView connectionfragmentStorytx;
    @BindView(R.id.activilistview)
    RecyclerView activilistview;
    @BindView(R.id.interest_refresh)
    LinearLayout interestRefresh;
    @BindView(R.id.interestll)
    LinearLayout interestll;
    @BindView(R.id.horlistView)
    RecyclerView horlistView;
    @BindView(R.id.connectionfragment_actcletxs)
    TextView connectionfragmentActicletxs;
    @BindView(R.id.articlelistview)
    RecyclerView articlelistview;
    @BindView(R.id.connectionfragment_searchTx)
    AppCompatTextView connectionfragmentSearchtx;
    @BindView(R.id.icon_rm_refresh)
    ImageView iconRmRefresh;
    /**
     * Each keeps the last list received from the matching load in refreshArticles; a new response
     * replaces the list rather than adding to it.
     */
    List<KSJFriendactivity> activityList = new ArrayList<>();
    List<KSJFriendactivity> articleList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Built on the first showPerfectDialog call that reaches the show step and reused afterwards,
     * together with its inflated content view in perfectDialogView.
     */
    Dialog perfectDialog;
    View perfectDialogView;
    /**
     * Loaded in initRecyclerViews and started on the refresh icon each time an interest refresh
     * passes the two-second check.
     */
    Animation refreshAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection, null);
        // The unbinder is kept so onDestroyView can release the bindings; after that every bound
        // view field is null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets each bound view field to null and detaches the click listeners, which is
        // what the null checks in the network callbacks test for.
        unbinder.unbind();
    }

    /**
     * Reacts only to the account_is_sign_in key: true fetches friend interests and shows the
     * strip, false hides it. Changes made while the fragment is paused are not seen here, but
     * onResume then calls refreshArticles, which hides the strip for a signed-out user.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("account_is_sign_in")) {
                boolean value = sharedPreferences.getBoolean(key, false);
                if (value) {
                    ApiClient.getInstance(getActivity()).loadFriendInterests(new KsjCallback<List<KSJFriend>>() {

                        @Override
                        protected void handleError(int statusCode, String error) {

                        }

                        @Override
                        protected void handleData(int statusCode, List<KSJFriend> value) {
                            // Only horlistView is tested; interestll is bound and unbound together
                            // with it, so both are null or neither is.
                            if (horlistView == null) return;
                            horlistView.setVisibility(View.VISIBLE);
                            interestll.setVisibility(View.VISIBLE);
                            horlistView.setAdapter(new FriendListAdapter2(value, getActivity()));
                        }
                    });
                } else {
                    if (horlistView != null && interestll != null) {
                        horlistView.setVisibility(View.GONE);
                        interestll.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the listener is detached whenever the
        // fragment is not resumed.
        PrefsHelper.getPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registration is repeated on every resume because onPause removes it; refreshArticles
        // then reloads both lists each time the fragment resumes.
        PrefsHelper.getPreferences(getActivity()).registerOnSharedPreferenceChangeListener(preferenceListener);
        super.onResume();
        refreshArticles();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout managers must be set before any load below attaches an adapter, since a
        // RecyclerView without one does not lay out its items.
        initRecyclerViews(view);

        // For a signed-out user nothing more happens here; the interest strip is then hidden by
        // refreshArticles when onResume follows.
        if (activity.isLoggedIn()) {
            ApiClient.getInstance(getActivity()).loadFriendInterests(new KsjCallback<List<KSJFriend>>() {

                @Override
                protected void handleError(int statusCode, String error) {

                }

                @Override
                protected void handleData(int statusCode, List<KSJFriend> value) {
                    if (horlistView == null) return;
                    horlistView.setVisibility(View.VISIBLE);
                    interestll.setVisibility(View.VISIBLE);
                    horlistView.setAdapter(new FriendListAdapter2(value, getActivity()));
                }
            });


            // The blank test runs before equals. For example, a perfect value of 1 schedules the
            // dialog, while 0, an empty value or any other string does not.
            if (StringUtils.isNotBlank(activity.loadSignIn().perfect) && activity.loadSignIn().perfect.equals("1")) {
                Handler handler = new Handler();
                // The 500 ms delay lets the tab settle first. showPerfectDialog then checks
                // homeTabFlag again, so the dialog is skipped if the user left tab 4 in the
                // meantime, as it is once the fragment has left its activity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable can outlive the fragment's attachment; if the fragment was
                        // detached during the 500 ms, getActivity returns null and no dialog is
                        // shown.
                        if (getActivity() == null) return;
                        showPerfectDialog();
                    }
                }, 500);


            }
        }
    }

    /**
     * Sets the article heading by sign-in state and hides the interest strip when signed out. It
     * requests both the club and the news lists either way. Failures are ignored, leaving whatever
     * adapter each list already had.
     */
    public void refreshArticles() {
        if (activity.isLoggedIn()) {
            connectionfragmentActicletxs.setText("好友正在阅读的文章");
        } else {
            connectionfragmentActicletxs.setText("推荐文章");
            horlistView.setVisibility(View.GONE);
            interestll.setVisibility(View.GONE);
        }

        // The two requests are independent, so either list may be filled first.
        ApiClient.getInstance(getActivity()).loadFriendsClub(new KsjCallback<List<KSJFriendactivity>>() {
            @Override
            protected void handleError(int statusCode, String error) {
            }

            @Override
            protected void handleData(int statusCode, List<KSJFriendactivity> value) {
                // The views are unbound once the screen is left before the answer.
                if (activilistview == null) return;
                activityList = value;
                activilistview.setAdapter(new ActivityListAdapter(value, getActivity()));
            }
        });

        ApiClient.getInstance(getActivity()).loadFriendsNews(new KsjCallback<List<KSJFriendactivity>>() {
            @Override
            protected void handleError(int statusCode, String error) {
            }

            @Override
            protected void handleData(int statusCode, List<KSJFriendactivity> value) {
                if (articlelistview == null) return;
                articleList = value;
                articlelistview.setAdapter(new FriendActivityAdapter(value, getActivity()));
            }
        });
    }

    /**
     * The interest strip scrolls horizontally, and the club and article lists use the default
     * vertical LinearLayoutManager. Each RecyclerView gets its own manager, since one manager
     * cannot be attached to two lists.
     */
    public void initRecyclerViews(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());

        horlistView.setLayoutManager(linearLayoutManager);
        activilistview.setLayoutManager(layoutManager1);
        articlelistview.setLayoutManager(layoutManager2);

        // With nested scrolling off, the three lists do not dispatch nested scroll events to a
        // scrolling parent.
        horlistView.setNestedScrollingEnabled(false);
        articlelistview.setNestedScrollingEnabled(false);
        activilistview.setNestedScrollingEnabled(false);
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_refresh_impl);
    }

    /**
     * Returns unless tab 4 is current, then reads isfirstperfectconnect from the inti preferences,
     * which is true when unset. After showing the dialog it writes false, so later calls stop at
     * that check.
     */
    public void showPerfectDialog() {
        if (FragmentTab.homeTabFlag != 4) {
            return;
        }
        boolean bl = getActivity().getSharedPreferences("inti", Context.MODE_PRIVATE).getBoolean("isfirstperfectconnect", true);
        if (bl && !getActivity().isFinishing()) {
            // The dialog and its view are built once; later calls reuse them and only reattach the
            // button listeners.
            if (perfectDialog == null) {
                perfectDialog = new Dialog(getActivity(), R.style.CustomActivityDialog);
                perfectDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_perfect_s_layout, null);
                // Not cancelable, so the back key and outside taps leave it open; only the two
                // buttons below dismiss it.
                perfectDialog.setCancelable(false);
                perfectDialog.setContentView(perfectDialogView);
            }
            perfectDialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the account info screen first, then closes the dialog.
                    Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
                    startActivity(intent);
                    perfectDialog.dismiss();
                }
            });
            perfectDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    perfectDialog.dismiss();
                }
            });
            // A dialog already on screen is left alone, and the flag is not written again.
            if (perfectDialog.isShowing()) {
                return;
            }
            perfectDialog.show();
            // commit writes synchronously, so the flag is stored before this method returns.
            getActivity().getSharedPreferences("inti", Context.MODE_PRIVATE).edit().putBoolean("isfirstperfectconnect", false).commit();
        }
    }

    /**
     * Time of the last accepted interest refresh in epoch milliseconds. Starting at 0 lets the
     * first tap through, since the current time is far past 2000.
     */
    private long lastRefreshTime = 0;

    @OnClick({R.id.connectionfragment_myfriendtx, R.id.connectionfragment_newtx, R.id.connectionfragment_clubtx,
            R.id.connectionfragment_storytx, R.id.interest_refresh, R.id.connectionfragment_searchTx})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // The friend list and new-friend entries open the same MyfriendActivity and differ
            // only in the from extra, my or new; signed out, both go to sign-in instead.
            case R.id.connectionfragment_myfriendtx:
                if (activity.isLoggedIn()) {
                    intent = new Intent(getActivity(), MyfriendActivity.class);
                    intent.putExtra("from", "my");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.connectionfragment_newtx:
                if (activity.isLoggedIn()) {
                    intent = new Intent(getActivity(), MyfriendActivity.class);
                    intent.putExtra("from", "new");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.connectionfragment_clubtx:
                if (activity.isLoggedIn()) {
                    intent = new Intent(getActivity(), ConnectClubActivityv5.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent);
                }

                break;
            // Story and search open without any sign-in check.
            case R.id.connectionfragment_storytx:
                intent = new Intent(getActivity(), ConnectionStoryActivity_v5.class);
                startActivity(intent);
                break;
            case R.id.connectionfragment_searchTx:
                intent = new Intent(getActivity(), ConnectSearchActivityv5.class);
                startActivity(intent);
                break;
            case R.id.interest_refresh:
                // Allow at most one refresh every two seconds
                if (System.currentTimeMillis() - lastRefreshTime < 2_0 * 100) {
                    break;
                }
                // The stamp is taken before the request, so the window counts from the tap. A
                // second tap 1500 ms later gives 1500 < 20 * 100 = 2000 and is dropped, while one
                // at 2100 ms goes through.
                lastRefreshTime = System.currentTimeMillis();
                iconRmRefresh.startAnimation(refreshAnimation);
                // On failure nothing changes: the strip keeps its previous adapter, and the tap
                // still counts against the two-second window.
                ApiClient.getInstance(getActivity()).loadFriendInterests(new KsjCallback<List<KSJFriend>>() {

                    @Override
                    protected void handleError(int statusCode, String error) {

                    }

                    @Override
                    protected void handleData(int statusCode, List<KSJFriend> value) {
                        horlistView.setVisibility(View.VISIBLE);
                        interestll.setVisibility(View.VISIBLE);
                        horlistView.setAdapter(new FriendListAdapter2(value, getActivity()));
                    }
                });
                break;
        }
    }
}
