/*
 * Gives the app a random identifier that survives restarts: the first call writes a UUID into a
 * file in the app's private files directory, later calls read it back, and the value is then
 * cached in a static field for the life of the process.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 设备ID
 */
public class InstallationId {

    // 静态变量
    private static String installationId;

    /**
     * Synchronized so two threads cannot both find the file missing and write different IDs; any
     * I/O failure is rethrown unchecked.
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installationFile.exists()) {
                    writeInstallationFile(installationFile);
                }

                installationId = readInstallationFile(installationFile);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return installationId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        // The ID is written to a temporary file and then renamed, so an interrupted write never
        // leaves a partial ID under the real name.
        File tmp = new File(installation.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
        if (!tmp.renameTo(installation)) {
            throw new IOException("Could not rename " + tmp + " to " + installation);
        }
    }

}
