// Stand-in for the Hyades/TPTP message event's severity (an EMF enumeration).
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * Three severity literals valued 0, 1 and 2; get gives null for other values.
 */
public final class TPFSeverity extends AbstractEnumerator {
	public static final TPFSeverity INFORMATION_LITERAL = new TPFSeverity(0, "Information"); //$NON-NLS-1$

	public static final TPFSeverity WARNING_LITERAL = new TPFSeverity(1, "Warning"); //$NON-NLS-1$

	public static final TPFSeverity ERROR_LITERAL = new TPFSeverity(2, "Error"); //$NON-NLS-1$

	private TPFSeverity(int value, String name) {
		super(value, name);
	}

	public static TPFSeverity get(int value) {
		return value == 0 ? INFORMATION_LITERAL : value == 1 ? WARNING_LITERAL : value == 2 ? ERROR_LITERAL : null;
	}

	public String getLabel() {
		return getName();
	}
}
