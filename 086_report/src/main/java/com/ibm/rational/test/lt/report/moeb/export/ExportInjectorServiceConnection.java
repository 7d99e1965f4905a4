package com.ibm.rational.test.lt.report.moeb.export;

import com.ibm.rational.test.lt.httpclient.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.http.client.RPTHttpClientUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * ExportInjectorServiceConnection class
 * 
 */
public class ExportInjectorServiceConnection {
	private RPTHttpClient httpClient;
	private String serverUrlBase;

	public ExportInjectorServiceConnection(String scheme, String host, int port, boolean isSecure) {
		// String.valueOf makes a null scheme appear as the text "null".
		this.serverUrlBase = new StringBuilder(String.valueOf(scheme)).append("://").append(host).append(':').append(port).toString();
		// Connections must open within 30000 ms, while a socket timeout of 0 lets reads wait
		// without limit, so a slow export response is not cut off.
		RequestConfig.Builder builder = RequestConfig.copy(RequestConfig.DEFAULT).setConnectTimeout(30000).setSocketTimeout(0);
		httpClient = new RPTHttpClient(isSecure, null, builder.build());
	}
	
	public String getServerUrlBase() {
		return this.serverUrlBase;
	}

	/**
	 * 
	 * @param request
	 * @return instance of <CODE>HttpResponse</CODE>
	 * @throws RPTHttpClientException
	 */
	public HttpResponse doRequest(HttpUriRequest request) throws RPTHttpClientException {
		HttpResponse response = null;
		if (httpClient == null)
			return response;
		RPTHttpClientUtil util = new RPTHttpClientUtil();
		response = httpClient.exec(request, util.createDefaultResponseHandler());
		return response;
	}
}
