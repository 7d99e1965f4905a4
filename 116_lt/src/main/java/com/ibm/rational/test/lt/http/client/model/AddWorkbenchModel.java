package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Details of an "addworkbench" work request: the workbench host and port that an agent adds to its
 * configuration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddWorkbenchModel", propOrder = {
    "host",
    "port"
})
public class AddWorkbenchModel {
    @XmlElement(required = true)
    protected String host;
    @XmlElement(required = true)
    protected String port;

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String value) {
        this.port = value;
    }
}
