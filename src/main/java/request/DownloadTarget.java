package request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP GET of url whose body a download task saves as a T (a File).
 */
public class DownloadTarget<T> {
    public final String url;

    public DownloadTarget(String url) {
        this.url = url;
    }

    /**
     * Opens the GET. With an offset above 0 only the bytes from there on are asked for, so a
     * paused download goes on where it stopped.
     */
    public HttpURLConnection open(long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return connection;
    }
}
