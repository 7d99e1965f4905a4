/*
 * Gives the shared message provider the proxy recorder ID, the same string the wizard page
 * provider's getRecorderID returns.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.recorder.ws.utils.WSAbstractRecorderMessageProvider;

public class WSHttpProxyRecorderMessageProvider extends WSAbstractRecorderMessageProvider
{

	public String getRecorderId()
	{
		return "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder";
	}

}
