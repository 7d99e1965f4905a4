/*
 * Holds the five strings that identify a record on a change-request provider: the provider, its
 * location, the record type, and the record's internal and visible ids. The values are fixed at
 * construction and each getter returns one of them.
 */
package com.ibm.rational.test.mt.defecttracking.impl;

import com.ibm.rational.test.mt.defecttracking.IDefect;

/**
 * A record of the change-request server that a manual test step refers to.
 */
public class Defect implements IDefect {
	private final String provider;
	private final String location;
	private final String recordType;
	private final String internalID;
	private final String visibleID;

	/**
	 * No argument is checked, so a null is stored and later returned as given.
	 */
	public Defect(String provider, String location, String recordType, String internalID, String visibleID) {
		this.provider = provider;
		this.location = location;
		this.recordType = recordType;
		this.internalID = internalID;
		this.visibleID = visibleID;
	}

	public String getProvider() {
		return provider;
	}

	public String getLocation() {
		return location;
	}

	public String getRecordType() {
		return recordType;
	}

	public String getInternalID() {
		return internalID;
	}

	public String getVisibleID() {
		return visibleID;
	}
}
