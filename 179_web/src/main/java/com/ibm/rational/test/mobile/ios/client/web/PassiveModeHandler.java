/*
 * Answers HTTP GET with one of two HTML templates from this plug-in's bundle, chosen by the
 * request's context path. doGet reads the chosen template fully into memory and stores its bytes,
 * size and MIME type in a DownloadFile. It then passes the buffered stream to sendContent, which
 * writes it as UTF-8 and closes both streams. A null stream or an IOException ends the request
 * with status 500.
 */
package com.ibm.rational.test.mobile.ios.client.web;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class PassiveModeHandler extends HttpServlet {
	private static final String BACK_TO_CLIENT_RESOURCE = "resources/templates/mobile-back-to-client.html"; //$NON-NLS-1$
	private static final String RELAUNCH_RESOURCE = "resources/templates/relaunch-moeb-aut.html"; //$NON-NLS-1$

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			DownloadFile fileDownload = null;
			if (fileDownload == null) {
				String resourcePath = "";
				// compareTo returns 0 only for equal strings, so the match is exact and
				// case-sensitive, and "/relaunch-moeb-aut/" with a trailing slash selects neither
				// template.
				if (request.getContextPath().compareTo("/mobile-back-to-client") == 0) {
					resourcePath = BACK_TO_CLIENT_RESOURCE;
				} else if (request.getContextPath().compareTo("/relaunch-moeb-aut") == 0) {
					resourcePath = RELAUNCH_RESOURCE;
				}
				
				Bundle bundle = Platform.getBundle(MobileWebClientActivator.PLUGIN_ID);
				InputStream htmlIn = FileLocator.openStream(bundle, new Path(resourcePath), false);
				if (htmlIn != null) {
					try {
					// The read buffer is sized from available(), with at least one byte. The loop
					// below keeps reading until end of stream.
					int length = htmlIn.available();
					// The one-byte minimum keeps read from getting a zero-length array, which
					// would return 0 rather than -1 and loop forever.
					byte[] buff = new byte[Math.max(length, 1)];
					int bytesRead = 0;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((bytesRead = htmlIn.read(buff)) != -1) {
						baos.write(buff, 0, bytesRead);
					}
					byte[] data = baos.toByteArray();

					fileDownload = new DownloadFile();
					fileDownload.inputStream = new ByteArrayInputStream(data);
					fileDownload.mimeType = "text/html; charset=UTF-8"; //$NON-NLS-1$
					fileDownload.size = baos.size();
					} finally {
						htmlIn.close();
					}
				}
			}
			
			if (fileDownload != null) {
				response.setContentType(fileDownload.mimeType);
				// This is set before sendContent runs because headers are fixed once body output
				// is committed, so a 1,500-byte page gives a Content-Length of 1500.
				response.setContentLength((int) fileDownload.size);
				sendContent(response, fileDownload.inputStream);
				return;
			}
		} catch (IOException e) {
		}
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}

	private void sendContent(HttpServletResponse response, InputStream is) throws IOException {
		// The response output stream is closed in finally, so nothing more can be written to this
		// response after the method returns.
		OutputStream os = response.getOutputStream();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8")); //$NON-NLS-1$
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8")); //$NON-NLS-1$
					
			int length = is.available();
			char[] buff = new char[length];
			int read = 0;
			while ((read = br.read(buff, 0, length)) > 0) {
				bw.write(buff, 0, read);
			}
			bw.flush();
		} finally {
			is.close();
			os.flush();
			os.close();
		}
	}
	
	private class DownloadFile {
		public String mimeType;
		public InputStream inputStream;
		public long size;
	}
}
