/*
 * Proxy recorder delegate that starts an HttpProxyAcceptThread on the configured port, passing
 * itself as the IProxy the thread uses.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.delegates;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http.HttpProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;

/**
 * this class implements a recorder delegate for HTTP Proxy implementation
 * 
 */
public class HttpTlsProxyRecorderDelegate extends ProxyRecorderDelegate implements IProxy {
	
	@Override
	protected ProxyAcceptThread createAcceptingThread(IProxy proxy, boolean recordingEnabledOnStartup, int portNumber) {
		return new HttpProxyAcceptThread(proxy, recordingEnabledOnStartup, portNumber);
	}
	 
}
