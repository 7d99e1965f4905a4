/*
 * Packet type for mobile app recordings; it keeps every web GUI app packet field and differs only
 * in the packet type identifier it reports.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet.impl;

import com.ibm.rational.test.rtw.webgui.recorder.packet.MobileAppPacket;

/**
 * Packet added for Mobile App.
 *
 */


public class MobileAppPacketImpl extends WebGuiAppPacketImpl implements MobileAppPacket {

	public MobileAppPacketImpl(short recorderID, long recordTime, String txtGrammar) {
		super(recorderID, recordTime, txtGrammar);
	}

	@Override
	public String getPacketType() {
		return "com.ibm.rational.test.rtw.webgui.mobileapppacket";
	}

}
