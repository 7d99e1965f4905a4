/*
 * Web GUI packet for mobile recordings that passes the start and end times to its parent and
 * changes only the packet type identifier it reports.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet.impl;

import com.ibm.rational.test.rtw.webgui.recorder.packet.MobilePacket;

public class MobilePacketImpl extends WebGuiPacketImpl implements MobilePacket{

	public MobilePacketImpl(short recorderID, long recordTime, long recordEndTime, String txtGrammar) {
		super(recorderID, recordTime, recordEndTime, txtGrammar);
	}
	
	@Override
	public String getPacketType() { 
		return "com.ibm.rational.test.rtw.webgui.mobilepacket";
	}

}
