/*
 * Supports sharing: it shrinks bitmaps to JPEG thumbnails or downsampled images, formats relative
 * post times, and hands pages or images to the QQ, Weibo and WeChat SDKs, or to ShareDialog. Both
 * WeChat paths turn their bitmap into bytes with toThumbBytes before building a SendMessageToWX
 * request, and loadScaledBitmap ends in compressBitmap. Other helpers report the foreground
 * activity, parse dotted versions and percent-encode multi-byte characters.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;

import com.velberex.shangjie.R;
import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.ui.QrCodeUtils;
import app.ui.ShareDialog;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;

public class ShareUtils {

	/**
	 * 压缩图片并返回JPEG字节
	 */
	public static byte[] toThumbBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// The quality-100 pass only measures size: the second-pass quality is 3176800 divided
			// by that byte count, so 63536 bytes gives quality 50, and anything up to 31768 bytes
			// keeps the first output.
			int size = baos.toByteArray().length;
			final int ideade = 3176800;
			int ratio = ideade/size;
			if(ratio < 100) {
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, ratio, baos);
			}

			// Recycling waits until both compress passes are done; callers passing true must not
			// use the bitmap afterwards.
			if (recycle)
				bitmap.recycle();

			AppLog.error("ts", "thumbsize=" + baos.toByteArray().length/1024);
			return baos.toByteArray();
		} finally {
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 图片压缩
	 */
	public static Bitmap compressBitmap(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Same inverse-size rule with 3276800 as numerator (65536 bytes gives quality 50); the
		// JPEG bytes are decoded back into a new Bitmap of the same dimensions.
		int ratio = 32*100*1024 / baos.toByteArray().length;
		if(ratio < 100) {
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, ratio, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

		return BitmapFactory.decodeStream(bais, null, null);
	}

	public static int dpToPx(Context context, float dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		// The cast truncates: 3 dp at density 1.5 is 4.5 px and becomes 4.
		return (int) px;
	}

	/**
	 * Each thread gets its own SimpleDateFormat, since one instance cannot be shared safely across
	 * threads.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("20yy-MM-dd");
		}
	};

	/***feed写定时显示时间***/
	public static String timeAgo(Date date) {
		if (date == null) return null;
		long oneMinute = 60 * 1000;//1分钟
		long oneHour = oneMinute * 60;//1小时
		long oneDay = oneHour * 24;//1天
		long oneMonth = oneDay * 31;//1月
		long oneYear = oneMonth * 12;//1年
		String timeAgo ;
		// Buckets are tested from largest down with strict comparisons, using 31-day months and
		// 372-day years; exactly 60 s, or a future date with negative delta, falls through to 刚刚.
		long delta = new Date().getTime() - date.getTime();
		if (delta > oneYear) {
			long num = delta / oneYear;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("20yy-MM-dd");
				timeAgo = sdf.format(date);
			} catch (Exception e) {
				return null;
			}
		} else if (delta > oneMonth) {
			long num = delta / oneMonth;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
				 timeAgo = sdf.format(date);
			} catch (Exception e) {
				return null;
			}
		} else if (delta > oneDay) {
			long num = delta / oneDay;
			try {
				// Days are whole 24-hour periods, not calendar days: 30 hours ago gives num 1 and
				// 昨天, 50 hours gives 前天.
				if(num == 1){
					timeAgo = "昨天" + new SimpleDateFormat("HH:mm").format(date);
				}else if(num == 2){
					timeAgo = "前天" + new SimpleDateFormat("HH:mm").format(date);
				}else{
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
					timeAgo = sdf.format(date);
				}
			} catch (Exception e) {
				return null;
			}
		} else if (delta > oneHour) {
			// Truncating division: 90 minutes gives 1小时前.
			long num = delta / oneHour;
			timeAgo = num + "小时前";
		} else if (delta > oneMinute) {
			long num = delta / oneMinute;
			timeAgo = num + "分钟前";
		} else {
			timeAgo = "刚刚";
		}
		return timeAgo;
	}

	public static Bitmap loadScaledBitmap(final Activity context, Uri uri) throws IOException {
		InputStream inputStream = context.getContentResolver().openInputStream(uri);

		// 先只读取图片尺寸
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		// 这个isjustdecodebounds很重要
		opts.inJustDecodeBounds = true;
		opts.inDither = true;// optional
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(inputStream, null, opts);
		// The bounds-only decode has consumed the stream, so it is closed here and reopened for
		// the pixel decode.
		inputStream.close();

		int sampleSize = 1;
		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;

		// BitmapFactory leaves -1 when the data cannot be decoded, so null is returned.
		if (imageWidth == -1 || imageHeight == -1) {
			return null;
		}

		// The longer side divided by 600, truncated: 1900x1200 gives 3 and 1000x700 gives 1; a
		// square image matches neither branch and keeps 1.
		if (imageWidth > imageHeight && imageWidth > 600) {
			sampleSize = (int) (imageWidth / 600.0f);
		} else if (imageWidth < imageHeight && imageHeight > 600) {
			sampleSize = (int) (imageHeight / 600.0f);
		}

		if (sampleSize <= 0)
			sampleSize = 1;


		final BitmapFactory.Options option = new BitmapFactory.Options();
		// The decoder rounds the sample size down to a power of two, so 3 reads every second pixel
		// in each dimension.
		option.inSampleSize = sampleSize;
		option.inDither = true;// optional
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		inputStream = context.getContentResolver().openInputStream(uri);


		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
		inputStream.close();

		// 进行一次压缩
		return compressBitmap(bitmap);
	}



	public void shareToQQ(final Activity activity, String title, String desc, String imgUrl, String url, IUiListener listener){
		// A fresh SDK instance is made per call, and the share parameters travel in a Bundle under
		// the keys the QQ SDK reads.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

		Bundle params = new Bundle();
		params.putString("title",  title);
		params.putString("targetUrl", url);
		params.putString("summary", desc);
		params.putString("imageUrl",  imgUrl);
		params.putString("appName", "示例资讯");
		params.putInt("req_type", 1);

		tencent.shareToQQ(activity, params, listener);

	}

	/**
	 * shareToWeibo:(就客户端微博分享。). <br/>
	 *
	 * @param context           上下文。
	 * @param title           文章标題
	 * @param desc            文章概要及吸引人語
	 * @param imgUrl          文章图片（未使用）
	 * @param url             文章链接
	 * @param api 分享api,null的话,内部源自动创建
	 */
	public void shareToWeibo(Context context, String title, String desc, String imgUrl, String url, IWBAPI api) {
		// A caller-supplied IWBAPI is reused; the context is later cast to Activity, so any other
		// Context throws ClassCastException.
		api = api == null ? WBAPIFactory.createWBAPI(context) : api;
		final WeiboMultiMessage message = new WeiboMultiMessage();
		// 创建网页分享对象
		MediaObject webpageObject = new WebpageObject();
		webpageObject.title = title;
		webpageObject.description = desc;
		webpageObject.actionUrl = url;
		message.mediaObject = webpageObject;
		api.shareMessage((Activity) context, message, true);
	}

	public void shareWebpageToWeChat(Context context, String title, String desc, String url, int scene, Bitmap bm) {

		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Titles longer than 63 characters are cut to their first 60.
		msg.title = title.length()>63?title.substring(0, 60):title;
		msg.description = desc;
		if (bm != null)
			msg.thumbData = toThumbBytes(bm, false);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = System.currentTimeMillis() + "";
		req.message = msg;

		// Scene 0 sends to a chat session; any other value posts to the timeline.
		if (scene == 0)
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

		api.sendReq(req);

	}
	public void shareImageToWeChat(Context context, int scene, Bitmap bm){

		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

		WXImageObject imgObj = new WXImageObject();
		// WeChat receives a saved file path, so the full bitmap must be written before it is
		// recycled below.
		imgObj.imagePath = QrCodeUtils.saveBitmap(bm, "sjshare");

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap thumb = Bitmap.createScaledBitmap(bm, 60, 60, true);
		// Recycled only after the 60x60 thumbnail copy exists; the thumbnail itself is recycled
		// inside toThumbBytes.
		bm.recycle();
		msg.thumbData = toThumbBytes(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = System.currentTimeMillis() + "img";
		req.message = msg;

		if(scene == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	public static String getCurrentPageName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is fetched, and its top activity's class name decides the
		// label.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
		ComponentName componentName = runningTaskInfo.topActivity;
		String activityName = componentName.getClassName();

		if (activityName.contains("FragmentTab"))
			return "首页";
		if (activityName.contains("ArticleDetailActivity"))
			return "文章底页";
		// Names not mapped above get the app package prefix replaced by a short tag; blank names
		// get a fixed placeholder.
		if(StringUtils.isNotBlank(activityName)){
			activityName = activityName.replace("com.velberex.shangjie", "sj");
		}else{
			activityName = "he";
		}

		AppLog.verbose("ts","activity"+activityName);

		return activityName;
	}

	public static boolean isAvailable() {
		// Always returns true.
		return true;
	}


	public void shareToQzone(final Activity activity, String selection, String noticeMsg, final String url, final String imgUrl, final Bitmap bitmap, final int whereRefer) {
		// Calls no SDK itself; it opens ShareDialog with the common dialog style and passes every
		// argument through.
		new ShareDialog(activity).init(R.style.CommonDialogStyle,noticeMsg,selection,url,imgUrl,bitmap,whereRefer).show();
	}
	public static int parseVersion(String v) {
		// Dots are removed and the rest parsed as one integer: 1.2.10 becomes 1210 and 2.0 becomes
		// 20.
		return Integer.parseInt(v.replaceAll("\\.", ""));
	}

	public static String encodeUrl(String text) {
		String out = "";
		char chars[] = text.toCharArray();
		try {

			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				// A character taking more than one byte in the default charset is percent-encoded
				// as UTF-8 (中 becomes %E4%B8%AD); single-byte characters, including spaces and &,
				// are copied unchanged.
				if ((c + "").getBytes().length > 1) {
					if (c == ':' || c == '/') {
						out = out + c;
					} else {
						out = out + URLEncoder.encode(c + "", "utf-8");
					}
				} else {
					out = out + c;
				}
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the text built so far is returned.
			e.printStackTrace();
		}
		return out;
	}
}
