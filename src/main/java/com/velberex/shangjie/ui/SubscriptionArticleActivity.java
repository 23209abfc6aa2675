/*
 * Shows the articles of one magazine installment, grouped under pinned category headers. onCreate
 * starts a CursorLoader over the articles table, filtered by the magazine and installment ids from
 * the intent. It also requests the installment's articles over the network and writes a successful
 * response into the content provider as a batch of inserts on a background thread. When the
 * provider signals a change on the articles URI, the content observer restarts the loader. Each
 * load rebuilds kSJNews2 as one flat list with a section row before each run of a category. The
 * adapter and the click handler both index that list by row position.
 */
package com.velberex.shangjie.ui;

import android.app.LoaderManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.util.NullUtils;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscriptionArticleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys; the caller supplies the magazine id, installment id and screen title
	 * under these.
	 */
	public static final String SUB_ARTICLE_MAG_ID = "sub_article_mag_id",
			SUB_ARTICLE_INSTALLMENT_ID = "sub_article_installment_id",
			SUB_ARTICLE_INSTALLMENT_TITLE = "sub_article_installment_title";

	/**
	 * Read once from the intent and used both as the loader's filter and as values stored on every
	 * inserted row, so rows written by loadDatd match what DataLoader queries.
	 */
	public String msgId, inId;

	/**
	 * Flat list behind the adapter, holding section rows and article rows in display order; null
	 * until the first non-empty load, which getCount treats as zero rows.
	 */
	KSJNews2 kSJNews2;

	PinnedSectionListView listView;

	DataAdapter dataAdapter;

	boolean isFastScroll;
	/**
	 * Starts at two (item and section) and gains one for each category header built in
	 * onLoadFinished.
	 */
	int typeCount = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_article);
		Intent intent = getIntent();
		msgId = intent.getStringExtra(SUB_ARTICLE_MAG_ID);
		inId = intent.getStringExtra(SUB_ARTICLE_INSTALLMENT_ID);
		setTitle(intent.getStringExtra(SUB_ARTICLE_INSTALLMENT_TITLE));
		listView = (PinnedSectionListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Section rows carry only a title, so clicking one opens nothing.
				if (kSJNews2.data.get(position).type1 == Item.SECTION)
					return;
				// Article rows pass their id, category id, url and title to the detail screen,
				// with the type extra fixed to "mag".
				Intent it = new Intent(SubscriptionArticleActivity.this,
						ArticleDetailActivity.class);
				it.putExtra("key:article:id",
						kSJNews2.data.get(position).id);
				it.putExtra("key:article:cateid",
						kSJNews2.data.get(position).catid);
				it.putExtra("key:article:type", "mag");
				it.putExtra("key:article:url",
						kSJNews2.data.get(position).url);
				it.putExtra("key:article:title",
						kSJNews2.data.get(position).title);
				startActivity(it);
			}
		});
		// The loader and observer are set up before the network request so that its inserts lead
		// to a reload; getCount stays zero until kSJNews2 is filled.
		initData();

		loadDatd();

		initializeHeaderAndFooter();
	}

	private void initData() {
		mLoader = new DataLoader();
		// With notifyForDescendants false, only notifications on exactly this URI reach mObserver.
		getContentResolver().registerContentObserver(
				KSJContract.Articles.CONTENT_URI, false, mObserver);
		// Id 100 is also the id that mObserver restarts.
		getLoaderManager().initLoader(100, null, mLoader);
	}

	private void loadDatd() {
		KSJRestClient2.newInstance(SubscriptionArticleActivity.this)
				.executeMagazineArticl(inId, new Callback<KSJNews2>() {

					@Override
					public void success(KSJNews2 arg0, Response arg1) {
						// Only a response with code 1 and a non-empty data list is stored;
						// anything else, including a failure, leaves the local rows as they are.
						if (arg0.code == 1 && arg0.data != null
								&& !arg0.data.isEmpty()) {
							final KSJNews2 ksjNews = arg0;
							(new Thread(new Runnable() {

								@Override
								public void run() {
									ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
									parse2Insert(batch, ksjNews.data);
									ContentResolver contentResolver = getContentResolver();
									try {
										contentResolver.applyBatch(
												"com.velberex.shangjie",
												batch);
									} catch (Exception e) {
										// A failed batch is only logged; the list keeps whatever
										// the loader last delivered.
										e.printStackTrace();
									}

								}
							})).start();
						}

					}

					@Override
					public void failure(RetrofitError arg0) {

					}
				});

	}

	/**
	 * Appends one insert operation per news item to batch and returns that same list. Three items
	 * add three operations, each tagged with the current msgId and inId so the DataLoader
	 * selection finds them; an empty list adds nothing.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(
			ArrayList<ContentProviderOperation> batch, List<KSJNews2.News> newsList) {
		for (KSJNews2.News n : newsList) {
			final ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(KSJContract.Articles.CONTENT_URI);
			builder.withValue("article_id", n.id);
			builder.withValue("category_id", n.catid);
			builder.withValue("title", n.title);
			builder.withValue("desc", n.description);
			builder.withValue("thumb", n.thumb);
			builder.withValue("publish_date",
					n.inputtime);
			builder.withValue("author", n.author);
			builder.withValue("mime_type", n.type);
			builder.withValue("comment_count",
					n.comment);
			builder.withValue("url", n.url);
			builder.withValue("category", n.category);
			builder.withValue("mag_id", msgId);
			builder.withValue("installment_id", inId);
			batch.add(builder.build());

		}
		return batch;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initData.
		getContentResolver().unregisterContentObserver(mObserver);
		super.onDestroy();
	}

	private void initializeHeaderAndFooter() {

		dataAdapter = new DataAdapter();
		listView.setAdapter(dataAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	class DataAdapter extends BaseAdapter implements
			PinnedSectionListView.PinnedSectionListAdapter {
		int typeCount;

		public void setTypeCount(int typeCount) {
			this.typeCount = typeCount;
		}

		public int getCount() {
			return kSJNews2 != null ? kSJNews2.data.size() : 0;
		}

		public Object getItem(int position) {
			return kSJNews2.data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		ViewHolder holder;

		/**
		 * The row layout is chosen by the entry's type1, and recycled views reuse the holder
		 * stored in the tag. Section rows get only a title; item rows also get a description and
		 * thumbnail.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new ViewHolder();
				if (getItemViewType(position) == Item.SECTION) {
					convertView = getLayoutInflater().inflate(
							R.layout.list_item_magnew_cat, parent, false);
					holder.name = (TextView) convertView
							.findViewById(R.id.column_item_name);

				} else {
					convertView = getLayoutInflater().inflate(
							R.layout.list_item_magnew, parent, false);
					holder.name = (TextView) convertView
							.findViewById(R.id.column_item_name);
					holder.des = (TextView) convertView
							.findViewById(R.id.column_item_des);
					holder.img = (ImageView) convertView
							.findViewById(R.id.column_item_img);

				}
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.name.setText(kSJNews2.data.get(position).title);
			if (getItemViewType(position) == Item.ITEM) {
				holder.des
						.setText(kSJNews2.data.get(position).description);
				// A thumbnail load starts only for a non-empty thumb; the placeholder and the
				// error image are both the default avatar.
				if (NullUtils
						.isNotEmpty(kSJNews2.data.get(position).thumb))
					KSJPicasso.with(SubscriptionArticleActivity.this)
							.load(kSJNews2.data.get(position).thumb)
							.placeholder(R.drawable.right_menu_account_avatar_default)
							.error(R.drawable.right_menu_account_avatar_default)
							.into(holder.img);
			}
			return convertView;
		}

		public int getViewTypeCount() {
			// Reports at least two types, one for item rows and one for section rows.
			return typeCount > 2 ? typeCount : 2;
		}

		public int getItemViewType(int position) {
			// type1 holds Item.ITEM (0) or Item.SECTION (1), which fall inside the range that
			// getViewTypeCount reports.
			return kSJNews2.data.get(position).type1;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == Item.SECTION;
		}

	}

	static class ViewHolder {
		TextView name;
		TextView des;
		ImageView img;
	}

	class DataLoader implements LoaderManager.LoaderCallbacks<Cursor> {

		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			// Matches rows by magazine and installment; results are ordered by _id ascending.
			String selection = "mag_id = ?  AND installment_id = ?  ";
			String[] selectionArgs = new String[] { msgId, inId };
			CursorLoader cursorLoader = new CursorLoader(
					SubscriptionArticleActivity.this,
					KSJContract.Articles.CONTENT_URI,
					KSJDatabaseSQL.NewsQuery.PROJECTION, selection,
					selectionArgs, "_id ASC  ");
			return cursorLoader;
		}

		public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
			// An empty cursor leaves kSJNews2 and the list untouched.
			if (arg1.getCount() > 0) {
				// The list is rebuilt from scratch on every load, so earlier entries never carry
				// over.
				kSJNews2 = new KSJNews2();
				kSJNews2.data = new ArrayList<KSJNews2.News>();

				arg1.moveToFirst();
				String old = "";
				for (int i = 0; i < arg1.getCount(); i++) {
					String cat = "";
					KSJNews2.News news = kSJNews2.new News();
					// These indexes are positions in KSJDatabaseSQL.NewsQuery.PROJECTION and must
					// change together with it.
					news.catid = arg1.getString(2);
					news.id = arg1.getString(1);
					news.title = arg1.getString(4);
					news.description = arg1.getString(5);
					news.thumb = arg1.getString(3);

					news.inputtime = arg1.getString(7);
					news.type = arg1.getString(9);
					news.comment = arg1.getInt(8);
					news.url = arg1.getString(10);
					news.author = arg1.getString(6);
					news.category = arg1.getString(15);
					news.type1 = Item.ITEM;

					// a new category starts: insert a pinned section row before it
					if (!news.category.equals(old)) {
						// Only the previous row's category is compared. Categories A, A, B give
						// [section A, a1, a2, section B, b1]; a later return to A adds a second A
						// header.
						typeCount += 1;
						cat = news.category;
						old = news.category;
						KSJNews2.News news2 = kSJNews2.new News();
						news2.title = cat;
						news2.type1 = Item.SECTION;
						kSJNews2.data.add(news2);
					}

					kSJNews2.data.add(news);

					arg1.moveToNext();
				}

				// Runs on the main thread, since loader results are delivered there.
				dataAdapter.notifyDataSetChanged();

			}

		}

		public void onLoaderReset(Loader<Cursor> arg0) {

		}
	}

	/**
	 * deliverSelfNotifications returns true, so changes from this app's own writes also arrive.
	 * onChange runs on the Handler created with the activity and restarts loader 100, which reruns
	 * the query.
	 */
	final ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (mObserver != null) {
				getLoaderManager().restartLoader(100, null, mLoader);
			}
		}
	};

	private DataLoader mLoader;

	/**
	 * In this class only ITEM and SECTION are read, as the type1 values of rows.
	 */
	static class Item {
		public static final int ITEM = 0;
		public static final int SECTION = 1;

		public final int type;
		public final String text;

		public int sectionPosition;
		public int listPosition;

		public Item(int type, String text) {
			this.type = type;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
