/*
 * Accept-thread factory for the legacy SOCKS recorder: it creates a SOCKS accept thread with false
 * as the third argument, unlike the RLG HTTP delegate, which passes true.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.delegates;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.socks.SocksProxyAcceptThread;

public class LegacySocksProxyRecorderDelegate extends ProxyRecorderDelegate {

	public LegacySocksProxyRecorderDelegate() {
		super(false);
	}

	@Override
	protected ProxyAcceptThread createAcceptingThread(IProxy proxy,
			boolean recordingEnabledOnStartup, int portNumber) {
		return new SocksProxyAcceptThread(proxy, recordingEnabledOnStartup, false, portNumber);
	}
}
