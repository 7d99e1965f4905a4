/*
 * Builds the base URL of the execution service and a pooled HTTP client for it. The passed scheme,
 * host and port are replaced by those of a URL in system property rptserver.rootDiscoveryUrl, or
 * else moebServerBaseUrl, when it parses with an http or https protocol. The result is joined into
 * serverUrlBase and the client is built, and both getters hand these out to callers.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib.client;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.rtw.rft.codegen.lib.RtwFtCGLActivator;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public class RtwRftServiceConnection {
	/**
	 * Timeout for the HTTP connection.
	 */
	private static final int CONNECTION_TIMEOUT = 10000;

	/** Http schema */
	private static final String HTTP = "http";//$NON-NLS-1$

	/** Https schema */
	private static final String HTTPS = "https";//$NON-NLS-1$
	
	/** Separator */
	private static final String COLON_DOUBLE_SLASH = "://"; //$NON-NLS-1$

	/** Separator */
	private static final String COLON = ":"; //$NON-NLS-1$
	
	/**
	 * Number of concurrent HTTP connection.
	 */
	private static final int CONNECTION_COUNT = 1000;
	
	
	/** Server base url */
	private String serverUrlBase = null;

	/** HTTP client */
	private CloseableHttpClient httpClient;
	
	public CloseableHttpClient getConnection(){
		return httpClient;
	}
	
	public String getServerUrlBase(){
		return serverUrlBase;
	}

	public RtwRftServiceConnection(String scheme,String host,int port, boolean secure){
		
		// The first property wins, and the second is read only when the first is unset.
		serverUrlBase = System.getProperty("rptserver.rootDiscoveryUrl"); //$NON-NLS-1$
		if(serverUrlBase == null) {
			serverUrlBase = System.getProperty("moebServerBaseUrl"); //$NON-NLS-1$
		}
		
		URL discoveryURL = null;
		if (null != serverUrlBase) {
			try {
				discoveryURL = new URL(serverUrlBase);
				
				if (null != discoveryURL.getProtocol()) {
					// Only http and https URLs replace the arguments, so any other protocol keeps
					// the passed scheme, host and port.
					if (discoveryURL.getProtocol().equals(HTTP)) {
						scheme = discoveryURL.getProtocol();
						host = discoveryURL.getHost();
						port = discoveryURL.getPort();
						if(port == -1) port = 80;

					} else if (discoveryURL.getProtocol().equals(HTTPS)) {
						scheme = discoveryURL.getProtocol();
						host = discoveryURL.getHost();
						port = discoveryURL.getPort();
						if(port == -1) port = 443;

					}
				}
			} catch (MalformedURLException ex) {
				// A malformed URL is only logged, and the constructor arguments stay in use.
				if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(),
						69)) {
					PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(),
							"CRRTWF0204E_LOG_EXCEPTION", 69, ex); //$NON-NLS-1$
				}
			}
		}

		serverUrlBase = new StringBuilder(String.valueOf(scheme))
		.append(COLON_DOUBLE_SLASH).append(host).append(COLON).append(port).toString();
		
		initHttp();
	}

	/**
	 * Initialize HTTP context.
	 */
	private void initHttp() {
		if (httpClient == null) {
			
				PoolingHttpClientConnectionManager cxMgr = new PoolingHttpClientConnectionManager(
						  RegistryBuilder.<ConnectionSocketFactory> create()
						  .register("http", PlainConnectionSocketFactory.getSocketFactory())
						  .register("https", SSLConnectionSocketFactory.getSocketFactory())
						  .build());
				// Total and per-route limits are equal, so the single server route may use the
				// whole pool.
				cxMgr.setMaxTotal(CONNECTION_COUNT);
				cxMgr.setDefaultMaxPerRoute(CONNECTION_COUNT);
			    
				// Only the connect timeout is set, in milliseconds, and other timeouts keep the
				// library defaults.
				RequestConfig requestConfig = RequestConfig.custom()
			            .setConnectTimeout(CONNECTION_TIMEOUT)
			            .build();
				
				httpClient = HttpClientBuilder.create()
		                .setConnectionManager(cxMgr)
		    			.setDefaultRequestConfig(requestConfig).build();
					
		}
	}
	
}
