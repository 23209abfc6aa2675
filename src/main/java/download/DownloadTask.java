/*
 * Runs one download from a start call to a finished, paused, failed or removed state. start()
 * marks the entry waiting, posts onStart and hands download() to DownloadHelper's thread pool with
 * a run number. download() opens the target at a byte offset, streams the body into the file and
 * saves the entry through DownloadManager as it goes. pause() and remove() bump the shared run
 * counter, and each check in download() compares its own number against it, so a stale worker
 * quits at its next check instead of overwriting the newer state. Every callback is posted to the
 * main looper and loops over a copy of the registered callbacks.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import model.DownloadEntry;
import request.DownloadTarget;

/**
 * One download: fetches its target over HTTP on DownloadHelper's thread pool into the download
 * folder, keeps its row in the videodown table up to date and tells its callbacks on the main
 * thread. A pause keeps the bytes fetched so far; the next start asks for the rest.
 */
public class DownloadTask {
    public final DownloadEntry entry;
    private final DownloadTarget<File> target;
    /**
     * Keyed by the callback's tag, so registering another callback with the same tag replaces the
     * earlier one; insertion order is the order in which callbacks are told.
     */
    private final Map<String, DownloadCallback> callbacks = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Counts starts, pauses and removals; a run stops once it no longer matches. */
    private volatile int runs;

    /**
     * Package-private, so tasks are made only inside the download package; the entry object is the
     * one handed to callbacks, which see its fields change as the run goes on.
     */
    DownloadTask(DownloadEntry entry, DownloadTarget<File> target) {
        this.entry = entry;
        this.target = target;
    }

    /**
     * Also rebuilds filePath from entry.folder, so the folder must be set first; with a null
     * folder, new File(null, name) resolves the name on its own.
     */
    public DownloadTask setFileName(String fileName) {
        entry.fileName = fileName;
        entry.filePath = new File(entry.folder, fileName).getPath();
        return this;
    }

    public DownloadTask setData(Serializable data) {
        entry.data = data;
        return this;
    }

    public DownloadTask register(DownloadCallback callback) {
        callbacks.put(callback.tag, callback);
        return this;
    }

    /**
     * Writes the entry's current state through DownloadManager; download() calls it at each state
     * change and about every 300 ms while loading.
     */
    public DownloadTask save() {
        DownloadManager.getInstance().save(entry);
        return this;
    }

    /**
     * Same as save(), under a name that ends a chain of setters.
     */
    public DownloadTask build() {
        return save();
    }

    public void start() {
        // A run that is queued or loading is left alone, so repeated start calls do not launch a
        // second worker.
        if (entry.status == DownloadEntry.WAITING || entry.status == DownloadEntry.LOADING) {
            return;
        }
        // A finished entry whose file is still on disk only repeats onFinish; if the file is gone,
        // the entry falls through and downloads again.
        if (entry.status == DownloadEntry.FINISH && new File(entry.filePath).exists()) {
            post(() -> {
                for (DownloadCallback callback : callbacks()) {
                    callback.onFinish(new File(entry.filePath), entry);
                }
            });
            return;
        }
        // Taking a new run number before queueing makes any older worker that is still running see
        // a mismatch and stop.
        final int run = ++runs;
        entry.status = DownloadEntry.WAITING;
        entry.error = null;
        post(() -> {
            for (DownloadCallback callback : callbacks()) {
                callback.onStart(entry);
            }
        });
        DownloadHelper.getInstance().getThreadPool().execute(() -> download(run));
    }

    /**
     * Only a queued or loading run can be paused. Bumping runs under the lock makes download()
     * give up at its next check. The bytes already on disk stay there, so the next start() resumes
     * from file.length().
     */
    public synchronized void pause() {
        if (entry.status == DownloadEntry.WAITING || entry.status == DownloadEntry.LOADING) {
            runs++;
            entry.status = DownloadEntry.PAUSE;
            entry.speed = 0;
            save();
            postProgress();
        }
    }

    /**
     * Works in any state: the bumped run number stops a worker, the task is dropped from
     * DownloadHelper and its row from DownloadManager. Callbacks are cleared after onRemove, so
     * the task tells no one again.
     */
    public synchronized void remove(boolean deleteFile) {
        runs++;
        entry.status = DownloadEntry.NONE;
        DownloadHelper.getInstance().removeTask(entry.tag);
        DownloadManager.getInstance().delete(entry.tag);
        if (deleteFile && entry.filePath != null) {
            new File(entry.filePath).delete();
        }
        post(() -> {
            for (DownloadCallback callback : callbacks()) {
                callback.onRemove(entry);
            }
            callbacks.clear();
        });
    }

