package com.ibm.rational.test.lt.recorder.proxy.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

/**
 * Contributed through the proxy plug-in's proxyRequestBouncer extension point: answers some
 * requests itself, so that they never reach the server.
 */
public interface IProxyRequestBouncer extends IRecorderMonitor {

	/**
	 * @return the message that takes the request's body and answers the client, or null to let
	 *         the request go to the server
	 */
	IBouncedMessage matchesForBounce(IHttpRequestHeaders headers, IRequestContext context);

}
