/*
 * Shows a proxy send packet with the data-packet base layout, changing only the displayed title.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class ProxySendPacketDetailsControl extends ProxyDataPacketDetailsControl {

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.ProxySend_title;
	}

}
