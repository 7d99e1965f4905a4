/*
 * Supplies what the HTTP proxy threads need from their host: the listening port and client
 * timeout, the user's upstream proxy settings, SSL store details per URL, recording of captured
 * exchanges, and leveled tracing.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.recorder.ws.core.IWSRecorderContext;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;

public interface IWSHttpProxyContext extends IWSRecorderContext{
	
	/**
	 * These are trace levels for proxyTrace; TestWSHttpProxy prints only levels at or below its
	 * maximum, so TIMEOUTS (4) is the first to be dropped.
	 */
	public final static int MSG = 1;
	public final static int HEADER = 2;
	public final static int CONTENT = 3;
	public final static int TIMEOUTS = 4;

	public int getProxyTimeout();
	public int getProxyPort();
	
	/*
	 * User proxy settings: must be accessed through special settings
	 */
	public String getUserHttpProxyHost();
	public int getUserHttpProxyPort();
	public String getUserHttpNonProxyHosts();
	public String getUserHttpsProxyHost();
	public int getUserHttpsProxyPort();
	public String getUserHttpsNonProxyHosts();
	
	/*
	 * Access to SSL information
	 */
	public String getSSLAliasName(String protocol);
	public String[] getSSLTrustStoreInfo(String url);
	
	public String[] getSSLServerSideInfo(String url);
	
	public String[] getSSLClientSideInfo(String url);
	
	
	/*
	 * Data sending
	 */
	public void record(WSRawHttpCallData packetData);
	
	/*
	 * Traces
	 */
	public void proxyTrace(int level, String message);

}
