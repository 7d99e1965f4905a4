/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a compiler or a linker.
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface ITool {

	String getId();

	String getToolCommand();

	void setToolCommand(String command);

	/** The tool's flags for turning input into output, as its command line takes them. */
	String getToolCommandFlagsString(IPath inputFileLocation, IPath outputFileLocation) throws BuildException;
}
