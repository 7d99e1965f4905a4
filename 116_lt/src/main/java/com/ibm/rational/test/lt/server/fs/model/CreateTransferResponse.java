package com.ibm.rational.test.lt.server.fs.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateTransferResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CreateTransferResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="headers" type="{com.ibm.rational.test.lt.server.fs.common}Property" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="postToUri" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="controlUri" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="transferId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="logToUri" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateTransferResponse", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "headers",
    "postToUri",
    "controlUri",
    "transferId",
    "logToUri",
    "version"
})
public class CreateTransferResponse {

    // Optional headers come first in the element order, before the required URIs.
    protected List<Property> headers;
    // Path that UploadManager joins to the service's scheme, host and port to POST file chunks.
    @XmlElement(required = true)
    protected String postToUri;
    // Path that UploadManager polls with GET. Each reply is parsed as TransferProgress and drives
    // the chunk loop.
    @XmlElement(required = true)
    protected String controlUri;
    // Required in the schema, like logToUri and version. Setters still accept null.
    @XmlElement(required = true)
    protected String transferId;
    @XmlElement(required = true)
    protected String logToUri;
    @XmlElement(required = true)
    protected String version;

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
        // Created on first access, so a response without headers reads as an empty list rather
        // than null.
        if (headers == null) {
            headers = new ArrayList<Property>();
        }
        return this.headers;
    }

    /**
     * Gets the value of the postToUri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostToUri() {
        return postToUri;
    }

    /**
     * Sets the value of the postToUri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostToUri(String value) {
        this.postToUri = value;
    }

    /**
     * Gets the value of the controlUri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getControlUri() {
        return controlUri;
    }

    /**
     * Sets the value of the controlUri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setControlUri(String value) {
        this.controlUri = value;
    }

    /**
     * Gets the value of the transferId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransferId() {
        return transferId;
    }

    /**
     * Sets the value of the transferId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransferId(String value) {
        this.transferId = value;
    }

    /**
     * Gets the value of the logToUri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogToUri() {
        return logToUri;
    }

    /**
     * Sets the value of the logToUri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogToUri(String value) {
        this.logToUri = value;
    }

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

}
