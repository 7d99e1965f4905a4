package com.ibm.rational.test.rtw.webgui.execution.playback;

/**
 * The browsers that a web UI test plays back in, by the name that the settings give them.
 */
public enum BrowserInfo {

	CHROME("Chrome", 31), //$NON-NLS-1$
	FIREFOX("Firefox", 21), //$NON-NLS-1$
	INTERNET_EXPLORER("Internet Explorer", 9), //$NON-NLS-1$
	INTERNET_EXPLORER64("Internet Explorer 64", 9), //$NON-NLS-1$
	OPERA("Opera", 0), //$NON-NLS-1$
	SAFARI("Safari", 7), //$NON-NLS-1$
	MICROSOFT_EDGE("Microsoft Edge", 20), //$NON-NLS-1$
	PHANTOMJS("PhantomJS", 0), //$NON-NLS-1$
	CHROME_ANDROID("Chrome Android", 0), //$NON-NLS-1$
	SAFARI_IOS("Safari iOS", 0); //$NON-NLS-1$

	private final String text;
	/** The oldest major version that plays back; 0 takes any. */
	private final int supportedVersion;

	BrowserInfo(String text, int supportedVersion) {
		this.text = text;
		this.supportedVersion = supportedVersion;
	}

	public int getSupportedVersion() {
		return supportedVersion;
	}

	/** Whether the version ("120.0.6099.109") is at least the oldest that plays back. */
	public boolean isSupported(String version) {
		int major = 0;
		if (version != null) {
			try {
				major = Integer.parseInt(version.split("\\.")[0].trim()); //$NON-NLS-1$
			} catch (NumberFormatException e) {
				major = 0;
			}
		}
		return major >= supportedVersion;
	}

	/** The browser of that name, in any case and with spaces around it; null for none. */
	public static BrowserInfo fromString(String text) {
		if (text == null) {
			return null;
		}
		for (BrowserInfo bi : values()) {
			if (bi.text.equalsIgnoreCase(text.trim())) {
				return bi;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return text;
	}
}
