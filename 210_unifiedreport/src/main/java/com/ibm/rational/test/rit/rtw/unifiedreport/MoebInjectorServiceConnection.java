/*
 * Sends HTTP requests to one injector-service host through a single RPTHttpClient built at
 * construction, and hands back only responses whose status is 200.
 */
package com.ibm.rational.test.rit.rtw.unifiedreport;

import com.ibm.rational.test.lt.httpclient.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.http.client.RPTHttpClientUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;

public class MoebInjectorServiceConnection {
	private RPTHttpClient httpClient;
	private String serverUrlBase;
	
	public MoebInjectorServiceConnection(String protocol,String host, int port, boolean secure) {
		this.serverUrlBase = protocol + "://" + host + ':' + port; //$NON-NLS-1$
    	// Copying RequestConfig.DEFAULT leaves the shared default untouched. Connects give up
    	// after 30 seconds, while a socket timeout of 0 lets a read wait with no limit.
    	RequestConfig.Builder requestBuilder = RequestConfig.copy(RequestConfig.DEFAULT); 
    	requestBuilder.setConnectTimeout(30000);
    	requestBuilder.setSocketTimeout(0);
    	httpClient = new RPTHttpClient(secure, null, requestBuilder.build());
	}
	
	public String getServerUrlBase() {
		return this.serverUrlBase;
	}
	
    public HttpResponse doRequest(HttpUriRequest request) throws RPTHttpClientException {
        if (this.httpClient == null) {
            return null;
        }

        RPTHttpClientUtil util = new RPTHttpClientUtil();
        HttpResponse response = this.httpClient.exec(request, util.createDefaultResponseHandler());
        // Any status other than 200, including other 2xx codes, becomes an RPTHttpClientException
        // carrying the status line.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return response;
        } else {
            throw new RPTHttpClientException("Unexpected response from server: " + response.getStatusLine());
        }
        
    }
}
