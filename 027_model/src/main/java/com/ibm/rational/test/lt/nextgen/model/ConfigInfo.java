package com.ibm.rational.test.lt.nextgen.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ConfigInfo complex type.
 * 
 * <p>
 * Its content is the sequence debug, canonicalHostName, ipAddress, pollInterval and workbenches.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigInfo", propOrder = { "debug", "canonicalHostName", "ipAddress", "pollInterval", "workbenches" })
public class ConfigInfo {

	// Field names must match the propOrder entries; renaming one without updating propOrder makes
	// JAXB context creation fail.
	protected boolean debug;
	// Required only in the schema; the field stays null until set or unmarshalled.
	@XmlElement(required = true)
	protected String canonicalHostName;
	@XmlElement(required = true)
	protected String ipAddress;
	// Primitive, so an absent element leaves 0, indistinguishable from an explicit 0.
	protected int pollInterval;
	// Without a wrapper annotation, each item is written as its own repeated workbenches element.
	protected List<WorkbenchInfo> workbenches;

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
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCanonicalHostName() {
		return canonicalHostName;
	}

	/**
	 * Sets the value of the canonicalHostName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCanonicalHostName(String value) {
		this.canonicalHostName = value;
	}

	/**
	 * Gets the value of the ipAddress property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Sets the value of the ipAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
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
	 * Gets the value of the workbenches property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the workbenches property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWorkbenches().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link WorkbenchInfo }
	 * 
	 * 
	 */
	public List<WorkbenchInfo> getWorkbenches() {
		// Created lazily so callers never see null, even when unmarshalled XML had no workbenches
		// elements; callers add to this live list since there is no setter.
		if (workbenches == null) {
			workbenches = new ArrayList<WorkbenchInfo>();
		}
		return this.workbenches;
	}

}
