/*
 * Works out where a download lives on disk (a final file named after the item and a ".temp"
 * sibling in the same directory) and how many bytes are already there, so a transfer can resume.
 * Both path helpers first prepare the directory: a plain file in its place is deleted and missing
 * folders are created.
 */
package app.files;

import java.io.File;
import java.io.RandomAccessFile;

public abstract class DownloadFiles {
    public static File tempFile(String path, String satirname) {
        File dir = new File(path);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, satirname + ".temp");
    }
    /**
     * The finished file wins over the temp file, and zero is returned when neither exists, so a
     * fresh download starts at offset 0.
     */
    public static long downloadedLength(String path, String name) {
        File df = destinationFile(path, name);
        if (df.exists()) {
            return df.length();
        }

        File tf = tempFile(path, name);
        if (tf.exists()) {
            return tf.length();
        }
        return 0;
    }
    /**
     * Seeks to startAt and writes the first count bytes of b, rethrowing any failure unchecked.
     */
    public static void writeAt( RandomAccessFile f, byte[] b, int startAt, int count, String breakpointPath) {
        try {
            f.seek(startAt);
            f.write(b, 0, count);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
    public static File destinationFile(String path,String satirname) {
        File dir = new File(path);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, satirname);
    }
}
