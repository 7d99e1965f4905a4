/*
 * HTTP settings for Chrome, plus whether HTTP recording is enabled.
 */
package com.ibm.rational.test.rtw.webgui.client;

public interface IChromeSetting extends IHttpSetting {

	public boolean isHttpRecording();
}
