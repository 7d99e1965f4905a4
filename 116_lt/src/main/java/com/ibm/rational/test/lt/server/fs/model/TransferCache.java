package com.ibm.rational.test.lt.server.fs.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransferCache complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TransferCache">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cacheValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="cacheScheme" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferCache", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "cacheValue"
})
public class TransferCache {

    // The only child element, required in the schema. The setter accepts null without checking.
    @XmlElement(required = true)
    protected String cacheValue;
    // Carried as an XML attribute, not an element. It is optional and null when absent.
    @XmlAttribute
    protected String cacheScheme;

    /**
     * Gets the value of the cacheValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCacheValue() {
        return cacheValue;
    }

    /**
     * Sets the value of the cacheValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCacheValue(String value) {
        this.cacheValue = value;
    }

    /**
     * Gets the value of the cacheScheme property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCacheScheme() {
        return cacheScheme;
    }

    /**
     * Sets the value of the cacheScheme property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCacheScheme(String value) {
        this.cacheScheme = value;
    }

}
