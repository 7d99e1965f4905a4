package com.ibm.rational.test.lt.recorder.proxy.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;

/**
 * Contributed through the proxy plug-in's proxyMessageModifier extension point: looks at the
 * headers of each request or response that the proxy forwards and may change them and their body.
 */
public interface IProxyMessageModifier<T extends IHttpMessageHeaders> extends IRecorderMonitor {

	/**
	 * @return the changes to apply to this message, or null to forward it unchanged
	 */
	IModifiedMessage<T> createModifiedMessage(T headers, IConnectionContext connectionContext);

}
