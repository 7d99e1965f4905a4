/*
 * Answers a bounced timestamp request by writing a 204 response straight to the browser socket,
 * with the context's current time in a Timestamp header.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class GetTimestampRequestMessage implements IBouncedMessage{

    /**
     * Status line and headers up to the Timestamp value; the time and the blank line ending the
     * header block are appended in sendResponse.
     */
    String response = "HTTP/1.1 204 No Content\r\n" +
                      "Connection: Keep-Alive\r\n" +
                      "Timestamp: ";
	
	private IRecorderMonitorContext context;

	public GetTimestampRequestMessage(IRecorderMonitorContext context, IHttpRequestHeaders headers) {
		this.context = context;
	}

	@Override
	public IXOutputStream createRequestDataOutputStream() {
		// No request body stream is supplied.
		return null;
	}

	@Override
	public void sendResponse(OutputStream browserSocketOutputStream)
			throws IOException {

		response += (context.currentTime() + "\r\n\r\n");

		byte[] bytes;

		bytes = response.getBytes("iso-8859-1");
		browserSocketOutputStream.write(bytes, 0, bytes.length);
		
	}

}