    private void download(int run) {
        // A pause or removal between queueing and this thread starting leaves nothing to do.
        if (run != runs) {
            return;
        }
        // Without a file name, the last path segment of the URL is used, falling back to the tag
        // when the URL ends in '/'; for example, .../v/clip.mp4 gives clip.mp4.
        if (entry.filePath == null) {
            String name = entry.url.substring(entry.url.lastIndexOf('/') + 1);
            setFileName(name.length() > 0 ? name : entry.tag);
        }
        File file = new File(entry.filePath);
        // mkdirs lets the FileOutputStream below create the file in a folder that does not exist
        // yet.
        file.getParentFile().mkdirs();
        // Resumes only when the entry recorded progress and the partial file exists, and uses the
        // file's real length rather than currentSize; for example, 4,000,000 bytes on disk asks
        // for bytes=4000000-.
        long offset = entry.currentSize > 0 && file.exists() ? file.length() : 0;
        try {
            HttpURLConnection connection = target.open(offset);
            int code = connection.getResponseCode();
            // 200 means the server sent the whole body despite any Range, so writing restarts at 0
            // and the file is overwritten; 206 keeps the offset; any other code fails the run as
            // an IOException.
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + entry.url);
            }
            long length = connection.getContentLengthLong();
            // The run check and the switch to LOADING happen under the task lock, the same lock
            // pause() and remove() take, so a pause cannot slip in between the check and the save
            // and then be overwritten.
            synchronized (this) {
                if (run != runs) {
                    connection.disconnect();
                    return;
                }
                // totalSize counts the whole file: a 206 with 6,000,000 bytes left after a
                // 4,000,000 offset gives 10,000,000; a length of -1 from the server stays -1,
                // meaning unknown.
                entry.totalSize = length < 0 ? -1 : offset + length;
                entry.currentSize = offset;
                entry.status = DownloadEntry.LOADING;
                save();
            }
            long lastTime = System.currentTimeMillis();
            long lastSize = offset;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked after every read of up to 8 KB, so a pause stops the stream within
                    // one buffer; try-with-resources closes both streams on this return.
                    if (run != runs) {
                        return;
                    }
                    out.write(buffer, 0, count);
                    entry.currentSize += count;
                    long now = System.currentTimeMillis();
                    // Speed and progress are refreshed at most about every 300 ms; for example,
                    // 600,000 bytes in 300 ms gives a speed of 2,000,000 bytes per second.
                    if (now - lastTime >= 300) {
                        entry.speed = (entry.currentSize - lastSize) * 1000 / (now - lastTime);
                        // fraction stays 0 while the total is unknown.
                        entry.fraction = entry.totalSize > 0 ? (float) entry.currentSize / entry.totalSize : 0;
                        lastTime = now;
                        lastSize = entry.currentSize;
                        synchronized (this) {
                            if (run != runs) {
                                return;
                            }
                            save();
                        }
                        postProgress();
                    }
                }
            }
            if (run != runs) {
                return;
            }
            // The total is set to what was actually read, which also fills in an unknown length.
            entry.totalSize = entry.currentSize;
            entry.fraction = 1;
            entry.speed = 0;
            entry.status = DownloadEntry.FINISH;
            save();
            postProgress();
            post(() -> {
                for (DownloadCallback callback : callbacks()) {
                    callback.onFinish(file, entry);
                }
            });
        } catch (IOException e) {
            // A failure after a pause or removal belongs to a stale run and is dropped, so it
            // cannot mark a newer state as an error.
            if (run != runs) {
                return;
            }
            entry.error = e;
            entry.speed = 0;
            entry.status = DownloadEntry.ERROR;
            save();
            post(() -> {
                for (DownloadCallback callback : callbacks()) {
                    callback.onError(entry);
                }
            });
        }
    }

    private void postProgress() {
        post(() -> {
            for (DownloadCallback callback : callbacks()) {
                callback.onProgress(entry);
            }
        });
    }

    /**
     * A copy, so the loops over it are not disturbed when callbacks are added or cleared while
     * they run.
     */
    private ArrayList<DownloadCallback> callbacks() {
        return new ArrayList<>(callbacks.values());
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
