package download;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import loader.VideoFileLoader;
import model.DownloadEntry;
import request.DownloadTarget;

/**
 * Makes and keeps the download tasks, one per tag, and runs them on its thread pool. Files go to
 * the "sjvideo" folder of external storage, where the players look for downloaded videos.
 */
public class DownloadHelper {
    private static final DownloadHelper instance = new DownloadHelper();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    public static DownloadHelper getInstance() {
        return instance;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public String getFolder() {
        return Environment.getExternalStorageDirectory() + File.separator + "sjvideo";
    }

    /** True when a task with this tag is held or saved. */
    public boolean isTaskExists(String tag) {
        return getTask(tag) != null || DownloadManager.getInstance().getTask(tag) != null;
    }

    public synchronized DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    synchronized void removeTask(String tag) {
        tasks.remove(tag);
    }

    private synchronized DownloadTask addTask(DownloadEntry entry, DownloadTarget<File> target) {
        DownloadTask task = tasks.get(entry.tag);
        if (task == null) {
            task = new DownloadTask(entry, target);
            tasks.put(entry.tag, task);
        }
        return task;
    }

    /** The task with this tag: the one held, or a new one that fetches target. */
    public static DownloadTask createTask(String tag, DownloadTarget<File> target) {
        DownloadEntry entry = new DownloadEntry();
        entry.tag = tag;
        entry.url = target.url;
        entry.folder = instance.getFolder();
        return instance.addTask(entry, target);
    }

    /**
     * The tasks of saved downloads, reusing those already held. A download that was running when
     * the process ended comes back paused.
     */
    public static List<DownloadTask> restore(List<DownloadEntry> entries) {
        List<DownloadTask> restored = new ArrayList<>();
        for (DownloadEntry entry : entries) {
            if (entry.status == DownloadEntry.WAITING || entry.status == DownloadEntry.LOADING) {
                entry.status = DownloadEntry.PAUSE;
            }
            restored.add(instance.addTask(entry, VideoFileLoader.load(entry.url)));
        }
        return restored;
    }
}
