/*
 * Last step of the share chain. Once the share picture has loaded, it reaches the adapter and row
 * through the saved callbacks. It then passes the video title, share text, picture, link and
 * bitmap to ShareUtils.shareToQzone.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.velberex.shangjie.api.KSJShareByUrl;

import app.util.ShareUtils;
import app.util.ViewUtils;

class ShareBitmapCallback implements ViewUtils.BitmapCallback {
    final ShareUrlCallback urlCallback;
    final KSJShareByUrl url;

    ShareBitmapCallback(ShareUrlCallback urlCallback, KSJShareByUrl url) {
        this.urlCallback = urlCallback;
        this.url = url;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        ShareUtils shareUtils = new ShareUtils();
        VideoAdapter videoAdapter = this.urlCallback.clickListener.adapter;
        // The adapter's context must be an Activity, or this cast fails.
        Activity activity = (Activity) videoAdapter.context;
        String title = videoAdapter.videos.get(this.urlCallback.clickListener.position).title;
        shareUtils.shareToQzone(activity, title, url.share_content, url.sharepic, url.shareurl, bitmap, 1);

    }
}
