package model;

import java.io.Serializable;

/**
 * State of one download: what is fetched, where it is saved and how far it got. The download
 * tasks keep it up to date and hand it to their callbacks.
 */
public class DownloadEntry {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** The task key, a video id for video downloads. */
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** currentSize / totalSize, from 0 to 1. */
    public float fraction;
    public long totalSize;
    public long currentSize;
    /** Bytes per second. */
    public long speed;
    public volatile int status;
    /** What the caller keeps with the task, such as the Videoser of a video. */
    public Serializable data;
    /** Why the last run failed. */
    public Throwable error;
}
