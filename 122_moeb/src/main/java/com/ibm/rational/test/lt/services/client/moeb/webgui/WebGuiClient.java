/*
 * Requests one kind of JavaScript source from the server's web GUI service and returns it as a
 * FileDownload. The request is built and sent through the connection held by MoebAbstractClient,
 * and the inherited toFileDownload turns the response into the result.
 */
package com.ibm.rational.test.lt.services.client.moeb.webgui;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Client-side access to the web GUI service
 */
public class WebGuiClient extends MoebAbstractClient {

	public WebGuiClient(final MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}
	

	/**
	 * The sourceKind is URI-encoded into the source_kind query parameter of the
	 * getJavascriptsSource action.
	 */
	public FileDownload getJavascriptsSource(final String sourceKind, final long lastModified) throws IOException, MoebServiceConnection.MoebServerException,
			MoebServiceConnection.MoebNotLoggedInException {
		final HttpGet request = new HttpGet(moebConnection.getServerUrlBase() + "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.webgui.IWebGuiService/"
				+ "?action=getJavascriptsSource" + "&" + "source_kind" + "=" + UriUtil.encode(sourceKind));
		// The caller's lastModified time is attached to the request through the inherited
		// setIfModifiedSince before it is sent.
		setIfModifiedSince(request, lastModified);
		final HttpResponse response = moebConnection.doRequest(request, false, true);
		return toFileDownload(response);
	}

}
