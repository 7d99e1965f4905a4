package com.ibm.rational.test.lt.core.moeb.services.jardownload;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The jar download service: a jar that a plug-in registers for download, built from that plug-in. */
public interface IJarDownloadService {

	@UrlEncodedAction("getJar")
	public FileDownload getJar(@RequestParameter("jar") String jarFileName) throws IOException;
}
