/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a walk over a project's elements.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.CoreException;

public interface ICElementVisitor {

	/** Answers whether the walk goes down into the element's children. */
	boolean visit(ICElement element) throws CoreException;
}
