/*
 * Factory that gives the proxy one RequestRecorderModifiedMessage for each request's headers,
 * bound to the proxy and direction given at construction; initialize ignores the context.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

public class RequestRecorderModifier implements IProxyMessageModifier<IHttpRequestHeaders> {
	
	private IProxy proxy;
	private Way way;

	public RequestRecorderModifier(IProxy proxy, Way way) {
		this.proxy = proxy;
		this.way = way;
	}

	@Override
	public void initialize(IRecorderMonitorContext context) {
		//nothing to do
	}

	@Override
	public IModifiedMessage<IHttpRequestHeaders> createModifiedMessage(
			IHttpRequestHeaders originalMessage) {
		
		// A new wrapper is built for every message, so no state is shared between requests.
		return new RequestRecorderModifiedMessage(proxy, this.way, originalMessage);
		
	}
}
