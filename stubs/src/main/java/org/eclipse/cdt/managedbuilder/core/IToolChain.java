/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): the tools of a configuration.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain {

	ITool[] getTools();
}
