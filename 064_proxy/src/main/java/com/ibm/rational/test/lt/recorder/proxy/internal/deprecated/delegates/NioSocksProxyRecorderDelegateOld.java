/*
 * Records as a SOCKS proxy, choosing the NIO SOCKS accept thread or, when a system property is
 * set, the older SOCKS thread. In that legacy mode it refuses the live-connections property.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.delegates;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.niosocks.NioSocksProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks.SocksProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;

@Deprecated
public class NioSocksProxyRecorderDelegateOld extends ProxyRecorderDelegate {

	/**
	 * Read once at class load; true only when the property equals "true", ignoring case.
	 */
	private static final boolean SOCKS_RECORDER_LEGACY = Boolean.getBoolean("com.ibm.rational.test.lt.recorder.proxy.socks.legacy");
	
	public NioSocksProxyRecorderDelegateOld() {
		// The no-argument form leaves server-certificate generation off unless the configuration
		// turns it on.
		this(false);
	}
	
	public NioSocksProxyRecorderDelegateOld(boolean generateServerCertificate) {
		super(generateServerCertificate);
	}	

	protected ProxyAcceptThread createAcceptingThread(IProxy parent, boolean recordingEnabledOnStartup, int portNumber) {
		if(SOCKS_RECORDER_LEGACY) {
			return new SocksProxyAcceptThread(parent, recordingEnabledOnStartup, false, portNumber);
		}else{	
			return  new NioSocksProxyAcceptThread(parent, recordingEnabledOnStartup, portNumber);
		}
	}	

	@Override
	public Object getProperty(String name) throws UnsupportedPropertyException {
		// Only in legacy mode is "liveConnectionsList" refused; otherwise every name, this one
		// included, goes to the base class.
		if(SOCKS_RECORDER_LEGACY && name.equals("liveConnectionsList")) {
			throw new UnsupportedPropertyException("liveConnectionsList");
		}
		return super.getProperty(name);
	}
}
