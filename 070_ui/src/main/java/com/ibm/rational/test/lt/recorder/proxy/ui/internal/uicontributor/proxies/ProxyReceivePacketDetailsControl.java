/*
 * Shows a proxy receive packet with the data-packet base layout, titled as a receive and with the
 * content image hook returning true.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class ProxyReceivePacketDetailsControl extends ProxyDataPacketDetailsControl {

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.ProxyReceive_title;
	}
	
	protected boolean isDisplayContentImage() {
		return true;
	}

}
