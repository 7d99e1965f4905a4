package com.ibm.rational.test.lt.workspace.model;

import org.eclipse.core.resources.IFile;

/**
 * A file of the test workspace model, with the metadata its contributors gave it.
 */
public interface ITestFile extends ITestResource {

	IFile getFile();

	/** @return the resource type, or null when no contributor recognized the file */
	String getResourceType();

	/** @return the resource type the file name suggests, even for a missing file */
	String getTheoreticalType();

	String getVersion();

	String getProperty(String name);
}
