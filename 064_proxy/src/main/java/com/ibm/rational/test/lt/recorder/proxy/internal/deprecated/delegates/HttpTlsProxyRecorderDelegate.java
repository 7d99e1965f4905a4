/*
 * Records as an HTTP proxy, with server-certificate generation on by default. A system property
 * picks either the NIO accept thread in HTTP mode or the classic HTTP accept thread.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.delegates;

import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.http.HttpProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioProxyAcceptThread;

import java.net.Proxy;

@Deprecated
public class HttpTlsProxyRecorderDelegate extends  ProxyRecorderDelegate  implements IProxy {

	/**
	 * Boolean.getBoolean is true only when the system property equals "true", ignoring case; it is
	 * read once when the class loads, so later changes have no effect.
	 */
	private static final boolean NIO_HTTP_RECORDER = Boolean.getBoolean("com.ibm.rational.test.lt.recorder.proxy.nio.http");

	public HttpTlsProxyRecorderDelegate() {
		super(true);
	}

	@Override
	protected ProxyAcceptThread createAcceptingThread(IProxy parent, boolean recordingEnabledOnStartup, int portNumber) {
		if(NIO_HTTP_RECORDER) {
			return new NioProxyAcceptThread(parent, recordingEnabledOnStartup, portNumber, Proxy.Type.HTTP);
		}else{
			return new HttpProxyAcceptThread(parent, recordingEnabledOnStartup, portNumber);
		}
	}	

}
