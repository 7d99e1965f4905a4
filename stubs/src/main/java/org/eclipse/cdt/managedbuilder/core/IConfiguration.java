/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * a build configuration of a project: its tools and what it builds.
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;

public interface IConfiguration extends IBuildObject {

	IToolChain getToolChain();

	/** The tool that takes files of the given extension; null when none does. */
	ITool getToolFromInputExtension(String sourceExtension);

	ITool[] getTools();

	/** The tools whose id is, or extends, the given one. */
	ITool[] getToolsBySuperClassId(String id);

	/** The project. */
	IResource getOwner();

	String getArtifactName();

	String getArtifactExtension();

	void setArtifactExtension(String extension);

	IBuildPropertyValue getBuildArtefactType();
}
