/*
 * Marks application packets from mobile sources with their own packet id, inheriting all
 * WebGuiAppPacket accessors.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet;

public interface MobileAppPacket extends WebGuiAppPacket {

	public static final String MOBILE_APP_PACKET_ID = "com.ibm.rational.test.rtw.webgui.mobileapppacket"; //$NON-NLS-1$
	
}
