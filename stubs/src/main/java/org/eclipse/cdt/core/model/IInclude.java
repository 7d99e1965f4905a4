/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): an #include line of a file.
 */
package org.eclipse.cdt.core.model;

public interface IInclude extends ICElement, ISourceReference {

	String getIncludeName();

	boolean isStandard();

	/** Whether the file is named in quotes ("x.h"), not in angle brackets. */
	boolean isLocal();

	/** The place in the file system of the file included: beside the including file, else in its project; null when it is not found. */
	String getFullFileName();
}
