package com.ibm.rational.test.mt.importer.interfaces;

/**
 * Names returned by getImplementerNames are the names getImplementer accepts.
 */
public interface IMTAImportSourceManager 
{
	// Get available implementer names
	public String[] getImplementerNames(String sExtension);
	
	// Create and return a new instance of given implementer by name
	public IMTAImportSource getImplementer(String sImplementerName);
}
