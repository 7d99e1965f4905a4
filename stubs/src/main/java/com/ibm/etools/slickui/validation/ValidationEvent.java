/*
 * Stand-in for the project-wizard framework's (host's) validation event: a page's validation state,
 * which the host's listeners read (none here).
 */
package com.ibm.etools.slickui.validation;

import org.eclipse.core.runtime.IStatus;

public class ValidationEvent {

	public ValidationEvent(IStatus status) {
	}
}
