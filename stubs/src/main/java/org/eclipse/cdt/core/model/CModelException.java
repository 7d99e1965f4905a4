/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a failure to read an element.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class CModelException extends CoreException {

	private static final long serialVersionUID = 1L;

	public CModelException(IStatus status) {
		super(status);
	}

	public CModelException(CoreException e) {
		super(e.getStatus());
	}
}
