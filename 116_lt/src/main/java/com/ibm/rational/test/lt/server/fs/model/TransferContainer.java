package com.ibm.rational.test.lt.server.fs.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransferContainer complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TransferContainer">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="virtualName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="entries" type="{com.ibm.rational.test.lt.server.fs.common}TransferEntry" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferContainer", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "virtualName",
    "entries"
})
public class TransferContainer {

    // Required in the schema and written before the entries.
    @XmlElement(required = true)
    protected String virtualName;
    // Optional, repeatable TransferEntry elements. ObjectFactory roots this type as
    // TransferManifest.
    protected List<TransferEntry> entries;

    /**
     * Gets the value of the virtualName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVirtualName() {
        return virtualName;
    }

    /**
     * Sets the value of the virtualName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVirtualName(String value) {
        this.virtualName = value;
    }

    /**
     * Gets the value of the entries property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the entries property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEntries().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TransferEntry }
     * 
     * 
     */
    public List<TransferEntry> getEntries() {
        // Created on first access, so a container with no entries reads as an empty list, and
        // additions go straight into the marshalled content.
        if (entries == null) {
            entries = new ArrayList<TransferEntry>();
        }
        return this.entries;
    }

}
