/*
 * Shows one category of favorited videos in a pull-to-refresh list, loaded page by page through
 * ApiClient.loadFavoriteZhibos. onViewCreated sets up the footer, requests page 1 and installs the
 * refresh, last-item and click listeners. refreshVideos reloads page 1, and the last-item listener
 * appends later pages. The fields page, hasMore and loadingMore are shared across these callbacks
 * to keep only one append in flight and to stop when pages run out. markAllDeleted and
 * clearDeleteFlags switch a per-item delete mode that the adapter shows as a selection box, and
 * tapping a box broadcasts the item's favorite id.
 */
package app.news.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJZhibo;
import com.velberex.shangjie.v5.activity.VideoActivity_v5;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api.ApiClient;
import app.api.KsjCallback;

public class VideoListFragment extends BaseFragment {

	PullToRefreshListView listView;
	Context context;
	VideoAdapter adapter;
	/**
	 * Backing list for the adapter. Page-1 loads replace it and later pages append to it; the
	 * adapter reads this field on every call.
	 */
	List<KSJZhibo.Zhibo> videos = new ArrayList<KSJZhibo.Zhibo>();

	private View loadMoreView;// 加载更多视图
	private TextView footerText;// 加载更多文字
	private View footerView;// 列表底部视图
	int page = 1;// 当前页数
	boolean hasMore = false;// 是否有更多
	boolean loadingMore = false;// 是否正在加载下一页
	/**
	 * Read from the "position" argument and used as the category of every request.
	 */
	int categoryId;
	public static VideoListFragment newInstance(Context context, int position) {
		VideoListFragment videoListFragment = new VideoListFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		videoListFragment.setArguments(args);
		return videoListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		// Setup, loading and listeners all happen only when arguments exist.
		if (getArguments() != null) {
			categoryId = getArguments().getInt("position");
			footerView = LayoutInflater.from(context).inflate(R.layout.view_load_more, null);
			loadMoreView = footerView.findViewById(R.id.load_more_view);
			footerText = (TextView) footerView.findViewById(R.id.list_foot_more);
			listView = (PullToRefreshListView) view.findViewById(R.id.articles_list);
			footerView.setOnClickListener(null);
			listView.getRefreshableView().addFooterView(footerView);
			// The first-page handler ignores the code value and turns null content into an empty
			// list, so every call to it creates the adapter. Ten or more items turn paging on; for
			// example, 9 items sets hasMore false.
			ApiClient.getInstance(context).loadFavoriteZhibos(1,categoryId, new KsjCallback<KSJZhibo>() {
				@Override
				protected void handleError(int code, String msg) {
					hasMore = false;
				}

				@Override
				protected void handleData(int code, KSJZhibo ksjZhibo) {
					videos = ksjZhibo.content != null ? ksjZhibo.content : new ArrayList<KSJZhibo.Zhibo>();
					adapter = new VideoAdapter();
					listView.setAdapter(adapter);
					if (videos.size() >= 10) {
						hasMore = true;
						loadMoreView.setVisibility(View.VISIBLE);
						footerText.setText(R.string.list_footer_more_text);
					} else {
						hasMore = false;
						loadMoreView.setVisibility(View.GONE);
						footerText.setText(R.string.list_footer_nomore_text);
					}
				}
			});

			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Here the page-1 reload starts before the refresh broadcast is sent.
					refreshVideos();
					Intent intent1 = new Intent();
					intent1.setAction("com.velberex.shangjie.favdelete");
					intent1.putExtra("action", "refresh");
					context.sendBroadcast(intent1);
				}

			});

			listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					// Stops when there are no more pages or an append is pending, so the same page
					// is not requested twice.
					if (!hasMore || loadingMore) return;
					// The first append after page 1 asks for page 2.
					page++;
					loadingMore = true;
					ApiClient.getInstance(context).loadFavoriteZhibos(page,categoryId, new KsjCallback<KSJZhibo>() {
						@Override
						protected void handleError(int code, String msg) {
							loadingMore = false;
							hasMore = false;
							loadMoreView.setVisibility(View.GONE);
							footerText.setText(R.string.list_footer_nomore_text);
						}

						@Override
						protected void handleData(int code, KSJZhibo ksjZhibo) {
							loadingMore = false;
							// Null content returns early, leaving hasMore, the footer and page as
							// they were, so the next last-item event asks for the following page.
							if(ksjZhibo.content == null) return;
							for (int i = 0; i < ksjZhibo.content.size(); i++) {
								videos.add(ksjZhibo.content.get(i));
							}
							// If any item already has delete set, delete mode is on, and
							// markAllDeleted extends it to the newly appended items.
							boolean alldeleted = false;
							for (int i = 0; i < videos.size(); i++) {
								if (videos.get(i).delete == 1) {
									alldeleted = true;
									break;
								}
							}
							if (alldeleted) {
								markAllDeleted();
							}
							// Any non-empty page keeps paging on, and only an empty page turns it
							// off.
							if (ksjZhibo.content.size() > 0) {
								hasMore = true;
								loadMoreView.setVisibility(View.VISIBLE);
								footerText.setText(R.string.list_footer_more_text);
							} else {
								hasMore = false;
								loadMoreView.setVisibility(View.GONE);
								footerText.setText(R.string.list_footer_nomore_text);
							}
							// adapter is non-null because hasMore only becomes true after a page-1
							// handler has created it.
							adapter.notifyDataSetChanged();
						}
					});
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The click position is reduced by one before indexing, so list position 1
					// reads videos.get(0).
					position = position - 1;

					// A null or blank record_url shows a "video does not exist" toast instead of
					// opening the player; only id and catid are passed on.
					if (videos.get(position).record_url == null || !StringUtils.isNotBlank(videos.get(position).record_url)) {
						showToast("视频不存在");
					} else {
						Intent intent = new Intent(getActivity(), VideoActivity_v5.class);
						intent.putExtra("id", videos.get(position).id);
						intent.putExtra("catid", videos.get(position).catid);
						startActivity(intent);
					}

				}
			});
		}
	}

	/**
	 * Leaves delete mode by clearing delete on every item; isdelete selections are not touched.
	 * The null check covers calls made before the adapter exists.
	 */
	public void clearDeleteFlags() {
		for (int i = 0; i < videos.size(); i++) {
			videos.get(i).delete = 0;
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Restarts from page 1 and replaces the list. listView.onRefreshComplete() is reached on error, on a null
	 * response and on success.
	 */
	public void refreshVideos() {
		// Resetting page first means the next append after this refresh asks for page 2.
		page = 1;
		ApiClient.getInstance(context).loadFavoriteZhibos(page,categoryId, new KsjCallback<KSJZhibo>() {
			@Override
			protected void handleError(int code, String msg) {
				listView.onRefreshComplete();
				hasMore = false;
			}

			@Override
			protected void handleData(int code, KSJZhibo ksjZhibo) {
				// A null response only clears hasMore, and the existing list and adapter stay in
				// place.
				if(ksjZhibo == null){
					hasMore = false;
				}else{
					videos = ksjZhibo.content != null ? ksjZhibo.content : new ArrayList<KSJZhibo.Zhibo>();
					adapter = new VideoAdapter();
					listView.setAdapter(adapter);
					// Refresh treats 6 items as a full page while the first load uses 10. For
					// example, 8 items keeps paging on here but would not after the first load.
					if (videos.size() >= 6) {
						hasMore = true;
						loadMoreView.setVisibility(View.VISIBLE);
						footerText.setText(R.string.list_footer_more_text);
					} else {
						hasMore = false;
						loadMoreView.setVisibility(View.GONE);
						footerText.setText(R.string.list_footer_nomore_text);
					}
				}
				// onRefreshComplete is reached on error, on a null response and on success.
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Enters delete mode by setting delete on every loaded item so each row shows its box.
	 */
	public void markAllDeleted() {
		for (int i = 0; i < videos.size(); i++) {
			videos.get(i).delete = 1;
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Item ids are plain positions, and rows are rebuilt from the fragment's videos field.
	 */
	class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			VideoHolder holder;
			// Recycled rows carry their holder in the tag, so findViewById runs only for new rows.
			if (view == null) {
				holder = new VideoHolder();
				view = LayoutInflater.from(context).inflate(R.layout.video_item_v5, null);
				holder.title = (TextView) view.findViewById(R.id.article_item_title);
				holder.thumb = (ShapeableImageView) view.findViewById(R.id.article_item_thumb);
				holder.time = (TextView) view.findViewById(R.id.article_item_time);
				holder.check = (ImageView) view.findViewById(R.id.article_item_cb);
				holder.deleteContainer = (LinearLayout) view.findViewById(R.id.delete_container);
				view.setTag(holder);
			} else {
				holder = (VideoHolder) view.getTag();
			}
			holder.title.setText(videos.get(position).title);
			// label always ends with the viewer suffix, so it is never blank and the line reads
			// the relative time, then "  |  ", then the view count.
			String label = videos.get(position).views+"人观看";
			// inputtime holds seconds, converted to milliseconds; a non-numeric or null value
			// makes Long.parseLong throw.
			final Long times = Long.parseLong(videos.get(position).inputtime);
			Date date = new java.util.Date(times * 1000);

			String formattedDate = ShareUtils.timeAgo(date);
			if (StringUtils.isNotBlank(label)) {
				holder.time.setText(formattedDate + "  " + "|" + "  " + label);
			} else {
				holder.time.setText(formattedDate);
			}
			ViewUtils.loadImage(context, holder.thumb, videos.get(position).thumb);
			// delete shows or hides the box, and isdelete marks this video as selected.
			if (videos.get(position).delete == 0) {
				holder.deleteContainer.setVisibility(View.GONE);
			} else {
				holder.deleteContainer.setVisibility(View.VISIBLE);
			}
			if (videos.get(position).isdelete == 1) {
				holder.check.setSelected(true);
			} else {
				holder.check.setSelected(false);
			}

			// Rebound on every getView because recycled rows change position. A tap flips isdelete
			// and the check state, then broadcasts "add" or "desc" with the favorite id.
			holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (holder.check.isSelected()) {
						videos.get(position).isdelete = 0;
						holder.check.setSelected(false);
						Intent intent = new Intent();
						intent.setAction("com.velberex.shangjie.favdelete");
						intent.putExtra("action","desc");
						intent.putExtra("id",videos.get(position).favorite_id);
						context.sendBroadcast(intent);
					} else {
						videos.get(position).isdelete = 1;
						holder.check.setSelected(true);
						Intent intent = new Intent();
						intent.setAction("com.velberex.shangjie.favdelete");
						intent.putExtra("action","add");
						intent.putExtra("id",videos.get(position).favorite_id);
						context.sendBroadcast(intent);
					}

				}
			});
			return view;
		}

		/**
		 * Caches the row's child views for rebinding.
		 */
		class VideoHolder {
			TextView title;
			ShapeableImageView thumb;
			ImageView check;
			TextView time;
			LinearLayout deleteContainer;
		}
	}

}
