package com.ibm.rational.test.lt.server.fs.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BatchUploadRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BatchUploadRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="requests" type="{com.ibm.rational.test.lt.server.fs.common}CreateTransferRequest" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="uploadServiceUri" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BatchUploadRequest", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "requests",
    "uploadServiceUri"
})
public class BatchUploadRequest {

    // Optional and repeatable in the schema. It stays null until getRequests or unmarshalling
    // fills it.
    protected List<CreateTransferRequest> requests;
    // Marked required in the schema. The setter accepts null, and nothing in this class checks it.
    @XmlElement(required = true)
    protected String uploadServiceUri;

    /**
     * Gets the value of the requests property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the requests property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRequests().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CreateTransferRequest }
     * 
     * 
     */
    public List<CreateTransferRequest> getRequests() {
        // Created on first access, so callers always get a list, and an object with no requests
        // reads as an empty list.
        if (requests == null) {
            requests = new ArrayList<CreateTransferRequest>();
        }
        return this.requests;
    }

    /**
     * Gets the value of the uploadServiceUri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUploadServiceUri() {
        return uploadServiceUri;
    }

    /**
     * Sets the value of the uploadServiceUri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUploadServiceUri(String value) {
        this.uploadServiceUri = value;
    }

}
