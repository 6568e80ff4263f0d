/*
 * Gives the app a persistent random identifier. On first use a UUID is written to the file
 * INSTALLATION in the app files directory; after that the file is read once and its text is cached
 * in a static field for later calls.
 */
package telvefen.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static String installationId;
    /**
     * Synchronized, so two first calls cannot both create the file. Any I/O failure is rethrown as
     * a RuntimeException and leaves the cache null, so the next call tries again.
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installationFile.exists()) {
                    createInstallationFile(installationFile);
                }
                installationId = readFile(installationFile);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readFile(File installationFile) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installationFile, "r");
        // Reads the whole file and decodes it with the platform charset; a freshly written UUID is
        // 36 bytes long.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * If the write fails, the stream is closed and the partial file deleted before rethrowing, so
     * the next call does not read a truncated id.
     */
    private static void createInstallationFile(File installationFile) throws IOException {
        FileOutputStream out = new FileOutputStream(installationFile);
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
            out.close();
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            installationFile.delete();
            throw e;
        }
    }
}
