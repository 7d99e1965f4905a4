package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * The verification point of a screen's title: the expected title, as text or as a regular
 * expression; kept in the screen.
 */
public class SapVPScreenTitle {
	private final SapScreen screen;

	SapVPScreenTitle(SapScreen screen) {
		this.screen = screen;
	}

	/** Whether the screen's title is verified. */
	public boolean isEnabled() {
		return screen.getBoolean("sapVPScreenTitleEnabled"); //$NON-NLS-1$
	}

	public String getTitle() {
		return screen.getString("sapVPTitle"); //$NON-NLS-1$
	}

	public void setTitle(String title) {
		screen.set("sapVPTitle", title); //$NON-NLS-1$
	}

	public boolean isUseRegExp() {
		return screen.getBoolean("sapVPUseRegExp"); //$NON-NLS-1$
	}

	public void setUseRegExp(boolean use) {
		screen.set("sapVPUseRegExp", use); //$NON-NLS-1$
	}

	/** The title as a regular expression. */
	public String getRegExp() {
		return getTitle();
	}

	/** The text that the verification point shows: the expected title. */
	public String getVPString() {
		return getTitle();
	}
}
