/*
 * Supplies the mobile client HTML page from this plug-in's bundle as a FileDownload through the
 * IWelcomeHandler callbacks. An OS parameter always leads to prepareForTransfer. A user agent
 * leads to it only if it contains Safari or CriOS, and otherwise gets null. prepareForTransfer
 * copies the template line by line into an in-memory UTF-8 buffer and returns null if an
 * IOException occurs.
 */
package com.ibm.rational.test.mobile.ios.client.web;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.welcome.IWelcomeHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class IOSUserAgentHandler implements IWelcomeHandler {
	private static final String RESOURCE_PATH = "resources/templates/mobile-client.html"; //$NON-NLS-1$

	@Override
	public FileDownload handleOsParameter(String deviceOs, HttpServletRequest request, HttpServletResponse response, Map<String,String> substitutions) throws IOException {
		return prepareForTransfer();
	}

	@Override
	public FileDownload handleUserAgent(String userAgent, HttpServletRequest request, HttpServletResponse response, Map<String,String> substitutions) throws IOException {
		FileDownload fd = null;
		// This is a plain case-sensitive substring test, so an agent containing "CriOS/" matches
		// but one containing only "crios" does not.
		if (userAgent.indexOf("Safari") >= 0 || userAgent.indexOf("CriOS") >= 0) { //$NON-NLS-1$ //$NON-NLS-2$
			fd = prepareForTransfer(); 
		}
		return fd;
	}
	
	private FileDownload prepareForTransfer() {
		FileDownload fileDownload = null;
		Bundle bundle = Platform.getBundle(MobileWebClientActivator.PLUGIN_ID);
		InputStream htmlIn;
		try {
			htmlIn = FileLocator.openStream(bundle, new Path(RESOURCE_PATH), false);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				if (htmlIn != null) {
					BufferedReader read = new BufferedReader(new InputStreamReader(htmlIn, "UTF-8")); //$NON-NLS-1$
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(baos, "UTF-8")); //$NON-NLS-1$
					String line;
					while ((line = read.readLine()) != null) {
						writer.append(line);
						// newLine writes the platform line separator, so original line endings may
						// change and a final newline is added even when the file had none.
						writer.newLine();
					}
					writer.flush();
					byte[] data = baos.toByteArray();
					fileDownload = new FileDownload();
					fileDownload.inputStream = new ByteArrayInputStream(data);
					fileDownload.mimeType = "text/html; charset=UTF-8";  //$NON-NLS-1$
					// The size is the re-encoded byte count, which can differ from the file's own
					// length when line separators change.
					fileDownload.size = baos.size();
				}
			} finally {
				htmlIn.close();
				baos.flush();
				baos.close();
			}
		} catch (IOException e) {
		}
		return fileDownload;
	}
}
