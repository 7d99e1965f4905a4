package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This securePort is a String, unlike the int securePort in AgentExecInfoModel, so a value moved
 * between the two needs parsing, and any text is accepted here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentExecSecureModel", propOrder = {
    "securePort"
})
public class AgentExecSecureModel {

    @XmlElement(required = true)
    protected String securePort;

    /**
     * Gets the value of the securePort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecurePort() {
        return securePort;
    }

    /**
     * Sets the value of the securePort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecurePort(String value) {
        this.securePort = value;
    }
}
