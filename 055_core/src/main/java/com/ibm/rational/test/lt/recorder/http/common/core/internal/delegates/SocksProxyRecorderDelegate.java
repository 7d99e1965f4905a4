/*
 * Proxy recorder delegate that starts a SocksProxyAcceptThread with its third argument false on
 * the chosen port, passing itself as the IProxy.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.delegates;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks.SocksProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;

/**
 * this class implements a recorder delegate for SOCKS Proxy implementation
 * 
 */
public class SocksProxyRecorderDelegate extends ProxyRecorderDelegate {

	@Override
	protected ProxyAcceptThread createAcceptingThread(IProxy proxy, boolean recordingEnabledOnStartup, int portNumber) {
		return new SocksProxyAcceptThread(proxy, recordingEnabledOnStartup, false, portNumber);
	}


}
