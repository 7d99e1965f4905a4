package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A command that reads a property of its component, and may verify its value.
 */
public class SapGetProperty extends SapVPCommand {

	public SapGetProperty() {
		super();
	}

	public SapGetProperty(String name) {
		super(name, "GP"); //$NON-NLS-1$
	}

	public void setExpectedValue(String value) {
		setSapExpectedValue(value);
	}

	/** Whether the value may be verified as a text searched for. */
	public boolean isSapTextModeEnabled() {
		return getBoolean("sapTextModeEnabled"); //$NON-NLS-1$
	}

	public void setSapTextModeEnabled(boolean enabled) {
		set("sapTextModeEnabled", enabled); //$NON-NLS-1$
	}
}
