package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A command that sets a property of its component to its value.
 */
public class SapSetProperty extends SapCommand {

	public SapSetProperty() {
		super();
	}

	public SapSetProperty(String name) {
		super(name, "SP"); //$NON-NLS-1$
	}

	/** The value set, or null. */
	public SapCommandElement getSapPropertyElement() {
		for (Object e : getElements()) {
			if (e instanceof SapCommandElement) {
				return (SapCommandElement) e;
			}
		}
		return null;
	}

	/** Whether the value set is a password: the text of a password field. */
	public boolean isSapPassword() {
		return eContainer() instanceof SapEvent && ((SapEvent) eContainer()).isSapPassword() && "text".equals(getSapName()); //$NON-NLS-1$
	}

	/** Whether the value is a password that is still to be given (empty, or only stars). */
	public boolean passwordIsNotSet() {
		if (!isSapPassword()) {
			return false;
		}
		SapCommandElement value = getSapPropertyElement();
		String text = value == null ? null : value.getSapValue();
		return text == null || text.length() == 0 || SapCommandElement.isStarifiedString(text);
	}
}
