package com.ibm.rational.testrt.model.run;

public interface RunIndex extends com.ibm.rational.testrt.model.testresource.TestResource {
	/**
	 * Live list of suite run entries; no setter, so edit it in place.
	 */
	public org.eclipse.emf.common.util.EList<TestSuiteRunIndex> getValues();

	/**
	 * Live list of the other run entries (a test campaign's runs); edit it in place.
	 */
	public org.eclipse.emf.common.util.EList<RunIndexEntry> getEntries();
}
