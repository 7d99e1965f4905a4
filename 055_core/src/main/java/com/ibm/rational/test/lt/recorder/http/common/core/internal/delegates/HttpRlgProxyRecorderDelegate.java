/*
 * Proxy recorder delegate whose accept thread is a SocksProxyAcceptThread built with its third
 * argument true, unlike the SOCKS delegate, which passes false.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.delegates;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks.SocksProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;

/**
 * this class implements a recorder delegate for Http proxy management
 * 
 */
public class HttpRlgProxyRecorderDelegate extends ProxyRecorderDelegate {

	@Override
	protected ProxyAcceptThread createAcceptingThread(IProxy proxy, boolean recordingEnabledOnStartup, int portNumber) {
		return new SocksProxyAcceptThread(proxy, recordingEnabledOnStartup, true, portNumber);
	}


}
