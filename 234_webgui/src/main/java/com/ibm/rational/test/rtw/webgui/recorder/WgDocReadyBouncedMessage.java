/*
 * Handles a bounced document-ready request. The proxy fills the buffer from
 * createRequestDataOutputStream with the request body. sendResponse first answers the browser with
 * the canned 204 reply, then dispatches the body, decoded as UTF-8, in a WebGuiDocReadyMessage. A
 * failed write is only logged, so the message is still dispatched.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.streams.ByteArrayXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiDocReadyMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class WgDocReadyBouncedMessage implements IBouncedMessage
{
	private ByteArrayXOutputStream requestContents;
	private IRecorderMonitorContext rContext;

	public WgDocReadyBouncedMessage(IRecorderMonitorContext context)
	{
		rContext = context;
	}

	@Override
	public IXOutputStream createRequestDataOutputStream() {
		requestContents = new ByteArrayXOutputStream(new ByteArrayOutputStream());
		return requestContents;
	}

	@Override
	public void sendResponse(OutputStream browserSocketOutputStream) throws IOException {
		// The body is taken before replying. createRequestDataOutputStream must already have been
		// called, or requestContents is null here.
		byte[] contents = requestContents.getBytes();

		try
		{
			Tracer.trace(1, "Writing XHR response" ); //$NON-NLS-1$
			browserSocketOutputStream.write((WebGuiRecorderConstants.RESPONSE204).getBytes( Charset.forName("UTF-8")));
			browserSocketOutputStream.flush();
			Tracer.trace(1, "Written XHR response" ); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
			{
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0012E_RECORDER_ACTIONEXCEPTION1", 69, e );
			}
		}
		
		// Naming the charset by string declares UnsupportedEncodingException, an IOException that
		// would propagate from sendResponse. UTF-8 is always available, so it is not thrown.
		String jsonString = new String( contents, "UTF-8" );
		rContext.dispatchMessage( new WebGuiDocReadyMessage(jsonString) );
	}	
}
