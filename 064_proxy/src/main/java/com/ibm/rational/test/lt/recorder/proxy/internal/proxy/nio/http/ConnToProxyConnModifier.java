/*
 * For each response, supplies a new ConnToProxyConnModifiedResponse wrapping its headers and
 * connection context; that object does the rewriting when its modified headers are requested.
 * Nothing is kept between responses, and initialize needs no context.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;

public class ConnToProxyConnModifier implements IProxyMessageModifier<IHttpResponseHeaders> {

	@Override
	public void initialize(IRecorderMonitorContext context) {
		// Nothing to initialize in this modifier - context is not needed
	}

					 
	@Override
	public IModifiedMessage<IHttpResponseHeaders> createModifiedMessage(IHttpResponseHeaders headers, IConnectionContext connectionContext) {
		return new ConnToProxyConnModifiedResponse(headers, connectionContext);
	}

}
