/*
 * HTTP settings for Safari, plus the HTTP recording flag and a replaceable delegate proxifier.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.IProxifier;

public interface ISafariSettings extends IHttpSetting {
	
	public boolean isHttpRecording();
	public IProxifier getDelegateProxifier();
	public void setDelegateProxifier(IProxifier delegate);
}
