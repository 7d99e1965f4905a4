package com.ibm.rational.test.lt.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExecSecureModel complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExecSecureModel">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="securePort" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecSecureModel", propOrder = {
    "securePort"
})
public class ExecSecureModel {

    // This is the only element of the type, and the port is held as text with no range or format
    // checked here. The class has no root element annotation, so instances are wrapped with
    // ObjectFactory.createExecSecureModel(value) before marshalling.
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
