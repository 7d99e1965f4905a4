/*
 * Marks mobile variants of WebGuiPacket with a distinct packet id and adds no methods.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet;

public interface MobilePacket extends WebGuiPacket {

	public static final String MOBILE_PACKET_ID = "com.ibm.rational.test.rtw.webgui.mobilepacket"; //$NON-NLS-1$
	
}
