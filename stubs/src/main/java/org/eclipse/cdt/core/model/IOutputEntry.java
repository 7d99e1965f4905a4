/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a folder where a project's build writes.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.IPath;

public interface IOutputEntry {

	/** The folder's workspace path. */
	IPath getPath();
}
