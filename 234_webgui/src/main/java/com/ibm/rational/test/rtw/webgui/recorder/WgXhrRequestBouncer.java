/*
 * Decides which proxied requests are recorder XHR traffic: any request line containing the Action
 * or AppInfo marker is bounced to a new WgXhrBouncedMessage, one per request, which keeps the
 * headers and request context for later. The monitor context is stored by initialize and handed to
 * each message, so initialize must run before matching.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

/**
 * Bounces the agent's action and app-info XHR requests, handing them to a
 * WgXhrBouncedMessage which answers the browser and dispatches the recorded
 * action.
 */
public class WgXhrRequestBouncer implements IProxyRequestBouncer {

	private IRecorderMonitorContext rMonContext;
	private static final String WGActionString = "RTWWebGui/Action";
	private static final String WGAppInfoString = "RTWWebGui/AppInfo"; // Pattern for AppInfo
																		// request coming through proxy.
	
    public void initialize(IRecorderMonitorContext context) {
        this.rMonContext = context;
    }

	@Override
	public IBouncedMessage matchesForBounce(IHttpRequestHeaders headers, IRequestContext requestContext) {
		// Logs an informational entry for each matched request; the headers object passed on is
		// later read for Host and Referer.
		if (containsXHR(headers.getFirstLine())) {
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 11)){
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0004I_RECORDER_ACTIONREQUEST", 11);
			}
			return new WgXhrBouncedMessage(rMonContext, requestContext, headers);
		} else
			return null;
	}
	
	private boolean containsXHR(String rHeaderFirstLine) {
		// A null request line never matches.
		if (rHeaderFirstLine == null)
			return false;

		// Plain substring test, so "POST /RTWWebGui/Action HTTP/1.1" and "GET
		// /RTWWebGui/AppInfo?x=1 HTTP/1.1" both match.
		boolean b = rHeaderFirstLine.contains(WGActionString) || rHeaderFirstLine.contains(WGAppInfoString);
		if (b)
			Tracer.trace(1, "Ok for XHR bounce: " + rHeaderFirstLine);
		return b;
	}


}
