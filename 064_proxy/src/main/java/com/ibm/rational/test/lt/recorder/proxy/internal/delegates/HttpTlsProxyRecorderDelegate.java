/*
 * Chooses how HTTP proxy recording accepts connections. A JVM system property, read once when the
 * class loads, picks between an NIO accept thread configured for HTTP proxying and the classic
 * thread-per-connection HTTP accept thread.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.delegates;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.http.HttpProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioProxyAcceptThread;

import java.net.Proxy;

public class HttpTlsProxyRecorderDelegate extends ProxyRecorderDelegate implements IProxy {	

	/**
	 * Boolean.getBoolean is true only when the system property exists and equals "true" (case
	 * ignored), so the classic thread is the default; the value is fixed at class load.
	 */
	private static final boolean NIO_HTTP_RECORDER = Boolean.getBoolean("com.ibm.rational.test.lt.recorder.proxy.nio.http");
		
	
	public HttpTlsProxyRecorderDelegate() {
		super(true );
	}

	@Override
	protected ProxyAcceptThread createAcceptingThread(IProxy proxy, boolean recordingEnabledOnStartup, int portNumber) {	
		if (NIO_HTTP_RECORDER) {
			return new NioProxyAcceptThread(proxy, recordingEnabledOnStartup, portNumber, Proxy.Type.HTTP);
		} else {
			return new HttpProxyAcceptThread(proxy, recordingEnabledOnStartup, portNumber );
		}

	}
}
