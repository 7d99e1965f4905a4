/*
 * Matches proxied requests whose request line contains the DocReady marker and answers each with a
 * new WgDocReadyBouncedMessage. initialize must run before matching, because the monitor context
 * is only stored there and is passed on unchecked.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

public class WgDocReadyRequestBouncer implements IProxyRequestBouncer {

	private IRecorderMonitorContext rContext;
	private static final String WGActionString = "RTWWebGui/DocReady";
	
    public void initialize(IRecorderMonitorContext context) {
        this.rContext = context;
    }

	@Override
	public IBouncedMessage matchesForBounce(IHttpRequestHeaders headers, IRequestContext context) {
		String firstLine = headers.getFirstLine();
		// A plain substring test over the whole request line, so the marker matches wherever it
		// appears in it.
		if (firstLine.contains(WGActionString)) {
			return new WgDocReadyBouncedMessage(rContext);
		}
		return null;
	}

}
