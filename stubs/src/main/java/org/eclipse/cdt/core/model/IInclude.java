/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): an #include line of a file.
 */
package org.eclipse.cdt.core.model;

public interface IInclude extends ICElement, ISourceReference {

	String getIncludeName();

	boolean isStandard();
}
