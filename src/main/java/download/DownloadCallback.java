package download;

import java.io.File;

import model.DownloadEntry;

/**
 * Hears one download task on the main thread. A task keeps one callback per tag, so registering
 * again under the same tag replaces the earlier one.
 */
public abstract class DownloadCallback {
    public final String tag;

    public DownloadCallback(String tag) {
        this.tag = tag;
    }

    public abstract void onStart(DownloadEntry entry);

    /** Progress, and also pauses (status PAUSE). */
    public abstract void onProgress(DownloadEntry entry);

    public abstract void onError(DownloadEntry entry);

    public abstract void onFinish(File file, DownloadEntry entry);

    public abstract void onRemove(DownloadEntry entry);
}
