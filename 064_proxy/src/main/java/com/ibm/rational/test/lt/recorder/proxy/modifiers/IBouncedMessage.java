package com.ibm.rational.test.lt.recorder.proxy.modifiers;

import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request that a bouncer answers in place of the server.
 */
public interface IBouncedMessage {

	/**
	 * @return the stream that receives the request's body, or null to drop it
	 */
	IXOutputStream createRequestDataOutputStream();

	/**
	 * Writes the response to the client once the whole request has been read.
	 */
	void sendResponse(OutputStream browserSocketOutputStream) throws IOException;

}
