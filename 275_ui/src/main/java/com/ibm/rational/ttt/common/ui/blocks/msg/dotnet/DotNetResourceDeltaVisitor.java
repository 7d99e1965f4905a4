/*
 * Walks a workspace resource delta and sets contentChange when the target resource shows up as
 * changed with its content modified. Additions, removals and other resources leave the flag
 * untouched.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.dotnet;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;

/**
 * Resource delta listener. It checks if the resource has changed.
 *
 */
public class DotNetResourceDeltaVisitor implements
		IResourceDeltaVisitor {
	private final IResource target;

	/**
	 * Once set it is never reset, so a fresh visitor is needed for each delta to be checked.
	 */
	public boolean contentChange = false;
	
	public DotNetResourceDeltaVisitor(final IResource resource) {
		this.target = resource;
	} // DotNetResourceDeltaVisitor()

	@Override
	public boolean visit(final IResourceDelta delta) throws CoreException {
		if (this.target.equals(delta.getResource())) {
			switch (delta.getKind()) {
				case IResourceDelta.ADDED:
					break;
				case IResourceDelta.REMOVED:
					break;
				case IResourceDelta.CHANGED:
					if((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
						this.contentChange = true;
					}
					break;
			}
		}
		// Returning true keeps the walk going into children, so the target is found at any depth.
		return true;
	}
} // DotNetResourceDeltaVisitor
