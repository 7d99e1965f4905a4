/*
 * Handles one bounced snapshot request. The proxy writes the request body into the buffer from
 * createRequestDataOutputStream. sendResponse then parses that body as UTF-8 JSON, stores an image
 * in SnapshotManager under a key taken from the JSON, dispatches a WebGuiSnapshotMessage and
 * answers the browser with the canned 204 reply. createRequestDataOutputStream must be called
 * before sendResponse, or requestContents is still null.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.streams.ByteArrayXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSnapshotMessage;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;
import com.ibm.team.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;

public class SnapshotBouncedMessage implements IBouncedMessage
{
	private IRecorderMonitorContext context;
	/**
	 * Holds the raw request body; it is set only by createRequestDataOutputStream.
	 */
	private ByteArrayXOutputStream requestContents;

	public SnapshotBouncedMessage(IRecorderMonitorContext con)   
	{
		context = con;
	}
	
	@Override
	public IXOutputStream createRequestDataOutputStream() 
	{
		requestContents = new ByteArrayXOutputStream(new ByteArrayOutputStream());
		return requestContents;
	}

	@Override
	public void sendResponse(OutputStream browserSocketOutputStream)
			throws IOException 
	{			
		byte[] contents = requestContents.getBytes();
		//HTTP/1.1 204 No Content
		constructScreenSnapshot(contents);
		context.dispatchMessage(new WebGuiSnapshotMessage());
		try
		{
			Tracer.trace(1, "Writing XHR response" ); //$NON-NLS-1$
			browserSocketOutputStream.write((WebGuiRecorderConstants.RESPONSE204).getBytes( Charset.forName("UTF-8")));
			browserSocketOutputStream.flush();
			Tracer.trace(1, "Written XHR response" ); //$NON-NLS-1$
		}
		
		catch (IOException e)
		{
			// A failed write is only logged; by this point the image has already been stored and
			// the message dispatched.
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
			{
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0012E_RECORDER_ACTIONEXCEPTION1", 69, e ); //$NON-NLS-1$
			}
		}
		
	}
	
	private void constructScreenSnapshot(final byte[] contents)
	{
		if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 11))
		{
			PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0009I_RECORDER_ACTIONSNAPSHOTSTART", 11 );
		}
		try
		{
			// A malformed or non-JSON body throws here and lands in the catch below, so no image
			// is stored for that request.
			final JSONObject jsonObject = JSONObject.parse(new StringReader( new String( contents, Charset.forName("UTF-8") ) ) );
			
			// Check is recorder active or not
			short[] rId = context.getRecorderIds(WebGuiRecorderConstants.WEB_GUI_RECORDER_ID);
			// A snapshot is only made while at least one recorder with the web GUI recorder id is
			// registered in the context.
			if (rId != null && rId.length > 0)
			{
				// An image carried in the JSON is used first; only when it yields null is the
				// screen captured.
				BufferedImage br = Utility.getBufferedImageFomJson(jsonObject);
				if(br == null)
				{
					Object dobj = jsonObject.get("isDialog");
					// For a dialog event, the code pauses 200 ms before capturing. An interrupted
					// pause is logged and the capture still goes ahead.
					if (dobj != null && Boolean.parseBoolean(dobj.toString()))
					{
						try 
						{
							Thread.sleep(200);
						} 
						catch (InterruptedException e) 
						{
							if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
							{
								PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0011I_RECORDER_ACTIONSNAPSHOTEXCEPTION", 69, e );
							}
							
						}
					}
					br = Utility.takeScreenshot(jsonObject);
				} 
				// addBufferedImage ignores a null key or image, so a failed capture stores
				// nothing, and any reader waiting on that key times out.
				SnapshotManager.getInstance().addBufferedImage(Utility.getKeyForImage(jsonObject), br);
			}
		}
		catch (Exception e) //exception in snapshot and keep on running 
		{
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
			{
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0011I_RECORDER_ACTIONSNAPSHOTEXCEPTION", 69, e );
			}
		}
	}
}
