/*
 * Shows one video screen: it reads an id and catid from the launching Intent, sends three requests
 * in parallel for the video details, a recommendation list and the first comments, and fills the
 * page from their callbacks. Playback runs through a MediaPlayer that playVideo rebuilds and
 * prepares asynchronously. onPrepared then starts it on the SurfaceView and starts a background
 * loop that copies the position into the SeekBar while seekBarAutoFlag is true. The static
 * Constants.playPosition carries a paused position across pause, resume and surface loss, with -1
 * meaning none is saved. Taps toggle play and pause, a fullscreen landscape layout, an auto-hiding
 * control bar, the size of the recommendation list and an inline comment box that posts a comment
 * and then reloads the comments.
 */
package com.velberex.shangjie.ver2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJComment;
import com.velberex.shangjie.api.KSJVideo;
import com.velberex.shangjie.api.KSJVideo.Video;
import com.velberex.shangjie.api.KSJVideoview;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.CommentsActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.CircleTransform;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.util.UIUtils;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.velberex.shangjie.video.Constants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is its own click, completion, prepared, error and buffering listener, so each new
 * MediaPlayer built in playVideo reports back to the methods below.
 */
public class VideoActivity extends BaseActivity implements OnClickListener,
		OnCompletionListener, OnPreparedListener, OnErrorListener,
		OnBufferingUpdateListener {
	private LinearLayout bottom_ll, tool2;
	private FrameLayout frameLayout;
	/**
	 * Used as the log tag in SuggestAdapter.getCount.
	 */
	String Tag = "VideoActivity";
	private View bottom_divide;
	/**
	 * Copied from the Intent extras in inti; the requests and the comments screen read the same
	 * extras again through getIntent().
	 */
	private String id, catid;
	private ProgressBar progressBar;
	private TextView comment_tx;// 中间的评论
	private LinearLayout bottom_back_ll;// 底部返回
	private TextView title, time, allcomment, moresuggest, bf, key1, key2, key3;
	private ScrollView scrollView;
	private ListView suggest, comment;
	private float wh = 5;
	String url;
	/**
	 * Holds the access code from the recommendation response; the item click listener compares it
	 * with 1, 300, 400 and 401, so the initial value matches none of them until that response
	 * arrives.
	 */
	String auth = "ksj";
	private LinearLayout back_ll;
	private SuggestAdapter suggestAdapter;
	/**
	 * Replaced wholesale by the recommendation response; SuggestAdapter and the item click
	 * listener read rows from it by position.
	 */
	private List<Video> recommandlist = new ArrayList<Video>();
	private List<KSJComment> commentlist = new ArrayList<KSJComment>();
	private CommentAdapter commentAdapter;
	/**
	 * Source that playVideo passes to MediaPlayer.setDataSource; the details callback sets it
	 * before its first playVideo call.
	 */
	private String pathString = "";
	/** 播放视频 */
	SurfaceView surfaceView; // 播放
	SurfaceHolder holder; // SurfaceHolder,控制SurfaceView
	ImageView full, play; // 播放，暂停，全屏，全屏
	SeekBar seekBar; // 进度条
	private TextView currenttime, endtime; // 播放时间，总时间
	private LinearLayout controller_ll;
	private MediaPlayer mediaPlayer; // 媒体播放器
	/**
	 * 是否连着wifi
	 */
	private boolean isWiFi;
	/** 是否已点赞、已收藏 */
	private boolean hasdz, hassc;
	/**
	 * Attitude and favorite counts parsed from the details response; both strings must be numeric,
	 * or Integer.parseInt throws NumberFormatException inside the callback.
	 */
	private int Att, sc_int;
	private String video_title, video_url;
	/**
	 * 是否全屏
	 */
	private boolean isfull;
	/**
	 * Duration in milliseconds taken in onPrepared; onCompletion pins the SeekBar to it.
	 */
	private long videoTimeLong;
	private String videoTimeString;

	/**
	 * Keeps the loop in runnable alive; it is set true when playback starts or resumes and false
	 * on pause, completion and destroy, which ends every running loop thread.
	 */
	private boolean seekBarAutoFlag = false;
	/**
	 * True while the control bar is shown and a hide is pending, so repeated taps do not queue
	 * more hides.
	 */
	private boolean showcontroler = false;// 是否可以显示

	// 隐藏播放控制栏
	Thread thread = new Thread() {
		@Override
		public void run() {
			controller_ll.setVisibility(View.GONE);
			showcontroler = false;
		}
	};
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the activity.
	 */
	Handler handler = new Handler();
	EditText video_comment;// 输入评论
	TextView video_send;// 发送

	@Override
	protected void onCreate(Bundle savcedInstanceState) {
		super.onCreate(savcedInstanceState);
		setContentView(R.layout.activity_video);
		inti();
	}

	public void setportrait() {

	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	/**
	 * Binds views and listeners, then sends the details, recommendation and comment requests; the
	 * progress dialog shown here is dismissed only by the details callback, on success or on
	 * failure.
	 */
	public void inti() {
		id = getIntent().getStringExtra("id");
		catid = getIntent().getStringExtra("catid");
		showProgressDialog();
		tool2 = (LinearLayout) findViewById(R.id.tool_bar2);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		frameLayout = (FrameLayout) findViewById(R.id.video_activity_framelayout);
		bottom_divide = findViewById(R.id.video_activity_bottom_divid);
		bottom_ll = (LinearLayout) findViewById(R.id.tool_bar1);
		scrollView = (ScrollView) findViewById(R.id.video_activity_scrollview);
		title = (TextView) findViewById(R.id.videoactivity_title);
		time = (TextView) findViewById(R.id.videoactivity_time);
		back_ll = (LinearLayout) findViewById(R.id.video_back);
		controller_ll = (LinearLayout) findViewById(R.id.ll_bottom1);
		allcomment = (TextView) findViewById(R.id.videoactivity_tx_allcomment);
		moresuggest = (TextView) findViewById(R.id.videoactivity_tx_moresuggest);
		comment_tx = (TextView) findViewById(R.id.video_bottom_comment);
		bottom_back_ll = (LinearLayout) findViewById(R.id.video_bottom_backll);
		video_send = (TextView) findViewById(R.id.video_send);
		video_comment = (EditText) findViewById(R.id.video_comment);

		video_comment.setOnClickListener(this);
		video_send.setOnClickListener(this);
		bottom_back_ll.setOnClickListener(this);
		comment_tx.setOnClickListener(this);
		moresuggest.setOnClickListener(this);
		allcomment.setOnClickListener(this);
		back_ll.setOnClickListener(this);
		key1 = (TextView) findViewById(R.id.videoactivity_tx_key1);
		key2 = (TextView) findViewById(R.id.videoactivity_tx_key2);
		key3 = (TextView) findViewById(R.id.videoactivity_tx_key3);
		bf = (TextView) findViewById(R.id.videoactivity_tx_bf);
		suggest = (ListView) findViewById(R.id.video_listview_suggest);
		comment = (ListView) findViewById(R.id.video_listview_comment);
		surfaceView = (SurfaceView) findViewById(R.id.videoactivity_surfaceview);
		play = (ImageView) findViewById(R.id.play);
		full = (ImageView) findViewById(R.id.full);
		currenttime = (TextView) findViewById(R.id.current_time);
		endtime = (TextView) findViewById(R.id.end_time);
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		full.setOnClickListener(this);
		play.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		frameLayout.setOnClickListener(this);

		// Gives the play button a non-null target from the start; playVideo releases this player
		// and builds a fresh one once the details arrive.
		mediaPlayer = new MediaPlayer();
		holder = surfaceView.getHolder();
		play.setSelected(false);
		suggest.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Free items open a new VideoActivity for that row and finish this one. Otherwise
				// the server's auth code decides: 1 opens it the same way, 300 goes to sign-in,
				// 400 shows the upgrade dialog, 401 shows an expiry toast, and any other code does
				// nothing.
				if (recommandlist.get(position).is_free.equals("1")) {
					Intent intent;
					intent = new Intent(getApplicationContext(),
							VideoActivity.class);
					intent.putExtra("catid", recommandlist.get(position).catid);
					intent.putExtra("id", recommandlist.get(position).id);
					startActivity(intent);
					finish();
				} else {
					if (auth.equals("1")) {
						Intent intent = new Intent(getApplicationContext(),
								VideoActivity.class);
						intent.putExtra("catid", recommandlist.get(position).catid);
						intent.putExtra("id", recommandlist.get(position).id);
						startActivity(intent);
						finish();
					} else {
						if (auth.equals("300")) {
							Intent intent = new Intent(VideoActivity.this,
									SignInActivity.class);
							startActivity(intent);
						} else {
							if (auth.equals("400")) {
								// Dialog with two choices: next only closes it, and up closes it
								// and opens UpVip7Activity.
								final Dialog dialog = new Dialog(
										VideoActivity.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								View javaView = LayoutInflater
										.from(VideoActivity.this).inflate(
												R.layout.nc_dialog, null);
								TextView next = (TextView) javaView
										.findViewById(R.id.nc_dialog_tx_next);
								TextView up = (TextView) javaView
										.findViewById(R.id.nc_dialog_tx_up);
								next.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								up.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
										Intent intent = new Intent(
												VideoActivity.this,
												UpVip7Activity.class);
										startActivity(intent);
									}
								});
								dialog.setContentView(javaView);
								dialog.show();
							} else {
								if (auth.equals("401")) {
									makeToast("会员已过期");
								}
							}
						}

					}

				}
			}
		});
		KSJRestClient2
				.newInstance(this)
				.executeVideoShow(getIntent().getStringExtra("catid"),
						getIntent().getStringExtra("id"), getAccountToken(),
						new Callback<KSJVideoview>() {

							@Override
							public void failure(RetrofitError error) {
								dismissProgressDialog();
							}

							@SuppressWarnings("static-access")
							@Override
							public void success(KSJVideoview t,
									Response response) {
								// Only code 1 fills the page; any other code just reaches the
								// dismiss at the end.
								if (t.code == 1) {
									if (t.data.content.is_attitude
											.equals("1")) {
										hasdz = true;
									} else {
										hasdz = false;
									}
									;
									if (t.data.content.is_favorite.equals("1")) {
										hassc = true;
									} else {
										hassc = false;
									}
									;
									url = t.data.content.video;
									Att = Integer
											.parseInt(t.data.content.attitude);
									sc_int = Integer
											.parseInt(t.data.content.favorite);
									bf.setText("播放       " + t.data.content.views);
									video_title = t.data.content.title;
									video_url = t.data.content.url;
									title.setText("" + t.data.content.title);
									// Appending three zeros multiplies the numeric string by 1000
									// before Gsontime.getTime formats it; for example, 1600000000
									// becomes 1600000000000.
									final java.lang.String gtime = Gsontime
											.getTime(t.data.content.inputtime
													+ "000");
									time.setText(gtime);
									// With an empty URL nothing is played and only a toast
									// appears. Otherwise the URL becomes pathString and a
									// SurfaceCallback is added, whose surfaceCreated calls
									// playVideo again.
									if (!TextUtils.isEmpty(url)) {
										ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
										NetworkInfo mNetworkInfo = connectMgr
												.getActiveNetworkInfo();
										isWiFi = mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
										// Both branches start playback the same way; off Wi-Fi, a
										// toast first says that mobile data is in use.
										if (isWiFi) {
											pathString = url;
											holder.addCallback(new SurfaceCallback());

											playVideo();
										} else {
											makeToast("当前为流量模式");
											pathString = url;
											holder.addCallback(new SurfaceCallback());

											playVideo();
										}
									} else {
										makeToast("视频地址为空");
									}
									// Shows up to three keywords: one, two or three-plus entries
									// fill that many labels and hide the rest. For example, five
									// keywords show only the first three, and an empty list hides
									// all three.
									if (t.data.content.keywords.size() == 1) {
										key1.setText(t.data.content.keywords
												.get(0));
										key1.setVisibility(View.VISIBLE);
										key2.setVisibility(View.GONE);
										key3.setVisibility(View.GONE);
									} else {
										if (t.data.content.keywords.size() == 2) {
											key1.setText(t.data.content.keywords
													.get(0));
											key2.setText(t.data.content.keywords
													.get(1));
											key1.setVisibility(View.VISIBLE);
											key2.setVisibility(View.VISIBLE);
											key3.setVisibility(View.GONE);
										} else if (t.data.content.keywords.size() >= 3) {
											key1.setText(t.data.content.keywords
													.get(0));
											key2.setText(t.data.content.keywords
													.get(1));
											key3.setText(t.data.content.keywords
													.get(2));
											key1.setVisibility(View.VISIBLE);
											key2.setVisibility(View.VISIBLE);
											key3.setVisibility(View.VISIBLE);
										} else {
											key1.setVisibility(View.GONE);
											key2.setVisibility(View.GONE);
											key3.setVisibility(View.GONE);
										}

									}

								}
								dismissProgressDialog();
							}

						});
		KSJRestClient2
				.newInstance(this)
				.executeVideoRecommendList(
						getIntent().getStringExtra("catid"),
						new Callback<KSJVideo>() {

							@Override
							public void failure(RetrofitError error) {
								makeToast("获取推荐列表失败");
							}

							@Override
							public void success(KSJVideo t, Response response) {
								if (t.code == 1) {
									// Also updates auth, which gates non-free items in the click
									// listener above.
									recommandlist = t.data.content;
									auth = t.data.auth;
									// Starts collapsed at no more than two rows; for example, 7
									// items give 2 rows and 1 item gives 1.
									suggestAdapter = new SuggestAdapter(Math.min(2, recommandlist.size()));
									suggest.setAdapter(suggestAdapter);
									UIUtils.setListViewHeight(suggest);
								}
							}

						});
		// Passes 1 and 100 as paging arguments; the send handler repeats the same call after a
		// comment is posted.
		KSJRestClient2.newInstance(this).executeComments(
				getIntent().getStringExtra("id"),
				getIntent().getStringExtra("catid"), 1, 100,
				new Callback<KSJComment>() {

					@Override
					public void failure(final RetrofitError error) {
						makeToast("获取评论列表失败");
					}

					@Override
					public void success(KSJComment t, Response response) {
						if (t.code == 1) {
							commentlist = t.data;
							commentAdapter = new CommentAdapter();
							comment.setAdapter(commentAdapter);
							UIUtils.setListViewHeight(comment);
						}
					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pausing saves the position into Constants.playPosition and stops the progress loop.
		// Resuming works only when a saved position exists: it seeks there, restarts the loop and
		// clears the position back to -1.
		case R.id.play:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					Constants.playPosition = mediaPlayer.getCurrentPosition();
					seekBarAutoFlag = false;
					mediaPlayer.pause();
					play.setSelected(false);
				} else {
					if (Constants.playPosition >= 0) {
						seekBarAutoFlag = true;
						mediaPlayer.seekTo(Constants.playPosition);
						mediaPlayer.start();
						new Thread(runnable).start();
						play.setSelected(true);
						Constants.playPosition = -1;
					}
				}
			}
			break;
		case R.id.full:
			// In portrait, this switches to landscape and gives the video frame the whole screen
			// by hiding the scroll area, the divider and both toolbars. In landscape, it restores
			// portrait with a 200dp frame and shows them again.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				scrollView.setVisibility(View.GONE);
				bottom_divide.setVisibility(View.GONE);
				bottom_ll.setVisibility(View.GONE);
				tool2.setVisibility(View.GONE);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				frameLayout.setLayoutParams(params);
				isfull = true;
			} else {
				isfull = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, UIUtils.dip2px(
								getApplicationContext(), 200));
				frameLayout.setLayoutParams(params);
				scrollView.setVisibility(View.VISIBLE);
				bottom_divide.setVisibility(View.VISIBLE);
				bottom_ll.setVisibility(View.VISIBLE);
				tool2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.video_back:
			// In fullscreen, the back button only restores the portrait layout, matching the full
			// button's restore branch; otherwise it closes the screen.
			if (isfull) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isfull = false;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, UIUtils.dip2px(
								getApplicationContext(), 200));
				frameLayout.setLayoutParams(params);
				scrollView.setVisibility(View.VISIBLE);
				bottom_divide.setVisibility(View.VISIBLE);
				bottom_ll.setVisibility(View.VISIBLE);
				tool2.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		case R.id.videoactivity_tx_moresuggest:
			// Toggles between showing all recommendations and at most two, using the label text as
			// the state; with an empty list the tap does nothing.
			if(recommandlist!=null){
				if(recommandlist.size()>0)
			if (moresuggest.getText().toString().equals("更多推荐")) {

				suggestAdapter = new SuggestAdapter(recommandlist.size());
				suggest.setAdapter(suggestAdapter);
				UIUtils.setListViewHeight(suggest);
				moresuggest.setText("收起");
			} else {
				suggestAdapter = new SuggestAdapter(Math.min(2, recommandlist.size()));
				suggest.setAdapter(suggestAdapter);

				UIUtils.setListViewHeight(suggest);
				moresuggest.setText("更多推荐");
			}}
			break;
		case R.id.videoactivity_tx_allcomment:
			// Hands the same id and catid to CommentsActivity under its own key names.
			Intent its = new Intent(this, CommentsActivity.class);
			its.putExtra("key:id", getIntent().getStringExtra("id"));
			its.putExtra("key:cateid", getIntent().getStringExtra("catid"));
			its.putExtra("key:title", "全部评论");
			its.putExtra("key_article_comment_count", "1");
			startActivity(its);
			break;
		case R.id.video_ima_comment:
		case R.id.video_bottom_comment: {
			// Swaps the placeholder comment text for the input field and send button and opens the
			// keyboard; isShown makes a later tap a no-op while the input is visible.
			if (comment_tx.isShown()) {
				comment_tx.setVisibility(View.GONE);
				video_comment.setVisibility(View.VISIBLE);
				video_comment.requestFocus();
				video_send.setVisibility(View.VISIBLE);
				toggleSoftInput();
			}
		}
			break;
		case R.id.video_bottom_backll: {
			finish();
		}
			break;
		case R.id.video_send: {
			// Users who are not signed in go to sign-in; an empty comment is refused with a toast
			// before any request is sent.
			if (isSignIn()) {
				final String comment_s = video_comment.getText().toString();
				if (TextUtils.isEmpty(comment_s)) {
					makeToast("评论不能为空");
				} else {
					showProgressDialog("正在发表...");
					KSJRestClient2.newInstance(this).executeComment2Content(
							getIntent().getStringExtra("id"),
							getIntent().getStringExtra("catid"), comment_s,
							new Callback<KSJ>() {

								@Override
								public void failure(final RetrofitError error) {
									dismissProgressDialog();
								}

								@Override
								public void success(KSJ t, Response response) {
									dismissProgressDialog();
									// After a successful post, the comment list is fetched again
									// and the adapter rebuilt. The input collapses back to the
									// placeholder in that reload's success, even when its code is
									// not 1, but stays open if the post or the reload fails.
									if (t.code == 1) {
										KSJRestClient2
												.newInstance(
														getApplicationContext())
												.executeComments(
														getIntent()
																.getStringExtra(
																		"id"),
														getIntent()
																.getStringExtra(
																		"catid"),
														1,
														100,
														new Callback<KSJComment>() {

															@Override
															public void failure(
																	final RetrofitError error) {
																makeToast("获取评论列表失败");
															}

															@Override
															public void success(
																	KSJComment t,
																	Response response) {
																if (t.code == 1) {
																	commentlist = t.data;
																	commentAdapter = new CommentAdapter();
																	comment.setAdapter(commentAdapter);
																	UIUtils.setListViewHeight(comment);
																}
																video_comment
																		.setVisibility(View.GONE);
																video_send
																		.setVisibility(View.GONE);
																comment_tx
																		.setVisibility(View.VISIBLE);
															}

														});
									}
								}

							});
				}
			} else {
				startActivity(new Intent(this, SignInActivity.class));
			}
		}
			break;
		case R.id.video_activity_framelayout:

		case R.id.videoactivity_surfaceview: {
			// Shows the control bar and schedules thread to hide it after 3000 ms.
			if (!showcontroler) {
				controller_ll.setVisibility(View.VISIBLE);
				showcontroler = true;
				handler.postDelayed(thread, 3000);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Stores the position before pausing so that onResume or onPrepared can seek back to it;
	 * clearing seekBarAutoFlag ends the progress loop.
	 */
	protected void onPause() {
		super.onPause();
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				Constants.playPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				seekBarAutoFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call releases the previous player and builds a new one, so the calls from the details
	 * callback and from surfaceCreated leave only the latest player preparing; prepareAsync
	 * returns at once, and onPrepared continues the work.
	 */
	public void playVideo() {// 视频播放
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		try {
			mediaPlayer.setDataSource(pathString);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Ties the player to the surface's lifetime. A new surface triggers playVideo, and a destroyed
	 * one releases the player and sets it to null, so onResume rebuilds it through playVideo when
	 * a position is saved.
	 */
	private class SurfaceCallback implements
			android.view.SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			playVideo();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	// 缓冲监听

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	// 错误监听
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false reports the error as unhandled, and MediaPlayer then calls onCompletion.
		return false;
	}

	// 准备监听
	public void onPrepared(MediaPlayer mp) {
		// Runs once the async prepare finishes. It applies any saved position and clears it, then
		// sizes the SeekBar to the duration in milliseconds so that progress values map one-to-one
		// to seekTo. Finally it starts playback, attaches the display, starts the progress loop
		// and keeps the screen on.
		progressBar.setVisibility(View.GONE);
		play.setSelected(true);
		controller_ll.setVisibility(View.GONE);
		showcontroler = false;
		if (Constants.playPosition >= 0) {
			mediaPlayer.seekTo(Constants.playPosition);
			Constants.playPosition = -1;
		}
		// 视频加载完成
		seekBarAutoFlag = true;
		seekBar.setMax(mediaPlayer.getDuration());
		videoTimeLong = mediaPlayer.getDuration();
		videoTimeString = getShowTime(videoTimeLong);
		currenttime.setText("00.00");
		endtime.setText(videoTimeString);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		play.setOnClickListener(this);
		full.setOnClickListener(this);
		// 播放
		mediaPlayer.start();
		mediaPlayer.setDisplay(holder);
		new Thread(runnable).start();

		mediaPlayer.setScreenOnWhilePlaying(true);
		holder.setKeepScreenOn(true);
	}

	// 播放期间不断刷新进度条
	private Runnable runnable = new Runnable() {
		// Loops until seekBarAutoFlag is false, copying the current position into the SeekBar
		// while the player is playing; each start of runnable runs this loop on its own new
		// thread.
		public void run() {
			try {
				while (seekBarAutoFlag) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	// 视频播放完成监听
	public void onCompletion(MediaPlayer mp) {
		// Pins the bar to the full duration and stops the progress loop; the long duration becomes
		// an int by way of its decimal string.
		seekBar.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));
		seekBarAutoFlag = false;
	}

	/**
	 * 时间格式转化
	 * 
	 * @param milliseconds
	 *            毫秒数
	 * 
	 * @return 格式化后的时间 如：11:09 01:08:09 不足一小时，以分钟计
	 */
	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		// Picks the format by whole minutes: 125000 ms is 2 minutes and gives 02:05, while 3725000
		// ms is 62 minutes and gives 01:02:05.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		SimpleDateFormat dateFormat = null;
		if (milliseconds / (1000 * 60) >= 60) {
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		} else {
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		// 时长而非时刻，不受本地时区影响
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * 拖动条
	 */
	private class SeekBarChangeListener implements OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Only user drags seek the player; progress set by the loop just updates the
			// current-time label through getShowTime.
			if (progress >= 0) {
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}

				currenttime.setText(getShowTime(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and releases the player and resets the shared saved position to -1, so the next
		// VideoActivity does not seek to this video's position.
		try {
			if (mediaPlayer != null) {
				seekBarAutoFlag = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				Constants.playPosition = -1;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only when onPause saved a position. If the surface was destroyed and the player
		// set to null, playVideo rebuilds it, and onPrepared seeks to the saved position.
		if (Constants.playPosition >= 0) {
			if (mediaPlayer != null) {
				seekBarAutoFlag = true;
				mediaPlayer.seekTo(Constants.playPosition);
				mediaPlayer.start();
				new Thread(runnable).start();
			} else {
				playVideo();
			}
		}
	}

	/**
	 * Shows the first mcount entries of recommandlist; the caller sets mcount instead of it being
	 * read from the list, so collapsing and expanding just rebuild this adapter with a different
	 * count.
	 */
	class SuggestAdapter extends BaseAdapter {
		private int mcount;

		public SuggestAdapter(int mcount) {
			super();
			this.mcount = mcount;
		}

		@Override
		public int getCount() {
			Log.e(Tag, "mcount=" + mcount);
			return mcount;
		}

		@Override
		public Object getItem(int position) {
			return recommandlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.video_suggest_item, null);
				holder.ima = (ImageView) convertView
						.findViewById(R.id.video_suggesr_item_ima);
				holder.bf = (TextView) convertView
						.findViewById(R.id.video_suggest_item_tx_bf);
				holder.title = (TextView) convertView
						.findViewById(R.id.video_suggest_item_tx_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The thumbnail, play count and title come straight from the row's Video entry.
			KSJPicasso.with(getApplicationContext())
					.load(recommandlist.get(position).thumb).into(holder.ima);
			holder.bf.setText("播放     " + recommandlist.get(position).views);
			holder.title.setText(recommandlist.get(position).title);
			return convertView;
		}

		class ViewHolder {
			TextView bf;
			ImageView ima;
			TextView title;

		}

	}

	/**
	 * Reads commentlist live, and is rebuilt each time that list is replaced after a fetch.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentlist.size();
		}

		@Override
		public Object getItem(int position) {
			return commentlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.video_comment_item, null);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.video_comment_item_ima_userphoto);
				holder.content = (TextView) convertView
						.findViewById(R.id.video_comment_item_tx_content);
				holder.name = (TextView) convertView
						.findViewById(R.id.video_comment_item_tx_username);
				holder.date = (TextView) convertView
						.findViewById(R.id.video_comment_item_tx_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(commentlist.get(position).username);
			holder.content.setText(commentlist.get(position).content);
			// Uses the same three-zero scaling as the video time, formatted with
			// Gsontime.getDeTime; the avatar below is loaded with CircleTransform.
			final java.lang.String datString = Gsontime.getDeTime(commentlist
					.get(position).creat_at + "000");
			holder.date.setText(datString);
			KSJPicasso
					.with(getApplicationContext())
					.load(commentlist.get(position).thumb)
					.transform(new CircleTransform())
					.into(holder.photo);
			return convertView;
		}

		class ViewHolder {
			ImageView photo;
			TextView content;
			TextView name;
			TextView date;
		}

	}
}
