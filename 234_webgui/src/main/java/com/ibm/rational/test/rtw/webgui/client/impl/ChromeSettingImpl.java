/*
 * Chrome recording settings: the inherited proxy port and startup flags, plus a flag that
 * SelChromeDecorator sets when HTTP recording is on.
 */
package com.ibm.rational.test.rtw.webgui.client.impl;

import com.ibm.rational.test.rtw.webgui.client.IChromeSetting;

public class ChromeSettingImpl extends HttpSettingImpl implements IChromeSetting {
	boolean isHttpRecording;
	@Override
	public boolean isHttpRecording() {
		return isHttpRecording;
	}

	public void setIsHttpRecording(boolean r) {
		isHttpRecording = r;
	}


}
