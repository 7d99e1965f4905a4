/*
 * Packet contract for a recorded event. It carries the JSON event text, an image attachment, and
 * integer response and think times, identified by its own packet id and version.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet;

import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

public interface WebGuiPacket extends IMoebPacket {
	
	public static final String WEB_GUI_PACKET_ID = "com.ibm.rational.test.rtw.webgui.wgpacket"; //$NON-NLS-1$
    public static final int VERSION = 1;
	
	public String getJsonString();
	public IPacketAttachment getImage();
	public int getResponseTime();
	public int getThinkTime();

}
