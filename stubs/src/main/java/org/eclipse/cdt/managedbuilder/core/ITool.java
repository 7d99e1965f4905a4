/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * a tool of a configuration, with its options.
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface ITool extends IHoldsOptions {

	String getToolCommand();

	void setToolCommand(String command);

	/** The tool's flags for turning input into output, as its command line takes them. */
	String getToolCommandFlagsString(IPath inputFileLocation, IPath outputFileLocation) throws BuildException;

	IResourceInfo getParentResourceInfo();

	String getOutputFlag();

	void setOutputFlag(String flag);
}
