/*
 * Shows a SOCKS connect packet with the connected-packet base layout unchanged, overriding only
 * the displayed title.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class SocksConnectPacketDetailsControl extends ProxyConnectedPacketDetailsControl {

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.SocksConnect_title;
	}

}
