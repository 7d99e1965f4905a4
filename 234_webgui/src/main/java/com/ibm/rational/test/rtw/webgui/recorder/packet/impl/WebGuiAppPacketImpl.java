/*
 * Recorded packet that describes the browser application a web GUI session runs against: host URL,
 * application context, browser, action and protocol type. The values are set after construction
 * through plain setters and read back unchanged. Nothing is validated, so every field except the
 * protocol reads as null until it is set.
 */
package com.ibm.rational.test.rtw.webgui.recorder.packet.impl;

import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;

public class WebGuiAppPacketImpl extends MoebPacket implements WebGuiAppPacket
{
    private String hostUrl;
    private BROWSER_TYPE bType;
    private ACTION_TYPE aType;
    private String appContext;
    /**
     * Defaults to HTTP, so getProtocolType returns null only if setProtocolType has been given
     * null.
     */
    private PROTOCOL_TYPE pType = PROTOCOL_TYPE.HTTP;
    
    private static final long serialVersionUID = 691596655809247984L;
    
    public WebGuiAppPacketImpl(short recorderID, long recordTime, String txtGrammar)
    {
        super(recorderID, recordTime, txtGrammar);
    }
    
    public String getPacketType()
    {
        return "com.ibm.rational.test.rtw.webgui.wgapppacket";
    }
    /**
     * Fixed version 1, reported together with the packet type string.
     */
    public int getPacketVersion()
    {
        return 1;
    }
    
    public String getHostUrl()
    {
        return hostUrl;
    }
    
    public void setHostUrl(String hUrl)
    {
        hostUrl = hUrl;
    }
     
    public String getAppContext()
    {
        return appContext;
    }
    
    public void setAppContext(String appCntxt)
    {
        appContext = appCntxt;
    }
    
    public void setBrowserType(BROWSER_TYPE browserType)
    {
        this.bType = browserType;
    }
    
    public BROWSER_TYPE getBrowserType()
    {
        return bType;
    }
    
    public ACTION_TYPE getActionType()
    {
        return aType;
    }
    
    public void setActionType(ACTION_TYPE actType)
    {
        aType = actType;
    }
    
    public void setProtocolType(PROTOCOL_TYPE protocolType){
    	pType = protocolType;
    }
    
    public PROTOCOL_TYPE getProtocolType()
    {
        return pType;
    }
}
