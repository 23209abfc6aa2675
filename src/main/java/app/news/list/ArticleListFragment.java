/*
 * Shows one category of favorited news articles in a pull-to-refresh list, loaded page by page
 * through ApiClient.loadFavoriteNews. onViewCreated sets up the footer, requests page 1 and
 * installs the refresh, last-item and click listeners. refreshArticles reloads page 1, and the
 * last-item listener appends later pages. The fields page, hasMore and loading are shared across
 * these callbacks so that only one append is in flight at a time and paging stops once the server
 * runs out. markAllDeleted and clearDeleteFlags switch a per-item delete mode that the adapter
 * shows as a selection box, and tapping a box broadcasts the item's favorite id.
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
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api.ApiClient;
import app.api.KsjCallback;

public class ArticleListFragment extends BaseFragment {

	PullToRefreshListView listView;
	Context context;
	ArticleAdapter adapter;
	/**
	 * Backing list for the adapter. Page-1 loads replace it and later pages append to it; the
	 * adapter reads this field on every call rather than holding its own copy.
	 */
	List<KSJNews.News> articles = new ArrayList<KSJNews.News>();

	private View loadMoreView;// 加载更多视图
	private TextView footerText;// 加载更多文字
	private View footerView;// 列表底部视图
	int page = 1;// 当前页数
	boolean hasMore = false;// 是否有更多
	boolean loading = false;// 加载更多
	/**
	 * Read from the "position" argument and sent as the category of every favorites request.
	 */
	int categoryId;

	/**
	 * Stores position in the arguments; onViewCreated reads it back into categoryId.
	 */
	public static ArticleListFragment newInstance(Context context, int position) {
		ArticleListFragment articleListFragment = new ArticleListFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		articleListFragment.setArguments(args);
		return articleListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		// Setup, loading and listeners all happen only when arguments exist; without them the
		// fragment shows the bare layout.
		if (getArguments() != null) {
			categoryId = getArguments().getInt("position");
			footerView = LayoutInflater.from(context).inflate(R.layout.view_load_more, null);
			loadMoreView = footerView.findViewById(R.id.load_more_view);
			footerText = (TextView) footerView.findViewById(R.id.list_foot_more);
			listView = (PullToRefreshListView) view.findViewById(R.id.articles_list);
			footerView.setOnClickListener(null);
			listView.getRefreshableView().addFooterView(footerView);

			// First page: 10 or more items means more pages may follow, and fewer hides the
			// load-more view and shows the no-more text. For example, 10 items sets hasMore true
			// and 7 sets it false. A code other than 1, or null content, leaves adapter null and
			// hasMore false.
			ApiClient.getInstance(context).loadFavoriteNews(1, categoryId, new KsjCallback<KSJNews>() {
				@Override
				protected void handleError(int code, String msg) {
					hasMore = false;
				}

				@Override
				protected void handleData(int code, KSJNews newsList) {
					if (code == 1 && newsList.content != null) {
						articles = newsList.content;
						adapter = new ArticleAdapter();
						listView.setAdapter(adapter);
						if (newsList.content.size() >= 10) {
							hasMore = true;
							loadMoreView.setVisibility(View.VISIBLE);
							footerText.setText(R.string.list_footer_more_text);
						} else {
							hasMore = false;
							loadMoreView.setVisibility(View.GONE);
							footerText.setText(R.string.list_footer_nomore_text);
						}
					} else {
						hasMore = false;
					}
				}
			});

			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					Intent intent1 = new Intent();
					intent1.setAction("com.velberex.shangjie.favdelete");
					intent1.putExtra("action", "refresh");
					context.sendBroadcast(intent1);
					// The refresh broadcast goes out before the page-1 reload is requested.
					refreshArticles();

				}

			});
			listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					// Stops when there are no more pages or an append is still pending, so
					// repeated last-item events do not request the same page twice.
					if (!hasMore || loading) return;
					// page is advanced before the request, so the first append after page 1 asks
					// for page 2.
					page++;
					loading = true;
					ApiClient.getInstance(context).loadFavoriteNews(page, categoryId, new KsjCallback<KSJNews>() {
						@Override
						protected void handleError(int code, String msg) {
							loading = false;
							hasMore = false;
							loadMoreView.setVisibility(View.GONE);
							footerText.setText(R.string.list_footer_nomore_text);
						}

						@Override
						protected void handleData(int code, KSJNews newsList) {
							loading = false;
							if (code == 1 && newsList.content != null) {
								for (int i = 0; i < newsList.content.size(); i++) {
									articles.add(newsList.content.get(i));
								}
								// If any item, old or new, already has delete set, delete mode is
								// on, and markAllDeleted also sets delete on the items just
								// appended so their boxes show.
								boolean alldeleted = false;
								for (int i = 0; i < articles.size(); i++) {
									if (articles.get(i).delete == 1) {
										alldeleted = true;
										break;
									}
								}
								if (alldeleted) {
									markAllDeleted();
								}

								// Any non-empty page keeps paging on, and only an empty page turns
								// it off. For example, a page of 3 keeps hasMore true, and the
								// following empty page sets it false.
								if (newsList.content.size() > 0) {
									hasMore = true;
									loadMoreView.setVisibility(View.VISIBLE);
									footerText.setText(R.string.list_footer_more_text);
								} else {
									hasMore = false;
									loadMoreView.setVisibility(View.GONE);
									footerText.setText(R.string.list_footer_nomore_text);
								}
								// adapter is non-null here because hasMore can only be true after
								// a page-1 load that succeeded and created the adapter.
								adapter.notifyDataSetChanged();
							} else {
								hasMore = false;
								loadMoreView.setVisibility(View.GONE);
								footerText.setText(R.string.list_footer_nomore_text);
							}
						}
					});

				}

			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The click position is reduced by one before indexing, so list position 1
					// reads articles.get(0).
					position = position - 1;
					Intent intent = new Intent(context, ArticleDetailActivity.class);
					intent.putExtra("key:article:id", articles.get(position).id);
					intent.putExtra("key:article:cateid", articles.get(position).catid);
					intent.putExtra("key:article:title", articles.get(position).title);
					intent.putExtra("key:article:url", articles.get(position).url);
					// The detail screen receives the article's id, category, title, url and share
					// fields, with is_comment fixed at "1".
					intent.putExtra("is_comment", "1");
					intent.putExtra("shareurl", articles.get(position).shareurl);
					intent.putExtra("des", articles.get(position).share_content);
					intent.putExtra("sharepic", articles.get(position).sharepic);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Leaves delete mode by clearing delete on every item, which hides each row's box when it is
	 * redrawn; isdelete selections are not touched. The null check covers calls made before any
	 * load has created the adapter.
	 */
	public void clearDeleteFlags() {
		for (int i = 0; i < articles.size(); i++) {
			articles.get(i).delete = 0;
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Restarts from page 1 and replaces the whole list. Both callbacks end with listView.onRefreshComplete(), so
	 * every refresh request reaches it whether it fails or not.
	 */
	public void refreshArticles() {
		// Resetting page first means the next append after this refresh asks for page 2.
		page = 1;
		ApiClient.getInstance(context).loadFavoriteNews(page, categoryId, new KsjCallback<KSJNews>() {
			@Override
			protected void handleError(int code, String msg) {
				hasMore = false;
				listView.onRefreshComplete();
			}

			@Override
			protected void handleData(int code, KSJNews ksjNews) {
				if (code == 1 && ksjNews.content != null) {
					articles = ksjNews.content;
					adapter = new ArticleAdapter();
					listView.setAdapter(adapter);
					if (ksjNews.content.size() > 0) {
						hasMore = true;
						loadMoreView.setVisibility(View.VISIBLE);
						footerText.setText(R.string.list_footer_more_text);
					} else {
						hasMore = false;
						loadMoreView.setVisibility(View.GONE);
						footerText.setText(R.string.list_footer_nomore_text);
					}
				} else {
					hasMore = false;
				}
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Enters delete mode by setting delete on every item currently loaded, so every row shows its
	 * selection box once redrawn.
	 */
	public void markAllDeleted() {
		for (int i = 0; i < articles.size(); i++) {
			articles.get(i).delete = 1;
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Item ids are plain positions. Rows are rebuilt from the fragment's articles field, so
	 * replacing that list needs a new adapter or notifyDataSetChanged to show.
	 */
	class ArticleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			ArticleHolder holder;
			// Recycled rows carry their holder in the tag, so findViewById runs only for newly
			// inflated rows.
			if (view == null) {
				holder = new ArticleHolder();
				view = LayoutInflater.from(context).inflate(R.layout.article_item, null);
				holder.title = (TextView) view.findViewById(R.id.article_item_title);
				holder.thumb = (ShapeableImageView) view.findViewById(R.id.article_item_thumb);
				holder.check = (ImageView) view.findViewById(R.id.article_item_cb);
				holder.time = (TextView) view.findViewById(R.id.article_item_time);
				holder.deleteContainer = (LinearLayout) view.findViewById(R.id.delete_container);
				view.setTag(holder);
			} else {
				holder = (ArticleHolder) view.getTag();
			}
			holder.title.setText(articles.get(position).title);
			String label = articles.get(position).label;
			// inputtime is a string of seconds that is multiplied into milliseconds; for example
			// "60" becomes 60000 ms. A non-numeric or null value makes Long.parseLong throw.
			final Long times = Long.parseLong(articles.get(position).inputtime);
			Date date = new java.util.Date(times * 1000);
			String formattedDate = ShareUtils.timeAgo(date);
			// With a label "A" the line reads "A  |  " followed by the relative time; a blank
			// label shows only the time.
			if (StringUtils.isNotBlank(label)) {
				holder.time.setText(label + "  " + "|" + "  " + formattedDate);
			} else {
				holder.time.setText(formattedDate);
			}
			ViewUtils.loadImage(context, holder.thumb, articles.get(position).thumb);
			// delete decides whether the box is shown at all, while isdelete records whether this
			// item is selected for removal.
			if (articles.get(position).delete == 0) {
				holder.deleteContainer.setVisibility(View.GONE);
			} else {
				holder.deleteContainer.setVisibility(View.VISIBLE);
			}
			if (articles.get(position).isdelete == 1) {
				holder.check.setSelected(true);
			} else {
				holder.check.setSelected(false);
			}
			// A new listener is bound on each getView because recycled rows move to other
			// positions; it captures this call's position and holder. Each tap flips isdelete and
			// the check state, then broadcasts "add" or "desc" with the favorite id so a receiver
			// can track the selection count.
			holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (holder.check.isSelected()) {
						articles.get(position).isdelete = 0;
						holder.check.setSelected(false);
						Intent intent = new Intent();
						intent.setAction("com.velberex.shangjie.favdelete");
						intent.putExtra("action", "desc");
						intent.putExtra("id", articles.get(position).favorite_id);
						context.sendBroadcast(intent);
					} else {
						articles.get(position).isdelete = 1;
						holder.check.setSelected(true);
						Intent intent = new Intent();
						intent.setAction("com.velberex.shangjie.favdelete");
						intent.putExtra("action", "add");
						intent.putExtra("id", articles.get(position).favorite_id);
						context.sendBroadcast(intent);
					}

				}
			});
			return view;
		}

		/**
		 * Caches the row's child views so rebinding does not search the view tree again.
		 */
		class ArticleHolder {
			TextView title;
			ShapeableImageView thumb;
			ImageView check;
			TextView time;
			LinearLayout deleteContainer;
		}
	}
}
