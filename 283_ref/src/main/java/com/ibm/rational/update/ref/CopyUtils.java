/*
 * Copies one file to another. The path overload wraps both strings in File objects and passes them
 * to the File overload. The File overload checks the source and destination, opens both streams
 * and hands them to copyStream, which moves bytes in 256-byte chunks until the end of the input. A
 * failed check raises IllegalArgumentException, while an IOException during the copy is printed
 * and reported as a false result.
 */
package com.ibm.rational.update.ref;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * This utility class provides methods for copying file resources.
 */
public class CopyUtils {

    public static boolean copyFile(String src, String dest, boolean overwrite) {
        File srcFile = new File(src);
        File destFile = new File(dest);

        return copyFile(srcFile, destFile, overwrite);
    }

    public static boolean copyFile(File srcFile, File destFile, boolean overwrite) {
        boolean rc = false;
        if (!srcFile.exists()) {
            Object[] args = {srcFile.getPath()};
            throw new IllegalArgumentException(MessageFormat.format("copyFile: Missing source file [{0}].", args));
        }

        // An existing destination is kept and false is returned unless overwrite is set; this
        // comes before the readability check, so an unreadable source with a kept destination
        // returns false rather than throwing.
        if (destFile.exists() && !overwrite) {
            return false;
        }

        if (!srcFile.canRead()) {
            Object[] args = {srcFile.getPath()};
            throw new IllegalArgumentException(MessageFormat
                    .format("copyFile: source file [{0}]is not readable.", args));
        }

        // Only an existing destination is checked for write access; a missing one is created when
        // the output stream opens.
        if (destFile.exists() && !destFile.canWrite()) {
            Object[] args = {destFile.getPath()};
            throw new IllegalArgumentException(MessageFormat.format(
                    "copyFile: source file [{0}] is not writeable.", args));

        }

        try (FileInputStream in = new FileInputStream(srcFile);
                FileOutputStream out = new FileOutputStream(destFile)) {
            copyStream(in, out);
            rc = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public static void copyStream(FileInputStream in, FileOutputStream out) throws IOException {
        synchronized (in) {
            synchronized (out) {
                byte[] b = new byte[256];
                while (true) {
                    // read gives the count actually filled, so only that many bytes are written: a
                    // 300-byte file takes one read of 256 and then one of 44.
                    int br = in.read(b);
                    if (br == -1) {
                        break;
                    }
                    out.write(b, 0, br);
                }
            }
        }
        in.close();
        out.close();
    }
}
