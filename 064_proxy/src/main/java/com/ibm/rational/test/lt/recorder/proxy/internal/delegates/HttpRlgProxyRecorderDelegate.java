/*
 * Accept-thread factory for this recorder delegate: it builds a SOCKS-based accept thread, passing
 * true as the third argument where the legacy SOCKS delegate passes false.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.delegates;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.socks.SocksProxyAcceptThread;

public class HttpRlgProxyRecorderDelegate extends ProxyRecorderDelegate {

	public HttpRlgProxyRecorderDelegate() {
		super(true);
	}

	@Override
	protected ProxyAcceptThread createAcceptingThread(IProxy proxy,
			boolean recordingEnabledOnStartup, int portNumber) {
		return new SocksProxyAcceptThread(proxy, recordingEnabledOnStartup, true, portNumber);
	}
}
