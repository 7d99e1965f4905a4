/*
 * HTTP settings for Edge, plus whether HTTP recording is enabled.
 */
package com.ibm.rational.test.rtw.webgui.client;

public interface IEdgeSetting extends IHttpSetting {
	
	public boolean isHttpRecording();
}
