package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Single-element type; host is written in the package namespace because elementFormDefault is
 * QUALIFIED.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemoveWorkbenchModel", propOrder = {
    "host"
})
public class RemoveWorkbenchModel {

    @XmlElement(required = true)
    protected String host;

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

}
