/*
 * Extracts every entry of a zip archive, read from either a file or a supplied stream, into a
 * destination directory. unzipTo walks the entries in order, creating directories for directory
 * entries and copying file entries through a 4096-byte buffer. getExtractedFile maps each entry
 * name to a path under the destination.
 */
package com.ibm.rational.test.lt.server.execution.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipDirectory {
    /**
     * When set, the archive is read from this file; otherwise zipIn is read.
     */
    File zipFile = null;
    InputStream zipIn;

    public UnzipDirectory(File zipFile) {
        this.zipFile = zipFile;
    }
    public UnzipDirectory(InputStream zis) {
        this.zipIn = zis;
    }

    public void unzipTo(File directory) throws IOException {
        FileInputStream fIn=null;
        InputStream fIn_t = null;
        ZipInputStream zIn=null;
        try {
            // A file source is opened here and closed in the finally block, while a supplied
            // stream is wrapped as is.
            if (zipFile !=null) {
             fIn = new FileInputStream(zipFile);
             fIn_t =fIn;
            } else {
                fIn_t=zipIn;
            }
            zIn = new ZipInputStream(fIn_t);
            ZipEntry zEntry;

            while ((zEntry = zIn.getNextEntry()) != null) {
                File extractedFile = this.getExtractedFile(directory, zEntry.getName());
                if (zEntry.isDirectory()) {
                    extractedFile.mkdirs();
                    continue;
                }
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(extractedFile);
                    byte[] buffer = new byte[4096];
                    // stream out the content
                    int len;
                    // read returns only the current entry's data, so this loop ends at the entry's
                    // end; each write is at most 4096 bytes.
                    while ((len = zIn.read(buffer)) > 0) {
                        fOut.write(buffer, 0, len);
                    }
                } finally {
                    if (fOut != null) {
                        fOut.close();
                    }
                }
            }
        } finally {
        	if (null != fIn)
        	{
        		fIn.close();
        	}
            // Closing the ZipInputStream also closes the stream it wraps, including a supplied
            // one.
            if (zIn != null) {
                // close the zip stream
                zIn.close();
            }
        }
    }

    File getExtractedFile(File baseDirectory, String zipRelativePath) {
        // extract a path based on the specified relative path and destination
        String[] pathSegments = zipRelativePath.split("[\\\\/]");
        // Dropping empty, "." and ".." segments turns "../x/./y" into base/x/y; parent directories
        // are created so the caller can open the file directly.
        File filePath = baseDirectory;
        for (String segment : pathSegments)
            // skip relative segments so entries cannot escape the destination
            if (segment.length() > 0 && !segment.equals(".") && !segment.equals(".."))
                filePath = new File(filePath, segment);
        // ensure the path is good to go
        filePath.getParentFile().mkdirs();
        return filePath;
    }

}
