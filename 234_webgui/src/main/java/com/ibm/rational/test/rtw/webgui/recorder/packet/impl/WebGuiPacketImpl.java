/*
 * Recorded web GUI action packet that holds a JSON description of the action plus response and
 * think times. Unlike the app packet, it gives its parent both a start and an end time. The JSON
 * string is null until set. The two timings start at zero and are stored as given, with no unit or
 * range check.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet.impl;

import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiPacket;

public class WebGuiPacketImpl extends MoebPacket implements WebGuiPacket 
{
    private String jsonString;
    private static final long serialVersionUID = 6172742077918115839L;
    private int responseTime = 0;
    private int thinkTime = 0;

    public WebGuiPacketImpl(short recorderID, long recordTime,long recordEndTime, String txtGrammar)
    {
        super(recorderID, recordTime, recordEndTime, txtGrammar);
    }

    public String getPacketType()
    {
        return "com.ibm.rational.test.rtw.webgui.wgpacket";
    }

    public int getPacketVersion()
    {
        return 1;
    }

    public String getJsonString()
    {
        return jsonString;
    }

    public void setJsonString(String stString)
    {
        jsonString = stString;
    }
    public int getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(int responseTime) { 
		this.responseTime = responseTime;
	}

	public int getThinkTime() {
		return thinkTime;
	}

	public void setThinkTime(int thinkTime) {
		this.thinkTime = thinkTime;
	}

}
