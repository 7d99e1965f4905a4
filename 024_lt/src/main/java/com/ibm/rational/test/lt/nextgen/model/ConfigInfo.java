package com.ibm.rational.test.lt.nextgen.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ConfigInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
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
 *         &lt;element name="workbenches" type="{http://www.example.org/MajordomoConfiguration}WorkbenchInfo" maxOccurs="unbounded"/>
 *         &lt;element name="servers" type="{http://www.example.org/MajordomoConfiguration}ServerInfo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigInfo", propOrder = {
    "debug",
    "canonicalHostName",
    "ipAddress",
    "pollInterval",
    "operatingSystem",
    "workbenches",
    "servers"
})
public class ConfigInfo {

    protected boolean debug;
    @XmlElement(required = true)
    protected String canonicalHostName;
    @XmlElement(required = true)
    protected String ipAddress;
    protected int pollInterval;
    @XmlElement(required = true)
    protected String operatingSystem;
    protected List<WorkbenchInfo> workbenches;
    protected List<ServerInfo> servers;

    /**
	 * Gets the debug logging flag.
	 * 
	 * @return possible object is
	 *         {@link Boolean }
	 *     
	 */
    public boolean isDebug() {
        return debug;
    }

    /**
	 * Sets the debug logging flag.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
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
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the workbenches property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getWorkbenches().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link WorkbenchInfo }
	 * 
	 * 
	 */
    public List<WorkbenchInfo> getWorkbenches() {
        if (workbenches == null) {
            workbenches = new ArrayList<WorkbenchInfo>();
        }
        return this.workbenches;
    }

    /**
	 * Gets the value of the servers property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the servers property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getServers().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ServerInfo }
	 * 
	 * 
	 */
    public List<ServerInfo> getServers() {
        if (servers == null) {
            servers = new ArrayList<ServerInfo>();
        }
        return this.servers;
    }

}
