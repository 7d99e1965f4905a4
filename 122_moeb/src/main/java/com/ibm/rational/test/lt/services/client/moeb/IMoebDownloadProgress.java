/*
 * Callbacks around a file download; downloadProgress gets the running byte count and returns false
 * to cancel.
 */
package com.ibm.rational.test.lt.services.client.moeb;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;

public interface IMoebDownloadProgress {
    public void downloadStart(FileDownload download);
    public boolean downloadProgress(FileDownload download, long size);
    public void done(FileDownload download);
}
