/*
 * Packet contract for an in-window event, exposing the window title and URL under its own packet
 * id and version.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet;

import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;

public interface WebGuiInWindowPacket extends IMoebPacket {

	public static final String WEB_GUI_IN_WINDOW_PACKET = "com.ibm.rational.test.rtw.webgui.inwinpacket"; //$NON-NLS-1$
	public static final int VERSION = 1;

	public String getTitle();

	public String getUrl();

}
