package com.ibm.rational.test.lt.core.sap.models;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTOptionsImpl;

/**
 * The SAP options of a test, among its options: how the SAP GUI shows during playback (its
 * iconify mode: 0 none, 1 the next windows, 2 all), whether the last screen stays, and whether the
 * screens take the title that the SAP GUI shows. Unset, each is off (0 / false).
 */
public class SapOptions extends LTOptionsImpl {

	private static final String P_ICONIFY = "sapIconify"; //$NON-NLS-1$
	private static final String P_KEEP_SCREEN = "sapKeepScreen"; //$NON-NLS-1$
	private static final String P_USE_ACTUAL_SCREEN_TITLE = "sapUseActualScreenTitle"; //$NON-NLS-1$

	public SapOptions() {
		super();
		setType(getClass().getName());
	}

	private String value(String key) {
		try {
			return getStringProperty(key);
		} catch (IllegalArgumentException e) { // not set
			return null;
		}
	}

	public int getOptionIconify() {
		String v = value(P_ICONIFY);
		return v == null ? 0 : Integer.parseInt(v);
	}

	public void setOptionIconify(int iconify) {
		setProperty(P_ICONIFY, iconify);
	}

	public boolean getOptionKeepScreen() {
		return Boolean.parseBoolean(value(P_KEEP_SCREEN));
	}

	public void setOptionKeepScreen(boolean keepScreen) {
		setProperty(P_KEEP_SCREEN, keepScreen);
	}

	public boolean getOptionUseActualScreenTitle() {
		return Boolean.parseBoolean(value(P_USE_ACTUAL_SCREEN_TITLE));
	}

	public void setOptionUseActualScreenTitle(boolean useActualScreenTitle) {
		setProperty(P_USE_ACTUAL_SCREEN_TITLE, useActualScreenTitle);
	}
}
