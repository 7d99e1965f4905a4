/*
 * Edge recording settings: the inherited proxy port and startup flags, plus a flag that
 * SelEdgeDecorator sets when HTTP recording is on.
 */
package com.ibm.rational.test.rtw.webgui.client.impl;

import com.ibm.rational.test.rtw.webgui.client.IEdgeSetting;

public class EdgeSettingImpl extends HttpSettingImpl implements IEdgeSetting {
	boolean isHttpRecording;
	@Override
	public boolean isHttpRecording() {
		return isHttpRecording;
	}

	public void setIsHttpRecording(boolean r) {
		isHttpRecording = r;
	}


}
