/*
 * Pairs a base URL from Util.getServerUrlBase, which callers use to build request URLs, with an
 * ExportInjectorServiceConnection that executes those requests; the URL is not taken from the
 * inner connection.
 */
package com.ibm.rational.test.lt.report.moeb.export;

import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.report.moeb.resource.Util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class ExportReportServiceConnection {
	private String serverUrlBase;
	ExportInjectorServiceConnection serverConnection;

	public ExportReportServiceConnection(String scheme, String host, int port, boolean isSecure) {
		this.serverUrlBase = Util.getServerUrlBase(scheme, host, port, isSecure);
		this.serverConnection = new ExportInjectorServiceConnection(scheme, host, port, isSecure);
	}

	/**
	 * Delegates unchanged, so an RPTHttpClientException from the inner client reaches the caller.
	 */
	public HttpResponse execute(HttpUriRequest request) throws RPTHttpClientException {
		return serverConnection.doRequest(request);
	}

	public String getServerUrlBase() {
		return serverUrlBase;
	}
}
