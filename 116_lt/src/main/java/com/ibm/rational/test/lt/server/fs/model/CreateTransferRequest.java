package com.ibm.rational.test.lt.server.fs.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateTransferRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CreateTransferRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="agentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="headers" type="{com.ibm.rational.test.lt.server.fs.common}Property" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="entry" type="{com.ibm.rational.test.lt.server.fs.common}TransferEntry"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateTransferRequest", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "version",
    "agentId",
    "headers",
    "entry"
})
public class CreateTransferRequest {

    // Element order on the wire is fixed by propOrder: version, agentId, headers, entry.
    // UploadManager sends "1.0" here.
    @XmlElement(required = true)
    protected String version;
    @XmlElement(required = true)
    protected String agentId;
    // Optional, repeatable Property elements. Null until getHeaders creates the list or
    // unmarshalling fills it.
    protected List<Property> headers;
    @XmlElement(required = true)
    protected TransferEntry entry;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the agentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgentId() {
        return agentId;
    }

    /**
     * Sets the value of the agentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgentId(String value) {
        this.agentId = value;
    }

    /**
     * Gets the value of the headers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the headers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHeaders().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Property }
     * 
     * 
     */
    public List<Property> getHeaders() {
        // Created on first access. Adding to the returned list changes what is marshalled, because
        // no copy is made here.
        if (headers == null) {
            headers = new ArrayList<Property>();
        }
        return this.headers;
    }

    /**
     * Gets the value of the entry property.
     * 
     * @return
     *     possible object is
     *     {@link TransferEntry }
     *     
     */
    public TransferEntry getEntry() {
        return entry;
    }

    /**
     * Sets the value of the entry property.
     * 
     * @param value
     *     allowed object is
     *     {@link TransferEntry }
     *     
     */
    public void setEntry(TransferEntry value) {
        // Required in the schema. UploadManager sends exactly one ENTITY entry with remote URI
        // "/".
        this.entry = value;
    }

}
