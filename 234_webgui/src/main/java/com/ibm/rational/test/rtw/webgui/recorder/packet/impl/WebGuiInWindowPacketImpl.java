/*
 * Packet that holds the title and URL of a browser window seen during recording. Both values are
 * filled through setters after construction, are read back through getTitle and getUrl, and stay
 * null until set. Only the start time goes to the parent, with no end time.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet.impl;

import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiInWindowPacket;

public class WebGuiInWindowPacketImpl extends MoebPacket implements WebGuiInWindowPacket
{
    private String appTitle;
    private String appUrl;
    private static final long serialVersionUID = 1L;
    
    public WebGuiInWindowPacketImpl(short agentID, long recordTime,String txtGrammar)
    {
        super(agentID, recordTime, txtGrammar);
    }
    
    public String getTitle()
    {
        return appTitle;
    }
    
    public String getUrl()
    {
        return appUrl;
    }
    
    public void setAppTitle(String appTitle)
    {
        this.appTitle = appTitle;
    }
    
    public void setAppUrl(String appUrl)
    {
        this.appUrl = appUrl;
    }
    
    public String getPacketType()
    {
        return "com.ibm.rational.test.rtw.webgui.inwinpacket";
    }
    
    public int getPacketVersion()
    {
        return 1;
    }
}
