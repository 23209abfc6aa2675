/*
 * Receives a video's share data and loads its share picture, passing both on to
 * ShareBitmapCallback. On error nothing happens, so that tap shares nothing.
 */
package adapter;

import com.velberex.shangjie.api.KSJShareByUrl;

import app.api.KsjCallback;
import app.util.ViewUtils;

class ShareUrlCallback extends KsjCallback<KSJShareByUrl> {
    final ShareClickListener clickListener;

    ShareUrlCallback(ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void handleError(int i, String s) {

    }

    @Override
    protected void handleData(int i, KSJShareByUrl shareByUrl) {
        ViewUtils.loadBitmapFromUrl(shareByUrl.sharepic, clickListener.adapter.context,
                new ShareBitmapCallback(this, shareByUrl));
    }
}
