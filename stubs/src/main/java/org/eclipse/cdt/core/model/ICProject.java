/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a project with the C or C++ nature.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface ICProject extends ICContainer {

	IProject getProject();

	IBinaryContainer getBinaryContainer() throws CModelException;

	/** Walks this project, its folders and their files, depth first. */
	void accept(ICElementVisitor visitor) throws CoreException;

	/** The element of the file at a path relative to the project (or a workspace path); null if none. */
	ICElement findElement(IPath path) throws CModelException;

	/** The folders where the build writes: the configuration's folder ("Debug"). */
	IOutputEntry[] getOutputEntries() throws CModelException;

	/** The folders outside the project whose headers its files include: none in the stand-in, whose projects set no include path. */
	IIncludeReference[] getIncludeReferences() throws CModelException;
}
