/*
 * Answers requests whose lower-cased request line contains "rmotrecorder.js" locally, with a
 * WGJavaScriptBouncedMessage, and returns null for all others. It also chooses whether
 * highlighting is on, using the recorder's "webui.highlight" property. initialize must run first,
 * since the monitor context is read on every match.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

public class WGJavaScriptRequestBouncer implements IProxyRequestBouncer
{
	private static final String RmotRecoderJs = "rmotrecorder.js"; //$NON-NLS-1$
	private IRecorderMonitorContext monContext;
	
	@Override
	public void initialize(IRecorderMonitorContext context)
	{
		monContext = context;
	}

	@Override
	public IBouncedMessage matchesForBounce(IHttpRequestHeaders headers,	IRequestContext context) 
	{
		if(containsRMOTJsRequest(headers.getFirstLine()))
		{
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 11))
			{
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0002I_RECORDER_JSREQUEST", 11 );
			}
			
			// Highlighting stays on when no web GUI recorder is registered or its property cannot
			// be read.
			boolean highlight = true;
			short[] rId = monContext.getRecorderIds(WebGuiRecorderConstants.WEB_GUI_RECORDER_ID);
			if (rId != null && rId.length > 0) {
				// Check if highlight is ON/OFF 
				try {
					// Only the first matching recorder's property is read. A null value throws on
					// toString, is caught below and leaves highlight true. Any text other than
					// "true", ignoring case, turns highlighting off.
					Object highlightValue = monContext.getRecorderProperty(rId[0],"webui.highlight");  //$NON-NLS-1$
					highlight = Boolean.parseBoolean(highlightValue.toString());
				} catch (Exception e) {
					if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
					{
						PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0019E_RECORDER_PREFSEXCEPTION", 69, e );
					}
				}
			}
			return new WGJavaScriptBouncedMessage(highlight);
		}
		return null;
	}

	private boolean containsRMOTJsRequest( String st )
	{
		if( st == null )
		{
			return false;
		}
		// Lower-casing makes the match case-insensitive, so "GET /RMOTRecorder.js" matches; the
		// traced line is the lower-cased one.
		st = st.toLowerCase();
		final boolean b = st.contains(RmotRecoderJs);
		if( b )
		{
			Tracer.trace( 1, "Ok for WG bounce: "+st ); //$NON-NLS-1$
		}
		return b;
		
	}
}
