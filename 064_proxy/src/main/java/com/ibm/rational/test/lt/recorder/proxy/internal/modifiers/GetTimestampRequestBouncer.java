/*
 * Bounces requests for the timestamp, answering them through a GetTimestampRequestMessage that
 * reads the current time from the context saved by initialize.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

public class GetTimestampRequestBouncer implements IProxyRequestBouncer {

	private IRecorderMonitorContext context;

	@Override
    public void initialize(IRecorderMonitorContext context) {
        this.context = context;
    }

	@Override
    public IBouncedMessage matchesForBounce(
			IHttpRequestHeaders headers, IRequestContext connectionContext) {

       
        // Matches only OPTIONS requests, compared case-sensitively, whose URI contains
        // getRptTimestamp anywhere; every other request gets null.
        if(headers.getMethod().equals("OPTIONS") && headers.getRequestURI().contains("getRptTimestamp")){
        	return new GetTimestampRequestMessage(context, headers);
      	}
	   
	      return null;

	}

}
