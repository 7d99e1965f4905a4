/*
 * Builds RPTHttpClient instances through two static factory overloads that differ only in the
 * boolean flag passed to the client constructor: true for the overload taking a port, false for
 * the one taking just a log.
 */
package com.ibm.rational.test.lt.nextgen.config;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpClientProvider {
	
	protected static final int connectTimeout = 30000;
	protected static final int readTimeout = 30000;
	
	/**
	 * Static, so one instance is shared by every user of this class, and any change made to it is
	 * seen everywhere.
	 */
	protected static HttpParams defaultAgentParms = new BasicHttpParams();

	
	public static RPTHttpClient newAgentHttpClient(int securePort, ISimpleLog log) 
			throws NoSuchAlgorithmException, KeyManagementException {

		return new RPTHttpClient(true, log);
		
	}

	public static RPTHttpClient newAgentHttpClient(ISimpleLog log) {
		// Same construction as the overload above, except the flag is false; the log is passed
		// through unchanged.
		return new RPTHttpClient(false, log);
	}
	
}
