/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a tool's settings can't be read.
 */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}
