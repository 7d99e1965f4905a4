/*
 * Stateless factory that hands each request's headers and connection context to a new
 * ToShortURLModifiedRequest, which does the actual URI shortening; initialize has nothing to set
 * up.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

public class ToShortURLModifier implements IProxyMessageModifier<IHttpRequestHeaders>{

	@Override
	public void initialize(IRecorderMonitorContext context) {
	}
	
    @Override
	public IModifiedMessage<IHttpRequestHeaders> createModifiedMessage(IHttpRequestHeaders headers, IConnectionContext connectionContext) {
		// A fresh wrapper per request, so nothing is shared between connections.
		return new ToShortURLModifiedRequest(headers, connectionContext);
	}

}
