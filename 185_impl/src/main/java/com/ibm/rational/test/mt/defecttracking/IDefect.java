package com.ibm.rational.test.mt.defecttracking;

/**
 * A defect of a defect tracker that a manual test step refers to: the tracker (provider) and its
 * location, the defect's record type, its internal ID (by which it is read back) and the ID shown.
 */
public interface IDefect {

	public String getProvider();

	public String getLocation();

	public String getRecordType();

	public String getInternalID();

	public String getVisibleID();
}
