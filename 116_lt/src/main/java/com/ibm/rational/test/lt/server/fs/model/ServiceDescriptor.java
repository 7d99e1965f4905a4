package com.ibm.rational.test.lt.server.fs.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ServiceDescriptor complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ServiceDescriptor">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="serviceUri" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="customs" type="{com.ibm.rational.test.lt.server.fs.common}Property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceDescriptor", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "serviceUri",
    "customs"
})
public class ServiceDescriptor {

    // Required in the schema and written before customs. The setter accepts null without checking.
    @XmlElement(required = true)
    protected String serviceUri;
    // Optional, repeatable Property elements. Null until getCustoms creates the list or
    // unmarshalling fills it.
    protected List<Property> customs;

    /**
     * Gets the value of the serviceUri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceUri() {
        return serviceUri;
    }

    /**
     * Sets the value of the serviceUri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceUri(String value) {
        this.serviceUri = value;
    }

    /**
     * Gets the value of the customs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustoms().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Property }
     * 
     * 
     */
    public List<Property> getCustoms() {
        // Created on first access, so a descriptor with no custom properties reads as an empty
        // list.
        if (customs == null) {
            customs = new ArrayList<Property>();
        }
        return this.customs;
    }

}
