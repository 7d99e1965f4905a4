/*
 * Shows a SOCKS recorder stop packet using only the generic recorder packet base fields, with its
 * own title and the size-field hook returning false.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;

public class SocksStopRecorderPacketDetailsControl extends RecorderPacketDetailsControl {

	protected boolean isDisplaySizeField() {
		return false;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.SocksStopRecorder_title;
	}

}
