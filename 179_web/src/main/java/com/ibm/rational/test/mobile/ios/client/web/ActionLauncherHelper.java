/*
 * Serves the mobile action launcher HTML template from this plug-in's bundle in answer to HTTP
 * GET. doGet reads the template fully into memory and stores its bytes, size and MIME type in a
 * DownloadFile. It then hands the buffered stream to sendContent, which writes it and closes both
 * streams. A null template stream or an IOException ends the request with status 500.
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

public class ActionLauncherHelper extends HttpServlet {
	private static final String RESOURCE_PATH = "resources/templates/mobile-action-launcher.html"; //$NON-NLS-1$

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			DownloadFile fileDownload = null;
			if (fileDownload == null) {
				Bundle bundle = Platform.getBundle(MobileWebClientActivator.PLUGIN_ID);
				InputStream htmlIn = FileLocator.openStream(bundle, new Path(RESOURCE_PATH), false);
				if (htmlIn != null) {
					try {
					// The read buffer is sized from available(), with at least one byte. The loop
					// below keeps reading until end of stream, whatever that size is.
					int length = htmlIn.available();
					// When available() is 0 the buffer still has one byte, because a zero-length
					// array makes read return 0 instead of -1 and the loop would never end.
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
					// The size is the byte count and is later sent as Content-Length, so a
					// 2,048-byte template gives a size of 2048.
					fileDownload.size = baos.size();
					} finally {
						htmlIn.close();
					}
				}
			}
			
			if (fileDownload != null) {
				// Type and length are set before sendContent writes, because headers can't change
				// once body output is committed.
				response.setContentType(fileDownload.mimeType);
				response.setContentLength((int) fileDownload.size);
				sendContent(response, fileDownload.inputStream);
				return;
			}
		} catch (IOException e) {
		}
		// This is reached when the stream is null or an IOException was swallowed above, since a
		// successful send returns earlier.
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}

	/**
	 * The content is decoded and re-encoded as UTF-8, so for well-formed UTF-8 the byte count
	 * already sent as Content-Length still holds. The finally block closes both the input stream
	 * and the response output stream.
	 */
	private void sendContent(HttpServletResponse response, InputStream is) throws IOException {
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
