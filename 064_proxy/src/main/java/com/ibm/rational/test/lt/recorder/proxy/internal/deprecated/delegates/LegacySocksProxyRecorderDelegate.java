/*
 * Records through the SOCKS accept thread with its third argument false, and server-certificate
 * generation defaults to off.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.delegates;

import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks.SocksProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;

@Deprecated
public class LegacySocksProxyRecorderDelegate extends  ProxyRecorderDelegate {

	public LegacySocksProxyRecorderDelegate() {
		super(false);
	}

	protected ProxyAcceptThread createAcceptingThread(IProxy parent, boolean recordingEnabledOnStartup, int portNumber) {
		return new SocksProxyAcceptThread(parent, recordingEnabledOnStartup, false, portNumber);
	}	
}
