package com.ibm.rational.test.lt.nextgen.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A workbench that the agent polls for work: its host name and agent port.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkbenchInfo", propOrder = {
    "hostName",
    "port"
})
public class WorkbenchInfo {
    protected String hostName;
    protected int port;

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
}
