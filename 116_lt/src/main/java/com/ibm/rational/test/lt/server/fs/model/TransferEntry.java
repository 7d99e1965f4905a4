package com.ibm.rational.test.lt.server.fs.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransferEntry complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TransferEntry">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remoteURI" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="size" type="{http://www.w3.org/2001/XMLSchema}long" default="-1" minOccurs="0"/>
 *         &lt;element name="cache" type="{com.ibm.rational.test.lt.server.fs.common}TransferCache" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="properties" type="{com.ibm.rational.test.lt.server.fs.common}Property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="entryType" type="{com.ibm.rational.test.lt.server.fs.common}EntryType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferEntry", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "remoteURI",
    "size",
    "cache",
    "name",
    "properties"
})
public class TransferEntry {

    // FIELD access means JAXB reads and writes these fields directly, so getter defaults such as
    // the "ENTITY" fallback for entryType never reach the XML.
    protected String remoteURI;
    // The -1 default exists only as schema metadata; the Java field starts null, and getSize
    // returns null until a size is set.
    @XmlElement(defaultValue = "-1")
    protected Long size;
    protected TransferCache cache;
    protected String name;
    // Left null until getProperties is first called, so an entry that never touched its properties
    // carries no list at all.
    protected List<Property> properties;
    @XmlAttribute
    protected String entryType;

    /**
     * Gets the value of the remoteURI property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemoteURI() {
        return remoteURI;
    }

    /**
     * Sets the value of the remoteURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemoteURI(String value) {
        this.remoteURI = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setSize(Long value) {
        this.size = value;
    }

    /**
     * Gets the value of the cache property.
     * 
     * @return
     *     possible object is
     *     {@link TransferCache }
     *     
     */
    public TransferCache getCache() {
        return cache;
    }

    /**
     * Sets the value of the cache property.
     * 
     * @param value
     *     allowed object is
     *     {@link TransferCache }
     *     
     */
    public void setCache(TransferCache value) {
        this.cache = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the properties property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the properties property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Property }
     * 
     * 
     */
    public List<Property> getProperties() {
        // Lazily creating the list means callers never get null and can add straight to it; the
        // list created here is the one that gets marshalled.
        if (properties == null) {
            properties = new ArrayList<Property>();
        }
        return this.properties;
    }

    /**
     * Gets the value of the entryType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntryType() {
        // A null field reads as "ENTITY" but stays null, so the attribute is left out of the XML
        // while every reader still sees ENTITY.
        if (entryType == null) {
            return "ENTITY";
        } else {
            return entryType;
        }
    }

    /**
     * Sets the value of the entryType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntryType(String value) {
        // Passing null does not clear the type for readers; getEntryType then reports "ENTITY"
        // again.
        this.entryType = value;
    }

}
