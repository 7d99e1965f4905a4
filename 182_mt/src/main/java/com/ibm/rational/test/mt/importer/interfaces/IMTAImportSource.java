package com.ibm.rational.test.mt.importer.interfaces;

/**
 * Documents are walked in order: getFirstDocumentNode, then getNextDocumentNode repeatedly;
 * getCurrentDocumentPath names the document last returned by either.
 */
public interface IMTAImportSource
{
	// Get implementer name
	public String getName();
	// Get implementer description
	public String getDescription();
	
	// Initialize the import source
	public int Initialize(IMTAImportSourceConfigSettings config);
	
	// Destroy the import source
	public int Destroy();
	
	// Get the root of the first test case document
	public IMTAImportNode getFirstDocumentNode();
	// Get the root of the next test case document
	public IMTAImportNode getNextDocumentNode();
	// Returns the path of the document currently returned by "getFirstDocumentNode"  or "getNextDocumentNode"
	public String getCurrentDocumentPath();
	
	// Get the last error as a String
	public String getLastError();
}
