/*
 * Exports a report in two HTTP steps against the fixed local report server. First getXmoebLocation
 * polls until the server reports where the export is. Then exportReport downloads that location as
 * a zip, unpacks it into a new temporary directory and returns that directory's path. A null
 * location ends the export with a null result and no download. Each client creates its own
 * connection from the Constants scheme, host and port.
 */
package com.ibm.rational.test.lt.report.moeb.export;

import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.resource.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * client class to export moeb reports
 *
 */
public class ExportReportClient { 

	private boolean isSecured = false; 
	ExportReportServiceConnection serviceConnection = new ExportReportServiceConnection(Constants.SCHEME, Constants.HOST,
			Constants.PORT, isSecured);

	/**
	 * 
	 * @param xmoebPath
	 * @param exportFormat
	 * @param exportFilter
	 * @return
	 * @throws IOException
	 * @throws RPTHttpClientException
	 */
	public String  exportReport(String xmoebPath, String exportFormat, String exportFilter)
			throws IOException, RPTHttpClientException {
		HttpResponse response = null;
		HttpGet request = null;
		String location = getXmoebLocation(xmoebPath, exportFormat, exportFilter);
		if (location == null) {
			return null;
		}
		StringBuffer serverSb = new StringBuffer(serviceConnection.getServerUrlBase());
		serverSb.append(location);

		String url = serverSb.toString();
		request = new HttpGet(url);
		// The directory is created before the download; if the download fails the IOException
		// is rethrown and no path is returned.
		File resourcesDir = ZipUtility.createTemporaydir();

		try {
			response = serviceConnection.execute(request);
			HttpEntity responseEntity = response.getEntity();
			responseEntity.getContent();
			InputStream responseStream = response.getEntity().getContent();
			ZipUtility.extract(new ZipInputStream(responseStream), resourcesDir);
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, url);
			throw e;
		}
		/** returns path of exported html **/
		return resourcesDir.getPath();
	}

	private String getXmoebLocation(String xmoebPath, String exportFormat, String exportFilter)
			throws RPTHttpClientException {
		HttpResponse response = null;
		HttpGet request = null;
		String location = null;

		StringBuffer serverSb = new StringBuffer(serviceConnection.getServerUrlBase());
		// The xmoeb path's bytes are encoded with the URL-safe Base64 alphabet so that the path
		// fits in one URL segment after /ftreport/.
		serverSb.append("/ftreport/").append(Base64.getUrlEncoder().encodeToString(xmoebPath.getBytes()));

		String url = serverSb.toString();
		request = new HttpGet(url);
		request.addHeader("exportFormat", Util.getExportFormat(exportFormat));
		request.addHeader("exportFilter", Util.getExportFilter(exportFilter));
		
		boolean retry = true;
		int status = -1;
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		
		// Polls every 2 s. The location keeps the last header value seen, so a later response
		// without the header does not clear it.
		while (retry && status != HttpStatus.SC_OK) {
			try {
				response = serviceConnection.execute(request);
				HttpEntity responseEntity = response.getEntity();
				responseEntity.getContent();

				if (response.containsHeader(Constants.LOCATION)) {
					location = response.getFirstHeader(Constants.LOCATION).getValue();
					
				}
				status = response.getStatusLine().getStatusCode();
			} catch (IOException e) {
				// After an IOException, status keeps its previous value. On the first attempt that
				// value is -1, which ends polling below; after a 202, polling goes on.
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, url);
			}

			try {
				Thread.sleep(2000);

			} catch (InterruptedException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
				Thread.currentThread().interrupt();
				retry = false;
			}
			endTime = System.currentTimeMillis();
			/** Keep polling while the export is in progress (202), until the timeout **/
			if ( (status != HttpStatus.SC_OK && status != HttpStatus.SC_ACCEPTED) || endTime - startTime > Constants.TWO_MIN) {
				retry = false;
			}
		}
		return location;
	}
}
