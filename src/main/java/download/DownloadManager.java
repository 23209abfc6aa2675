/*
 * Reads and writes DownloadEntry objects as videodown rows through the ContentResolver, keyed by
 * vd_id, which holds the task tag. getTask and getAll turn rows into entries through read; save
 * updates the row for the tag or inserts one, and delete removes it. The entry's data object is
 * kept as Java-serialized bytes in the data column. init must run before any other call, since
 * resolver dereferences context.
 */
package download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velberex.shangjie.provider.ProviderContract.VideoDownContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.DownloadEntry;

/**
 * The downloads as rows of KSJProvider's videodown table, one per task tag, so they outlive the
 * process. The application calls init once.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    /**
     * Null until init; the application context keeps no Activity alive.
     */
    private Context context;

    public static DownloadManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    /** The saved state of the task with this tag, or null when there is none. */
    public DownloadEntry getTask(String tag) {
        Cursor cursor = resolver().query(VideoDownContract.CONTENT_URI, null, VideoDownContract.vd_id + "=?",
                new String[]{tag}, null);
        try {
            // Only the first row is read; the unique vd_id allows at most one.
            return cursor != null && cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Every saved download, oldest first. */
    public List<DownloadEntry> getAll() {
        List<DownloadEntry> entries = new ArrayList<>();
        // Ordered by _id ascending; save updates rows in place, so a task keeps its place.
        Cursor cursor = resolver().query(VideoDownContract.CONTENT_URI, null, null, null, VideoDownContract._ID);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                entries.add(read(cursor));
            }
            cursor.close();
        }
        return entries;
    }

    public void save(DownloadEntry entry) {
        ContentValues values = new ContentValues();
        values.put(VideoDownContract.vd_id, entry.tag);
        values.put(VideoDownContract.url, entry.url);
        values.put(VideoDownContract.path, entry.filePath);
        values.put(VideoDownContract.name, entry.fileName);
        values.put(VideoDownContract.status, entry.status);
        values.put(VideoDownContract.current_size, entry.currentSize);
        values.put(VideoDownContract.total_size, entry.totalSize);
        values.put(VideoDownContract.data, toBytes(entry.data));
        // Updating first keeps the row's _id; insert runs only when no row has the tag.
        if (resolver().update(VideoDownContract.CONTENT_URI, values, VideoDownContract.vd_id + "=?",
                new String[]{entry.tag}) == 0) {
            resolver().insert(VideoDownContract.CONTENT_URI, values);
        }
    }

    public void delete(String tag) {
        resolver().delete(VideoDownContract.CONTENT_URI, VideoDownContract.vd_id + "=?", new String[]{tag});
    }

    private static DownloadEntry read(Cursor cursor) {
        DownloadEntry entry = new DownloadEntry();
        entry.tag = cursor.getString(cursor.getColumnIndexOrThrow(VideoDownContract.vd_id));
        entry.url = cursor.getString(cursor.getColumnIndexOrThrow(VideoDownContract.url));
        entry.filePath = cursor.getString(cursor.getColumnIndexOrThrow(VideoDownContract.path));
        entry.fileName = cursor.getString(cursor.getColumnIndexOrThrow(VideoDownContract.name));
        entry.status = cursor.getInt(cursor.getColumnIndexOrThrow(VideoDownContract.status));
        entry.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow(VideoDownContract.current_size));
        entry.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(VideoDownContract.total_size));
        // 250 of 1000 bytes gives 0.25; an unknown total of 0 gives 0 rather than dividing by
        // zero.
        entry.fraction = entry.totalSize > 0 ? (float) entry.currentSize / entry.totalSize : 0;
        entry.data = fromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(VideoDownContract.data)));
        // The folder is the file's parent, e.g. "/sdcard/sjvideo/a.mp4" gives "/sdcard/sjvideo".
        if (entry.filePath != null) {
            entry.folder = new File(entry.filePath).getParent();
        }
        return entry;
    }

    /**
     * Null stays null; a failed write also yields null, so the column is stored empty.
     */
    private static byte[] toBytes(Serializable data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bytes.toByteArray();
    }

    private static Serializable fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // A failed read or an unknown class yields null, so the entry loads without its data
            // instead of failing.
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
