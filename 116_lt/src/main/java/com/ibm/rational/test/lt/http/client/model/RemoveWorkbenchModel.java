package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The host, and the port when given; both are written in the package namespace because elementFormDefault is
 * QUALIFIED.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemoveWorkbenchModel", propOrder = {
    "host",
    "port"
})
public class RemoveWorkbenchModel {

    @XmlElement(required = true)
    protected String host;
    // absent from a request that names the host only
    protected String port;

    /**
     * Gets the value of the host property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the value of the host property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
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
