package com.ibm.rational.test.lt.nextgenagent.config;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Provide default configuration and creation of an HttpClient for use by the
 * agent to connect to the RPTServer 
 * 
 */
public class HttpClientProvider {
	/**
	 * 30*1000 ms = 30 seconds, which is also used for readTimeout.
	 */
	protected static final int connectTimeout = 30*1000;
	protected static final int readTimeout = 30*1000;

	protected static HttpParams defaultAgentParms = new BasicHttpParams();

	/**
	 * Default timeouts for the agent to connect to the RPTServer.
	 */
	static {
		HttpConnectionParams.setConnectionTimeout(defaultAgentParms, connectTimeout);
		// The socket timeout limits how long a read may wait for data, separately from connection
		// setup.
		HttpConnectionParams.setSoTimeout(defaultAgentParms, readTimeout);
		defaultAgentParms.copy();
	}
	
	/**
	 * get default params
	 * @return never NULL
	 */
	public static HttpParams getDefaultParamsCopy() {
		// Returns a copy, so callers can change the copy without affecting the shared defaults.
		return defaultAgentParms.copy();
	}

	/**
	 * Create client with default settings set on the call...
	 * @see RPTHttpClient
	 */
	public static RPTHttpClient newAgentHttpClient(ISimpleLog log) {
		// Passes the shared static instance, unlike getDefaultParamsCopy.
		return newAgentHttpClient(defaultAgentParms, log);
	}

	/**
	 * Create client with parm settings for custom settings
	 * @see RPTHttpClient
	 * @return never NULL
	 */
	public static RPTHttpClient newAgentHttpClient(HttpParams customParams, ISimpleLog log) {
		return new RPTHttpClient(customParams, log);
	}
}
