package com.ibm.rational.test.lt.recorder.proxy.modifiers;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

/**
 * A message as a modifier changes it: the headers to send in place of the received ones, and the
 * stream through which its body is sent.
 */
public interface IModifiedMessage<T extends IHttpMessageHeaders> {

	T getModifiedHeaders();

	/**
	 * @return a stream writing the changed body to the given one, the given one itself, or null
	 *         when the body passes unchanged
	 */
	IXOutputStream createModifierOutputStream(IXOutputStream os);

}
