// Stand-in for the Hyades/TPTP typed event's type (an EMF enumeration): the start or the stop of
// what the event stands for.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class TPFExecutionType extends AbstractEnumerator {
	public static final TPFExecutionType START_LITERAL = new TPFExecutionType(0, "start"); //$NON-NLS-1$

	public static final TPFExecutionType STOP_LITERAL = new TPFExecutionType(1, "stop"); //$NON-NLS-1$

	private TPFExecutionType(int value, String name) {
		super(value, name);
	}

	/** @return the name shown to the user: the literal, capitalized */
	public String getLabel() {
		return Character.toUpperCase(getName().charAt(0)) + getName().substring(1);
	}

	/** @return the type of that value, null for another value */
	public static TPFExecutionType get(int value) {
		return value == 0 ? START_LITERAL : value == 1 ? STOP_LITERAL : null;
	}
}
