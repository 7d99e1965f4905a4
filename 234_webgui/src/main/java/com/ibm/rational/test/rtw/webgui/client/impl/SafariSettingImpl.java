/*
 * Safari recording settings: the inherited proxy fields plus a delegate IProxifier and an
 * HTTP-recording flag. Both are plain fields, stored and returned without checks.
 */
package com.ibm.rational.test.rtw.webgui.client.impl;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.IProxifier;
import com.ibm.rational.test.rtw.webgui.client.ISafariSettings;

public class SafariSettingImpl extends HttpSettingImpl implements ISafariSettings {
	
	IProxifier delegateProxifier;
	boolean isHttpRecording;
	
	
	@Override
	public IProxifier getDelegateProxifier() {
		return delegateProxifier;
	}



	@Override
	public void setDelegateProxifier(IProxifier p) {
		this.delegateProxifier = p;
	}



	@Override
	public boolean isHttpRecording() {
		return isHttpRecording;
	}

	public void setIsHttpRecording(boolean r) {
		isHttpRecording = r;
	}
}
