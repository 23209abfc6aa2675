/*
 * Shows the signed-in user's payment orders in a pull-to-refresh list backed by the local MyOrder
 * content-provider table. loadingNetworkData fetches orders over REST and turns them into insert
 * operations with parse2Insert. It applies them on a background thread and clears the table first
 * on page 1. A CursorLoader filtered on the auther column feeds bindItemView, which draws each row
 * by cursor column index. Taps and long presses route each row by its pay state, product type and
 * review flag to payment screens or to confirm dialogs. Those dialogs delete the order on the
 * server, then the local row, sharing the sn and delete fields with their callbacks.
 */
package com.velberex.shangjie.ver2;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.util.CircleTransform2;
import com.velberex.shangjie.util.Gsontime;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Besides the long-click listener it implements, the row-tap entry point onItemClick is an
 * override of a BaseListActivity method.
 */
public class MyPayActivity extends BaseListActivity<KSJ> implements
		AdapterView.OnItemLongClickListener {
	private ViewPager pager;
	/**
	 * Cache path picked when the dialog for a rejected VIP order opens. The delete success
	 * callback reads it later and passes it to deletOrder to drop the locally cached order.
	 */
	private String delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypay);
		pager = (ViewPager) findViewById(R.id.viewpager);

		setTitle("支付订单");
		mLeftBtn.setImageResource(R.drawable.icon24);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mypay);
		// Only the long-press listener is attached here.
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(
				this);
	}

	/**
	 * Table the loader queries. It is also the table loadingNetworkData clears and fills and that
	 * the delete callbacks remove rows from.
	 */
	Uri uri = KSJContract.MyOrder.CONTENT_URI;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selectarg = "";
		// Rows are filtered on the auther column. When nobody is signed in, the argument is the
		// fixed text "gotosign", so only rows stored with exactly that text match.
		if (isSignIn()) {
			selectarg = getAccount().username;
		} else {
			selectarg = "gotosign";
		}
		CursorLoader loader = new CursorLoader(this, uri,
				KSJDatabaseSQL.MyOrderQuery.PROJECTION, "auther = ? ", new String[]{selectarg},
				null);
		return loader;
	}

	@Override
	public void loadingNetworkData(int page) {
		// The page argument is not sent with the request. The worker thread below calls
		// getCurrentPage() instead, to decide whether to clear the table first.
		KSJRestClient2.newInstance(MyPayActivity.this)
				.executeMyOrder(new retrofit.Callback<KSJMyOrder>() {

					@Override
					public void success(final KSJMyOrder t, Response response) {
						// Code 1 carries order data and code 300 shows an "account error, please
						// sign in again" toast. Any other code changes nothing in the list and
						// shows no message.
						if (t.code == 1) {
							if (t.data == null || t.data.isEmpty()) {
								getEmptyView();
							} else if (t.data != null) {
								// A response at least as large as pageCount counts as a full page,
								// so more may follow. For example, 20 rows with pageCount 20 show
								// the loading-more footer, while 7 rows show no-more-data.
								if (t.data.size() >= pageCount) {
									footerLoadingMoreDate();
								} else {
									footerNoMoreData();
								}
								// Building and applying the batch runs on a new thread, so the
								// provider writes stay off the UI thread.
								Thread thread = new Thread(new Runnable() {
									public void run() {
										ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
										parse2Insert(batch, t.data, false);
										ContentResolver resolver = getContentResolver();
										try {
											// Page 1 replaces the whole table and later pages
											// append to it. The delete and the batch are two
											// separate provider calls, not one transaction.
											if (getCurrentPage() == 1)
												resolver.delete(
														KSJContract.MyOrder.CONTENT_URI,
														null, null);
											// The authority string passed here must be the one the
											// MyOrder provider is registered under, or applyBatch
											// fails.
											resolver.applyBatch(
													"com.velberex.shangjie",
													batch);

										} catch (Exception e) {
											// Any exception from the delete or the batch is only
											// printed. If the delete succeeded and the batch then
											// failed, the table is left empty for page 1.
											e.printStackTrace();
										}

									}
								});
								thread.start();
								// Runs right after the thread starts, not after the writes finish.
								refreshComplete();
							}
						}else if(t.code==300){
							makeToast("账号信息异常,请重新登录");
						}

					}

					@Override
					public void failure(RetrofitError arg0) {
						refreshComplete();
						makeToast("加载失败");
					}
				});
	}

	@Override
	public void success(Response arg0, KSJ arg1) {

	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with no parent, so the row's root layout parameters from the XML are not
		// applied.
		return getLayoutInflater().inflate(R.layout.mypayorder_item, null);
	}

	@Override
	public void bindItemView(final View view, Context context, Cursor cursor) {
		// The holder is cached in the view tag, so the view lookups run once per row view and are
		// reused when the list recycles it.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}

		// Column indexes follow MyOrderQuery.PROJECTION. Here column 8 is compared with "unpay",
		// column 3 is the title and column 11 is the review flag.
		if (cursor.getString(8).equals("unpay")) {

			// For the two VIP purchase titles the label shows review state instead of "unpaid".
			// Flag "1" shows review failed, "2" shows review passed, and anything else shows under
			// review.
			if (cursor.getString(3).equals("钻石Vip购买") || cursor.getString(3).equals("铂金Vip购买")) {
				if (cursor.getString(11).equals("1")) {
					holder.pay.setText("审核未通过");
				} else if (cursor.getString(11).equals("2")) {
					holder.pay.setText("审核已通过");
				} else {
					holder.pay.setText("审核中");
				}
			} else {

			holder.pay.setText("未支付");}
			holder.pay.setTextColor(getResources().getColor(R.color.red));
			// Column 5 is printed with ".00 ¥" appended, so "98" is shown as "98.00 ¥".
			holder.price.setText(cursor.getString(5) + ".00 ¥");
		} else {

			holder.pay.setTextColor(getResources().getColor(R.color.gray));
			holder.pay.setText("已支付");
			holder.price.setText(cursor.getString(5) + ".00 ¥");
		}
		holder.name.setText(cursor.getString(3));

		// Column 9 holds seconds; appending "000" to the text turns it into milliseconds, for
		// example "1500000000" becomes "1500000000000".
		final String starttime = Gsontime.getTime(cursor.getString(9) + "000") ;
		// Column 6 must be numeric text, or parseInt throws NumberFormatException. The month count
		// and the start Date are passed to Gsontime.endtime to build the end of the range.
		int month=Integer.parseInt(cursor.getString(6));
		final String endtime =Gsontime.endtime(new Date(Long.valueOf(cursor.getString(9) + "000")),month);
		holder.time.setText(starttime+"至"+endtime);
		// Image loading is skipped entirely when NetworkUtils.canDownLoadImage says no, leaving
		// whatever the row view already shows.
		if (NetworkUtils.canDownLoadImage(context)) {
			String thumbUrl = cursor.getString(2);
			if (NullUtils.isNotEmpty(thumbUrl)) {
				// CENTER keeps the placeholder from being stretched while the image loads. The
				// callback switches to FIT_XY only after a successful load and goes back to CENTER
				// on error.
				holder.photo.setScaleType(ImageView.ScaleType.CENTER);
				KSJPicasso.with(this)
						.load(thumbUrl)
						.placeholder(R.drawable.list_item_default_img)
						.error(R.drawable.list_item_default_img)
						.transform(new CircleTransform2())
						.into(holder.photo, new com.squareup.picasso.Callback() {
							@Override
							public void onSuccess() {
								((ViewHolder) view.getTag()).photo.setScaleType(ImageView.ScaleType.FIT_XY);
							}

							@Override
							public void onError() {
								((ViewHolder) view.getTag()).photo.setScaleType(ImageView.ScaleType.CENTER);
							}
						});
			}
		}
	}

	/**
	 * Adds one insert per order to batch and returns that same list. isHeader is not
	 * read. The mag field of each order must be non-null.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(
			ArrayList<ContentProviderOperation> batch, List<KSJMyOrder> newsList, boolean isHeader) {
		// newsList must be non-null. An empty list adds nothing and returns batch unchanged.
		int size = newsList.size();
		for (int i = 0; i < size; i++) {
			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation
					.newInsert(KSJContract.MyOrder.CONTENT_URI);
			articleBuilder.withValue("order_id", newsList.get(i).id);

			articleBuilder.withValue("catname", newsList.get(i).mag.catname);
			articleBuilder.withValue("image", newsList.get(i).mag.image);
			articleBuilder.withValue("money", newsList.get(i).money);
			articleBuilder.withValue("month", newsList.get(i).month);
			articleBuilder.withValue("payment", newsList.get(i).payment);
			articleBuilder.withValue("status", newsList.get(i).status);
			articleBuilder.withValue("trade_sn", newsList.get(i).trade_sn);
			articleBuilder.withValue("addtime", newsList.get(i).addtime);
			articleBuilder.withValue("product_type",
					newsList.get(i).product_type);
			articleBuilder.withValue("trial", newsList.get(i).trial);
			// Each row is stamped with the current username, so that onCreateLoader's auther
			// selection finds it.
			if (isSignIn()) {
				articleBuilder.withValue("auther", getAccount().username);
			} else {
				articleBuilder.withValue("auther", "gotosia");
			}
			batch.add(articleBuilder.build());
		}
		return batch;
	}

	@Override
	public void onStart() {
		// Restarting the loader on every start re-queries the table, for example after returning
		// from a payment screen. It runs before super.onStart().
		getLoaderManager().restartLoader(getmLoaderId(), null, this);
		super.onStart();
	}

	static class ViewHolder {
		@InjectView(R.id.order_price)
		TextView price;
		@InjectView(R.id.order_photo)
		ImageView photo;
		@InjectView(R.id.order_pay)
		TextView pay;
		@InjectView(R.id.order_name)
		TextView name;
		@InjectView(R.id.order_time)
		TextView time;

		/**
		 * ButterKnife.inject fills the five annotated fields from the row view and throws if any
		 * of them is missing.
		 */
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@Override
	public Drawable getListViewDivider() {
		return getResources().getDrawable(R.drawable.information_divider);
	}

	/**
	 * trade_sn of the row last tapped or long-pressed. The delete callbacks read this field when
	 * they run, not a copy taken at click time.
	 */
	private String sn;

	/**
	 * Page size threshold used by loadingNetworkData to choose the footer state.
	 */
	protected int pageCount = 20;

	/**
	 * Logs the path, then removes the application cache entry only if getOrder can read an object
	 * stored there.
	 */
	public void deletOrder(String path) {
		Log.e("order", "删除订单" + path);
		if (getOrder(path) != null) {
			((KSJApplication) getApplication()).delExistDataCache(path);

		}
	}
	/**
	 * Any exception while reading or casting the cached object yields null, so a missing or
	 * unreadable entry looks the same as no order.
	 */
	public KSJOrder.Order getOrder(String path) {
		KSJOrder.Order order = null;
		try {
			order = (KSJOrder.Order) ((KSJApplication) getApplication()).readObject(path);
		} catch (Exception e) {
			order = null;
			e.printStackTrace();
		}
		return order;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of adapter indexes, so position 1 maps to adapter item 0.
		// The item returned is the adapter's cursor, which is then moved to that index.
		final Cursor cursor = (Cursor) getAdapter().getItem(position - 1);
		// Positions past the last row are ignored. With 3 rows, position 4 gives index 3 and is
		// rejected.
		if (cursor.getCount() > position - 1) {
			final ContentResolver resolver = getContentResolver();
			cursor.moveToPosition(position - 1);
			String product_type = cursor.getString(10);
			sn =cursor.getString(4);
			if (cursor.getString(8).equals("unpay")) {
				// Product type "2" is routed by review flag (column 11). "0" opens
				// OrderWaitActivity, "1" opens a delete dialog, "2" opens PayVipActivity, and any
				// other value does nothing.
				if (product_type.equals("2")) {

						if(cursor.getString(11).equals("0")){
							Intent intent = new Intent(this, OrderWaitActivity.class);
							intent.putExtra("trade_sn", cursor.getString(4));
							intent.putExtra("price", cursor.getString(5));
							// judge carries the per-user cache key for the VIP kind. These are the
							// same keys that deletOrder later removes. des carries a display
							// label.
							if(cursor.getString(3).equals("钻石Vip购买")){
								intent.putExtra("judge", "cache_ordert"+getAccount().username);
								intent.putExtra("des", "钻石VIP");
							}else if(cursor.getString(3).equals("铂金Vip购买")){
								intent.putExtra("judge", "file_cache_order"+getAccount().username);
								intent.putExtra("des", "铂金VIP");
							}
							String starttime = Gsontime.getTime(cursor.getString(9) + "000") ;
							intent.putExtra("time", starttime);
							// The name extra is always the literal text "name".
							intent.putExtra("name", "name");
							startActivity(intent);
						}
						else if(cursor.getString(11).equals("1")){
							if(cursor.getString(3).equals("钻石Vip购买")){
								// The key is remembered in delete so the success callback can
								// remove this order's cached copy. A title other than the two VIP
								// ones leaves the previous value in place.
								delete="cache_ordert"+getAccount().username;
							}else if(cursor.getString(3).equals("铂金Vip购买")){
								delete="file_cache_order"+getAccount().username;
							}
							// The shared layout_chnage_order dialog is reused here. Its from_pay
							// button becomes "yes" and from_delete becomes "no".
							final Dialog reviewDialog = new Dialog(MyPayActivity.this,R.style.dialog);
							LayoutInflater eventpresent = getLayoutInflater();
							View viewreview = eventpresent.inflate(R.layout.layout_chnage_order, null);//获取自定义布局
							reviewDialog.setContentView(viewreview);
							reviewDialog.show();
							TextView title=(TextView)viewreview.findViewById(R.id.title);
							TextView yes=(TextView)viewreview.findViewById(R.id.from_pay);
							TextView no=(TextView)viewreview.findViewById(R.id.from_delete);
							title.setVisibility(View.VISIBLE);
							title.setText("订单审核未通过,删除?");
							yes.setText("是");
							no.setText("否");
							yes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// When nobody is signed in, "yes" does nothing and the dialog
									// stays open.
									if (isSignIn()) {
										showProgressDialog();
										KSJRestClient2
												.newInstance(getApplicationContext())
												.executeDeleteOrder(
														sn,
														product_type,
														new retrofit.Callback<KSJ>() {

															@Override
															public void failure(
																	RetrofitError arg0) {
																dismissProgressDialog();
																makeToast("删除失败");
																reviewDialog.dismiss();
															}

															@Override
															public void success(
																	KSJ _ksj,
																	Response arg1) {
																// Only server code 1 counts as deleted. The local
																// row is then removed by trade_sn, and this branch
																// also drops the cached order.
																if (_ksj.code == 1) {
																	resolver.delete(
																			KSJContract.MyOrder.CONTENT_URI,
																			"trade_sn = ?  ",
																			new String[] { sn });

																	reviewDialog.dismiss();
																	dismissProgressDialog();
																	deletOrder(delete);
																	makeToast("删除成功");

																} else {
																	dismissProgressDialog();
																	reviewDialog.dismiss();
																	makeToast("删除失败");
																}
															}
														});
									}
								}

							});
							no.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									reviewDialog.dismiss();
								}
							});

						}

					else  if(cursor.getString(11).equals("2")){
							Intent intent = new Intent(this, PayVipActivity.class);
							intent.putExtra("trade_sn", cursor.getString(4));
							intent.putExtra("from", "unpay");
							intent.putExtra("price", cursor.getString(5));
							if(cursor.getString(3).equals("钻石Vip购买")){
								intent.putExtra("judge", "cache_ordert"+getAccount().username);
								intent.putExtra("des", "钻石VIP");
							}else if(cursor.getString(3).equals("铂金Vip购买")){
								intent.putExtra("judge", "file_cache_order"+getAccount().username);
								intent.putExtra("des", "铂金VIP");
							}
							String starttime = Gsontime.getTime(cursor.getString(9) + "000") ;
							intent.putExtra("time", starttime);
							intent.putExtra("name", "name");
							startActivity(intent);
						}
					}else {
					// For other unpaid product types, the dialog keeps its layout's own pay and
					// delete buttons, with no title.
					final Dialog orderDialog = new Dialog(MyPayActivity.this,R.style.dialog);
					LayoutInflater layoutInflater = getLayoutInflater();
					View orderView = layoutInflater.inflate(R.layout.layout_chnage_order, null);//获取自定义布局
					orderDialog.setContentView(orderView);
					orderDialog.show();
					orderView.findViewById(R.id.from_pay).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(MyPayActivity.this, PayVipActivity.class);
							intent.putExtra("trade_sn", cursor.getString(4));
							intent.putExtra("from", "unpay");
							intent.putExtra("price", cursor.getString(5));
							// This branch sends the fixed judge value "nodelete3" instead of a
							// per-user cache key.
							intent.putExtra("judge", "nodelete3");

							// A 12-month order is labelled "1年" (one year); any other count gets
							// "个月" (months), so "6" becomes the title plus "6个月".
							if(cursor.getString(6).equals("12")){
								intent.putExtra("des", cursor.getString(3)+"1年");
							}else {
								intent.putExtra("des", cursor.getString(3)+cursor.getString(6)+"个月");
							}
							String starttime = Gsontime.getTime(cursor.getString(9) + "000") ;
							intent.putExtra("time", starttime);
							intent.putExtra("name", "name");
							startActivity(intent);
							orderDialog.dismiss();
						}
					});
					orderView.findViewById(R.id.from_delete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deleting here removes the server order and the local row only; no
							// cached order is touched.
							if (isSignIn()) {
								showProgressDialog();
								KSJRestClient2
										.newInstance(getApplicationContext())
										.executeDeleteOrder(
												sn,
												product_type,
												new retrofit.Callback<KSJ>() {

													@Override
													public void failure(
															RetrofitError arg0) {
														makeToast("删除失败");
														dismissProgressDialog();
														orderDialog.dismiss();

													}

													@Override
													public void success(
															KSJ _ksj,
															Response arg1) {
														if (_ksj.code == 1) {
															resolver.delete(
																	KSJContract.MyOrder.CONTENT_URI,
																	"trade_sn = ?  ",
																	new String[] { sn });

															orderDialog.dismiss();
															dismissProgressDialog();
															makeToast("删除成功");

														} else {
															dismissProgressDialog();
															orderDialog.dismiss();
															makeToast("删除失败");
														}
													}
												});
							}

						}
					});
				}

			} else {
				// Paid orders only get a delete confirmation dialog, which has the same yes/no
				// layout and the same delete flow.
				final Dialog unpayDialog = new Dialog(MyPayActivity.this,R.style.dialog);
				LayoutInflater eventpresent = getLayoutInflater();
				View viewreview = eventpresent.inflate(R.layout.layout_chnage_order, null);//获取自定义布局
				unpayDialog.setContentView(viewreview);
				unpayDialog.show();
				TextView title=(TextView)viewreview.findViewById(R.id.title);
				TextView yes=(TextView)viewreview.findViewById(R.id.from_pay);
				TextView no=(TextView)viewreview.findViewById(R.id.from_delete);
				title.setVisibility(View.VISIBLE);
				title.setText("删除订单?");
				yes.setText("是");
				no.setText("否");
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// When nobody is signed in, "yes" does nothing and the dialog stays open.
						if (isSignIn()) {
							showProgressDialog();
							KSJRestClient2
									.newInstance(getApplicationContext())
									.executeDeleteOrder(
											sn,
											product_type,
											new retrofit.Callback<KSJ>() {

												@Override
												public void failure(
														RetrofitError arg0) {
													dismissProgressDialog();
													makeToast("删除失败");
													unpayDialog.dismiss();
												}

												@Override
												public void success(
														KSJ _ksj,
														Response arg1) {
													// On code 1 the matching local row is removed by
													// trade_sn. Any other code or a network failure
													// leaves it in place and shows a delete-failed
													// toast.
													if (_ksj.code == 1) {
														resolver.delete(
																KSJContract.MyOrder.CONTENT_URI,
																"trade_sn = ?  ",
																new String[] { sn });

														unpayDialog.dismiss();
														dismissProgressDialog();
														makeToast("删除成功");

													} else {
														dismissProgressDialog();
														unpayDialog.dismiss();
														makeToast("删除失败");
													}
												}
											});
						}
					}

				});
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						unpayDialog.dismiss();
					}
				});
			}
		}

	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Follows the same routing as onItemClick. The difference is that des always carries the
		// raw title from column 3, without the VIP label or month text.
		final Cursor cursor = (Cursor) getAdapter().getItem(position - 1);
		if (cursor.getCount() > position - 1) {
			final ContentResolver resolver = getContentResolver();
			cursor.moveToPosition(position - 1);
			String product_type = cursor.getString(10);
			sn =cursor.getString(4);
			// Same branching as a tap: pay state, then product type "2", then the review flag.
			if (cursor.getString(8).equals("unpay")) {
				if (product_type.equals("2")) {
					if (cursor.getString(11).equals("0")) {
						Intent intent = new Intent(this, OrderWaitActivity.class);
						intent.putExtra("trade_sn", cursor.getString(4));
						intent.putExtra("price", cursor.getString(5));
						if (cursor.getString(3).equals("钻石Vip购买")) {
							intent.putExtra("judge", "cache_ordert" + getAccount().username);
						} else if (cursor.getString(3).equals("铂金Vip购买")) {
							intent.putExtra("judge", "file_cache_order" + getAccount().username);
						}
						// des is the plain column 3 title, unlike the tap path.
						intent.putExtra("des", cursor.getString(3));
						String starttime = Gsontime.getTime(cursor.getString(9) + "000") ;
						intent.putExtra("time", starttime);
						intent.putExtra("name", "name");
						startActivity(intent);
					}
					else if(cursor.getString(11).equals("1")){
						if(cursor.getString(3).equals("钻石Vip购买")){
							delete="cache_ordert"+getAccount().username;
						}else if(cursor.getString(3).equals("铂金Vip购买")){
							delete="file_cache_order"+getAccount().username;
						}
						final Dialog reviewDialog = new Dialog(MyPayActivity.this,R.style.dialog);
						LayoutInflater eventpresent = getLayoutInflater();
						View viewreview = eventpresent.inflate(R.layout.layout_chnage_order, null);//获取自定义布局
						reviewDialog.setContentView(viewreview);
						reviewDialog.show();
						TextView title=(TextView)viewreview.findViewById(R.id.title);
						TextView yes=(TextView)viewreview.findViewById(R.id.from_pay);
						TextView no=(TextView)viewreview.findViewById(R.id.from_delete);
						title.setVisibility(View.VISIBLE);
						title.setText("订单审核未通过,删除?");
						yes.setText("是");
						no.setText("否");
						yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (isSignIn()) {
									showProgressDialog();
									KSJRestClient2
											.newInstance(getApplicationContext())
											.executeDeleteOrder(
													sn,
													product_type,
													new retrofit.Callback<KSJ>() {

														@Override
														public void failure(
																RetrofitError arg0) {
															dismissProgressDialog();
															makeToast("删除失败");
															reviewDialog.dismiss();
														}

														@Override
														public void success(
																KSJ _ksj,
																Response arg1) {
															if (_ksj.code == 1) {
																resolver.delete(
																		KSJContract.MyOrder.CONTENT_URI,
																		"trade_sn = ?  ",
																		new String[] { sn });

																reviewDialog.dismiss();
																dismissProgressDialog();
																// As in the tap path, the cached VIP order is
																// dropped only after the server confirms with code
																// 1.
																deletOrder(delete);
																makeToast("删除成功");

															} else {
																dismissProgressDialog();
																reviewDialog.dismiss();
																makeToast("删除失败");
															}
														}
													});
								}
							}

						});
						no.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								reviewDialog.dismiss();
							}
						});

					}

					else  if(cursor.getString(11).equals("2")){
						Intent intent = new Intent(this, PayVipActivity.class);
						intent.putExtra("trade_sn", cursor.getString(4));
						intent.putExtra("from", "unpay");
						intent.putExtra("price", cursor.getString(5));
						if(cursor.getString(3).equals("钻石Vip购买")){
							intent.putExtra("judge", "cache_ordert"+getAccount().username);
						}else if(cursor.getString(3).equals("铂金Vip购买")){
							intent.putExtra("judge", "file_cache_order"+getAccount().username);
						}
						// The plain title is used here too, with no VIP label.
						intent.putExtra("des", cursor.getString(3));
						String starttime = Gsontime.getTime(cursor.getString(9) + "000") ;
						intent.putExtra("time", starttime);
						intent.putExtra("name", "name");
						startActivity(intent);
					}

				} else {
					final Dialog orderDialog = new Dialog(MyPayActivity.this,R.style.dialog);
					LayoutInflater layoutInflater = getLayoutInflater();
					View orderView = layoutInflater.inflate(R.layout.layout_chnage_order, null);//获取自定义布局
					orderDialog.setContentView(orderView);
					orderDialog.show();
					orderView.findViewById(R.id.from_pay).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(MyPayActivity.this, PayVipActivity.class);
							intent.putExtra("trade_sn", cursor.getString(4));
							intent.putExtra("from", "unpay");
							intent.putExtra("price", cursor.getString(5));
							intent.putExtra("judge", "nodelete3");
							// No month text is appended to des on the long-press path.
							intent.putExtra("des", cursor.getString(3));
							String starttime = Gsontime.getTime(cursor.getString(9) + "000") ;
							intent.putExtra("time", starttime);
							intent.putExtra("name", "name");
							startActivity(intent);
							orderDialog.dismiss();
						}
					});
					orderView.findViewById(R.id.from_delete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same server-then-local delete as the tap path, without touching any
							// cache.
							if (isSignIn()) {
								showProgressDialog();
								KSJRestClient2
										.newInstance(getApplicationContext())
										.executeDeleteOrder(
												sn,
												product_type,
												new retrofit.Callback<KSJ>() {

													@Override
													public void failure(
															RetrofitError arg0) {
														makeToast("删除失败");
														dismissProgressDialog();
														orderDialog.dismiss();

													}

													@Override
													public void success(
															KSJ _ksj,
															Response arg1) {
														if (_ksj.code == 1) {
															resolver.delete(
																	KSJContract.MyOrder.CONTENT_URI,
																	"trade_sn = ?  ",
																	new String[] { sn });

															orderDialog.dismiss();
															dismissProgressDialog();
															makeToast("删除成功");

														} else {
															dismissProgressDialog();
															orderDialog.dismiss();
															makeToast("删除失败");
														}
													}
												});
							}

						}
					});
				}
			} else {
				// Paid orders get the same confirm-delete dialog as on a tap.
				final Dialog unpayDialog = new Dialog(MyPayActivity.this,R.style.dialog);
				LayoutInflater eventpresent = getLayoutInflater();
				View viewreview = eventpresent.inflate(R.layout.layout_chnage_order, null);//获取自定义布局
				unpayDialog.setContentView(viewreview);
				unpayDialog.show();
				TextView title=(TextView)viewreview.findViewById(R.id.title);
				TextView yes=(TextView)viewreview.findViewById(R.id.from_pay);
				TextView no=(TextView)viewreview.findViewById(R.id.from_delete);
				title.setVisibility(View.VISIBLE);
				title.setText("删除订单?");
				yes.setText("是");
				no.setText("否");
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (isSignIn()) {
							showProgressDialog();
							KSJRestClient2
									.newInstance(getApplicationContext())
									.executeDeleteOrder(
											sn,
											product_type,
											new retrofit.Callback<KSJ>() {

												@Override
												public void failure(
														RetrofitError arg0) {
													dismissProgressDialog();
													makeToast("删除失败");
													unpayDialog.dismiss();
												}

												@Override
												public void success(
														KSJ _ksj,
														Response arg1) {
													if (_ksj.code == 1) {
														resolver.delete(
																KSJContract.MyOrder.CONTENT_URI,
																"trade_sn = ?  ",
																new String[] { sn });

														unpayDialog.dismiss();
														dismissProgressDialog();
														makeToast("删除成功");

													} else {
														dismissProgressDialog();
														unpayDialog.dismiss();
														makeToast("删除失败");
													}
												}
											});
						}
					}

				});
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						unpayDialog.dismiss();
					}
				});

			}
			// Returning true consumes the long press, so the list does not also report it as a
			// tap.
			return true;
		}
		// Rows past the end of the cursor are not handled, so the press is left unconsumed.
		return false;

	}


}
