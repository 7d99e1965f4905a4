package com.ibm.rational.test.lt.nextgen.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConfigInfo complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 *
 * <pre>
 * &lt;complexType name="ConfigInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="debug" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="canonicalHostName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ipAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="pollInterval" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="operatingSystem" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="workbenches" type="WorkbenchInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="servers" type="ServerInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @see WorkbenchInfo
 * @see ServerInfo
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (name = "ConfigInfo", propOrder = {
    "debug",
    "canonicalHostName",
    "ipAddress",
    "pollInterval",
    "operatingSystem",
    "workbenches",
    "servers"
})
public class ConfigInfo {

    // propOrder fixes the element order on output and must name every mapped field; a field added
    // without a matching entry makes JAXB reject the class when the context is built. Primitive
    // fields keep their Java defaults when absent from input: debug false, pollInterval 0.
    protected boolean debug;
    // required = true only shapes the generated schema. Without schema validation, input lacking
    // this element unmarshals with the field left null. The same holds for ipAddress and
    // operatingSystem.
    @XmlElement (required = true)
    protected String canonicalHostName;
    @XmlElement (required = true)
    protected String ipAddress;
    // Stored as given; this class applies no range check, so zero or negative values pass through.
    protected int pollInterval;
    @XmlElement (required = true)
    protected String operatingSystem;
    // Both lists start null and are created on first access through their getters. A null or empty
    // list marshals to no elements, matching minOccurs 0.
    protected List<WorkbenchInfo> workbenches;
    protected List<ServerInfo> servers;

    /**
     * Gets the value of the debug property.
     *
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Sets the value of the debug property.
     *
     */
    public void setDebug(boolean value) {
        this.debug = value;
    }

    /**
     * Gets the value of the canonicalHostName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCanonicalHostName() {
        return canonicalHostName;
    }

    /**
     * Sets the value of the canonicalHostName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCanonicalHostName(String value) {
        this.canonicalHostName = value;
    }

    /**
     * Gets the value of the ipAddress property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the pollInterval property.
     *
     */
    public int getPollInterval() {
        return pollInterval;
    }

    /**
     * Sets the value of the pollInterval property.
     *
     */
    public void setPollInterval(int value) {
        this.pollInterval = value;
    }

    /**
     * Gets the value of the operatingSystem property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOperatingSystem() {
        return operatingSystem;
    }

    /**
     * Sets the value of the operatingSystem property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOperatingSystem(String value) {
        this.operatingSystem = value;
    }

    /**
     * Gets the value of the workbenches property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the workbenches property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getWorkbenches().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link WorkbenchInfo }
     *
     *
     */
    public List<WorkbenchInfo> getWorkbenches() {
        // Creating the list here means callers never see null, and additions through the returned
        // reference land in this object.
        if (workbenches == null) {
            workbenches = new ArrayList<WorkbenchInfo>();
        }
        return this.workbenches;
    }

    /**
     * Gets the value of the servers property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the servers property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getServers().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ServerInfo }
     *
     *
     */
    public List<ServerInfo> getServers() {
        // Same lazy creation as getWorkbenches. There is no setter, so replacing the contents
        // means clearing and refilling this list.
        if (servers == null) {
            servers = new ArrayList<ServerInfo>();
        }
        return this.servers;
    }

}
