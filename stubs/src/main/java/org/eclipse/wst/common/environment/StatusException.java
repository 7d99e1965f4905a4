/*
 * Stand-in for WST's command environment (org.eclipse.wst.common.environment, which Maven Central
 * lacks): thrown when a reported status stops the work.
 */
package org.eclipse.wst.common.environment;

import org.eclipse.core.runtime.IStatus;

public class StatusException extends Exception {
	private static final long serialVersionUID = 1L;

	public StatusException(IStatus status) {
		super(status.getMessage());
	}
}
