/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): one build configuration.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {

	String getName();

	IToolChain getToolChain();

	/** The tool that takes files of the given extension; null when none does. */
	ITool getToolFromInputExtension(String sourceExtension);
}
