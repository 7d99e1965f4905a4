// Stand-in for the Hyades/TPTP test profile verdict (an EMF enumeration): pass, fail, inconclusive,
// error.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class TPFVerdict extends AbstractEnumerator {
	public static final TPFVerdict INCONCLUSIVE_LITERAL = new TPFVerdict(0, "inconclusive"); //$NON-NLS-1$

	public static final TPFVerdict PASS_LITERAL = new TPFVerdict(1, "pass"); //$NON-NLS-1$

	public static final TPFVerdict FAIL_LITERAL = new TPFVerdict(2, "fail"); //$NON-NLS-1$

	public static final TPFVerdict ERROR_LITERAL = new TPFVerdict(3, "error"); //$NON-NLS-1$

	private TPFVerdict(int value, String name) {
		super(value, name);
	}

	/** @return the verdict of that value, null for another value */
	public static TPFVerdict get(int value) {
		for (TPFVerdict v : new TPFVerdict[] { INCONCLUSIVE_LITERAL, PASS_LITERAL, FAIL_LITERAL, ERROR_LITERAL })
			if (v.getValue() == value)
				return v;
		return null;
	}

	/** @return the name shown to the user: the literal, capitalized */
	public String getLabel() {
		return Character.toUpperCase(getName().charAt(0)) + getName().substring(1);
	}
}
