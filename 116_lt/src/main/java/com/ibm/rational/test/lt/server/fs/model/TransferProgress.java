package com.ibm.rational.test.lt.server.fs.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransferProgress complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TransferProgress">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="acked" type="{http://www.w3.org/2001/XMLSchema}long" default="0" minOccurs="0"/>
 *         &lt;element name="state" type="{com.ibm.rational.test.lt.server.fs.common}ProgressState" default="OPENED_NEW"/>
 *         &lt;element name="customs" type="{com.ibm.rational.test.lt.server.fs.common}CustomStat" form="qualified"/>
 *         &lt;element name="length" type="{http://www.w3.org/2001/XMLSchema}long" default="-1" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferProgress", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "acked",
    "state",
    "customs",
    "length"
})
public class TransferProgress {

    // Primitive, so acked is always marshalled and starts at 0 in a new object.
    @XmlElement(defaultValue = "0")
    protected long acked;
    // Required, but the field starts null; the OPENED_NEW default is schema metadata and is not
    // assigned in Java.
    @XmlElement(required = true, defaultValue = "OPENED_NEW")
    protected ProgressState state;
    // Required, yet nothing here fills it; a new object has null customs until setCustoms is
    // called.
    @XmlElement(required = true)
    protected CustomStat customs;
    // Primitive, so a new object has length 0 rather than the schema default of -1; callers who
    // mean -1 must set it explicitly.
    @XmlElement(defaultValue = "-1")
    protected long length;

    /**
     * Gets the value of the acked property.
     * 
     */
    public long getAcked() {
        return acked;
    }

    /**
     * Sets the value of the acked property.
     * 
     */
    public void setAcked(long value) {
        this.acked = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link ProgressState }
     *     
     */
    public ProgressState getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProgressState }
     *     
     */
    public void setState(ProgressState value) {
        this.state = value;
    }

    /**
     * Gets the value of the customs property.
     * 
     * @return
     *     possible object is
     *     {@link CustomStat }
     *     
     */
    public CustomStat getCustoms() {
        return customs;
    }

    /**
     * Sets the value of the customs property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomStat }
     *     
     */
    public void setCustoms(CustomStat value) {
        this.customs = value;
    }

    /**
     * Gets the value of the length property.
     * 
     */
    public long getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     */
    public void setLength(long value) {
        this.length = value;
    }

}
