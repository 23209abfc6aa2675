/*
 * Shows the day's hot news in a list and grants task rewards when the user shares or favourites an
 * item. The list is fetched once in onCreate. onResume registers a receiver for the app's share
 * action, and each share or favourite broadcast triggers a task submission for a logged-in user;
 * its reply shows a reward dialog that closes itself after one second. A QQ share that completes
 * in onActivityResult sends the same share broadcast, so it reaches the reward path through the
 * receiver. needsRegister keeps the receiver registered once, until onDestroy unregisters it.
 */
package com.velberex.shangjie.v3.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.AppLog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJHotNews;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v5.activity.SjSwipefresh;

import adapter.HotNewsAdapter;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

public class HotNewsActivity extends BaseActivity {
  HotNewsAdapter newsAdapter;
  @BindView(R.id.swipe_refresh)
  SjSwipefresh sjswipefresh;
  RecyclerView newsList;
  List<KSJHotNews> news = new ArrayList<>();
  BroadcastReceiver shareReceiver;
  /**
   * True while no receiver is registered; onResume registers only when it is set, and onDestroy
   * sets it back after unregistering.
   */
  private boolean needsRegister = true;

  public void showShareReward( ) {
    if (isLoggedIn()) {
      // Errors are dropped. On success the dialog shows the task name and the reward separated by
      // two spaces, and a delayed runnable dismisses it 1000 ms later if it is still open.
      ApiClient.getInstance(this).submitNewsShareTask(new KsjCallback<KSJJf>() {
        @Override
        protected void handleError(int code, String message) {
        }

        @Override
        protected void handleData(int code, final KSJJf data) {

          showRewardDialog(data.taskname + "  " + data.each_reward);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (rewardDialog != null && rewardDialog.isShowing()){
                rewardDialog.dismiss();
              }
            }
          }, 1000);
        }
      });
    }
  }

  public void showCollectReward( ) {
    if (isLoggedIn()) {
      // Same flow as showShareReward, but for the favourite task.
      ApiClient.getInstance(this).submitFavoriteTask(new KsjCallback<KSJJf>() {
        @Override
        protected void handleError(int code, String message) {
        }

        @Override
        protected void handleData(int code, final KSJJf data) {
          showRewardDialog(data.taskname + "  " + data.each_reward);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (rewardDialog != null && rewardDialog.isShowing()){
                rewardDialog.dismiss();
              }
            }
          }, 1000);
        }
      });
    }
  }

  private Dialog rewardDialog;
  View dialogView;
  /**
   * The dialog and its inflated view are made on first use and reused afterwards, so an empty
   * taskname keeps whatever text the previous call set. Nothing is shown once the activity is
   * finishing.
   */
  public void showRewardDialog(String taskname) {
    if (!isFinishing()) {
      if (rewardDialog == null) {
        rewardDialog = new Dialog(HotNewsActivity.this, R.style.ShareDlg);
        dialogView = HotNewsActivity.this.getLayoutInflater().inflate(R.layout.shangjie_task_overlay, null);
        rewardDialog.setCancelable(true);
        rewardDialog.setContentView(dialogView);
      }
      TextView taskTxt = (TextView) dialogView.findViewById(R.id.task_txt);
      if (!TextUtils.isEmpty(taskname)) {
        taskTxt.setText(taskname);
      }
      rewardDialog.show();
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
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The SDK instance is created before the result is handed over. Only onComplete acts: it
    // broadcasts the share action with type share, which the receiver from onResume turns into a
    // share reward. Cancel and error are only logged.
    Tencent.createInstance("YOUR_QQ_APP_ID", this);
    Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
      @Override
      public void onCancel() {
        AppLog.error("tuisong", "qqcancel");
      }

      @Override
      public void onComplete(Object obj) {
        AppLog.error("tuisong", "qqsuccess");
        Intent intent = new Intent();
        intent.setAction("com.velberex.shangjie.share");
        intent.putExtra("type", "share");
        HotNewsActivity.this.sendBroadcast(intent);
      }

      @Override
      public void onError(UiError shareError) {
        AppLog.error("tuisong", "qqerror");
      }

      @Override
      public void onWarning(int i) {

      }
    });

  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.shangjie_hotnews_lay);
    ButterKnife.bind(this);
    // The swipe layout is bound here and kept disabled, so pull-to-refresh does nothing on this
    // screen.
    sjswipefresh.setEnabled(false);
    setTitle("24小时");

    newsList = (RecyclerView) HotNewsActivity.this.findViewById(R.id.hotnews_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    newsList.setNestedScrollingEnabled(false);
    newsList.setLayoutManager(layoutManager);

    // A failed load is ignored and the list keeps no adapter. On success the reply list replaces
    // news, and a new adapter is built with the current login state.
    ApiClient.getInstance(this).loadHotNewsDay(new KsjCallback<List<KSJHotNews>>() {
      @Override
      protected void handleError(int code, String message) {
      }

      @Override
      protected void handleData(int code, List<KSJHotNews> data) {
        news = data;
        newsAdapter = new HotNewsAdapter(news, HotNewsActivity.this,isLoggedIn());
        newsList.setAdapter(newsAdapter);
      }
    });


  }

  @Override
  protected void onDestroy() {
    if(shareReceiver != null) {
      unregisterReceiver(shareReceiver);
      needsRegister = true;
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if(newsAdapter!=null){
      // Refreshes the adapter's login flag on each return to the screen, so a login made in the
      // meantime reaches the list.
      newsAdapter.setLoggedIn(isLoggedIn());
    }
    if(needsRegister) {
      // Rewards the user after a share or a favourite is broadcast
      shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Broadcasts without a type extra are ignored; type share and type coll pick the reward,
          // and any other type does nothing.
          if (intent == null || intent.getStringExtra("type") == null) {
            return;
          }
          if (intent.getStringExtra("type").equals("share")) {
            showShareReward();
          } else if (intent.getStringExtra("type").equals("coll")) {
            showCollectReward();
          }
        }
      };
      needsRegister = false;
      final IntentFilter intentFilter = new IntentFilter("com.velberex.shangjie.share");
      // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
      registerReceiver(shareReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }
  }
}
