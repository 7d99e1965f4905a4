/*
 * Answers requests whose request line contains the snapshot marker locally, with a
 * SnapshotBouncedMessage, so they are not forwarded; every other request gets null and passes
 * through. initialize must run before matchesForBounce, because the stored monitor context is
 * handed to each bounced message.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

public class SnapShotProxyRequestBouncer implements IProxyRequestBouncer
{
	private static final String WGActionString = "RTWWebGui/Snapshot";
	private IRecorderMonitorContext rMonContext;
	
	@Override
	public void initialize(IRecorderMonitorContext context)
	{
		rMonContext = context;
	}

	@Override
	public IBouncedMessage matchesForBounce(IHttpRequestHeaders headers, IRequestContext context) 
	{ 
		if(containsXHR(headers.getFirstLine()))
			return new SnapshotBouncedMessage(rMonContext);
		
		return null;
	}

	private boolean containsXHR(final String rHeaderFirstLine)
	{
		if (rHeaderFirstLine == null)
		{
			return false;
		}

		// The match is a case-sensitive substring test on the whole request line, so the marker
		// may sit anywhere in the path or query.
		return rHeaderFirstLine.contains(WGActionString);
	}
	
}
