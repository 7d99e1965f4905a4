// Stand-in for the Hyades/TPTP invocation event's status (an EMF enumeration): whether the invoked
// test could be run.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class TPFInvocationStatus extends AbstractEnumerator {
	public static final TPFInvocationStatus FAILED_LITERAL = new TPFInvocationStatus(0, "Failed"); //$NON-NLS-1$

	public static final TPFInvocationStatus SUCCEEDED_LITERAL = new TPFInvocationStatus(1, "Succeeded"); //$NON-NLS-1$

	/** The names that callers give the two statuses. */
	public static final TPFInvocationStatus UNSUCCESSFUL_LITERAL = FAILED_LITERAL, SUCCESSFUL_LITERAL = SUCCEEDED_LITERAL;

	private TPFInvocationStatus(int value, String name) {
		super(value, name);
	}

	public static TPFInvocationStatus get(int value) {
		return value == 0 ? FAILED_LITERAL : value == 1 ? SUCCEEDED_LITERAL : null;
	}

	public String getLabel() {
		return getName();
	}
}
