/*
 * Starts sharing one video row. A tap requests share data for the video's url and hands it to
 * ShareUrlCallback, which keeps this listener.
 */
package adapter;

import android.view.View;

import app.api.ApiClient;

class ShareClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final int position;

    ShareClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ApiClient.getInstance(adapter.context).loadShareByUrl(adapter.videos.get(position).url, new ShareUrlCallback(this));

    }
}
