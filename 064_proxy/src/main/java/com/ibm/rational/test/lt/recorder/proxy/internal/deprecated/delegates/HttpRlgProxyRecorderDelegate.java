/*
 * Records through the SOCKS accept thread with its third argument set to true, and
 * server-certificate generation defaults to on when the configuration leaves it unset.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.delegates;

import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks.SocksProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;

@Deprecated
public class HttpRlgProxyRecorderDelegate extends ProxyRecorderDelegate {
	
	public HttpRlgProxyRecorderDelegate() {
		super(true);
	}	

	protected ProxyAcceptThread createAcceptingThread(IProxy parent, boolean recordingEnabledOnStartup, int portNumber) {
		// Differs from LegacySocksProxyRecorderDelegate only in this third argument, which is true
		// here, and in the certificate-generation default.
		return new SocksProxyAcceptThread(parent, recordingEnabledOnStartup, true, portNumber);
	}	
}
