package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A command that may verify what it reads: its expected value (a value marked expected), as text
 * or as a regular expression.
 */
public abstract class SapVPCommand extends SapCommand {

	protected SapVPCommand() {
		super();
	}

	protected SapVPCommand(String name, String type) {
		super(name, type);
	}

	public SapCommandElement getSapExpectedElement() {
		return findElement("expectedValue"); //$NON-NLS-1$
	}

	public String getSapExpectedValue() {
		SapCommandElement expected = getSapExpectedElement();
		return expected == null ? null : expected.getSapValue();
	}

	/** Sets the expected value, adding it (as text) when the command has none. */
	public void setSapExpectedValue(String value) {
		SapCommandElement expected = getSapExpectedElement();
		if (expected == null) {
			expected = new SapCommandElement(String.class.getName(), value);
			expected.setExpectedValue(true);
			getElements().add(expected);
		} else {
			expected.setSapValue(value);
		}
	}

	/** The type of the expected value (a string when there is none). */
	public String getSapExpectedType() {
		SapCommandElement expected = getSapExpectedElement();
		return expected == null || expected.getSapType() == null ? String.class.getName() : expected.getSapType();
	}

	public boolean isSapVPEnabled() {
		return getBoolean("sapVPEnabled"); //$NON-NLS-1$
	}

	public void setSapVPEnabled(boolean enabled) {
		set("sapVPEnabled", enabled); //$NON-NLS-1$
	}

	public boolean isSapVPUseRegExp() {
		return getBoolean("sapVPUseRegExp"); //$NON-NLS-1$
	}

	public void setSapVPUseRegExp(boolean use) {
		set("sapVPUseRegExp", use); //$NON-NLS-1$
	}

	public boolean getSapTextMode() {
		return getBoolean("sapTextMode"); //$NON-NLS-1$
	}

	public void setSapTextMode(boolean textMode) {
		set("sapTextMode", textMode); //$NON-NLS-1$
	}
}
