package com.ibm.rational.test.lt.nextgenagent.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One workbench that the majordomo asks for work: its host name, port and whether it is reached
 * over https.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkbenchInfo", propOrder = {
    "hostName",
    "port",
    "secure"
})
public class WorkbenchInfo {
    protected String hostName;
    protected int port;
    protected boolean secure;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String value) {
        this.hostName = value;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int value) {
        this.port = value;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean value) {
        this.secure = value;
    }
}
