/*
 * Answers an unload request bounced by WgUnloadRequestBouncer with an empty 204 reply, then
 * dispatches a WebGuiUnloadMessages through the monitor context so the recorder learns the page
 * unloaded. The proxy gets a fresh in-memory buffer for the request body from
 * createRequestDataOutputStream before the reply is written.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.streams.ByteArrayXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiUnloadMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class WgUnloadBouncedMessage implements IBouncedMessage {
	private IRecorderMonitorContext rContext;
	private ByteArrayXOutputStream requestContents;

	public WgUnloadBouncedMessage(IRecorderMonitorContext rMonContext) {
		this.rContext = rMonContext;
	}
	
	@Override
	public IXOutputStream createRequestDataOutputStream() {
        // Each call replaces the previous buffer, so only the last stream handed out holds body
        // bytes.
        requestContents = new ByteArrayXOutputStream(new ByteArrayOutputStream());
        return requestContents;
	}

	@Override
	public void sendResponse(OutputStream browserSocketOutputStream) throws IOException {
		try {
			Tracer.trace(1, "Writing XHR response");
			// The blank line ends the header block; a 204 reply carries no body, so no
			// Content-Length header is written.
			browserSocketOutputStream.write(("HTTP/1.1 204 No Content\r\n"						// ALL IS OK
					                   + "\r\n").getBytes(Charset.forName("UTF-8")));
			browserSocketOutputStream.flush();
			Tracer.trace(1, "Written XHR response");
		} catch(IOException e) {
			// Error while using the socket.
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0012E_RECORDER_ACTIONEXCEPTION1", 69, e);
			}
		}
		
		// Runs after the catch, so the unload is dispatched even when writing to the browser
		// failed and was only logged.
		rContext.dispatchMessage(new WebGuiUnloadMessages());
		
	}
}
