package loader;

import java.io.File;

import request.DownloadTarget;

/**
 * Makes the download target of a video file URL.
 */
public class VideoFileLoader {

    public static DownloadTarget<File> load(String url) {
        return new DownloadTarget<>(url);
    }
}
