package com.ibm.rational.test.lt.recorder.http.appadapters;

/**
 * The preferences of Firefox's default profile (~/.mozilla/firefox; %APPDATA%\Mozilla\Firefox on
 * Windows), as MozillaPrefs reads and changes them, with the "firefox" names of the prefs files'
 * paths that FirefoxAdapter restores. Firefox rewrites prefs.js while it runs: a running Firefox
 * (its profile locked) keeps the recorder from changing them (-10).
 */
public class FirefoxPrefs extends MozillaPrefs {

	public String firefoxDefaultPrefsPath = ""; //$NON-NLS-1$
	public String firefoxUserPrefsPath = ""; //$NON-NLS-1$
	public String firefoxDefaultPrefsPathDir = ""; //$NON-NLS-1$
	public String firefoxUserPrefsPathDir = ""; //$NON-NLS-1$

	/** Finds the profile's prefs files, for the cleanup that restores them. */
	public FirefoxPrefs() {
		super("firefox", "Firefox"); //$NON-NLS-1$ //$NON-NLS-2$
		locate();
	}

	/** See MozillaPrefs(int, boolean). */
	public FirefoxPrefs(int recorderPort, boolean setRecorderProxy) {
		super("firefox", "Firefox"); //$NON-NLS-1$ //$NON-NLS-2$
		setUp(recorderPort, setRecorderProxy);
	}

	boolean locate() {
		boolean found = super.locate();
		firefoxDefaultPrefsPath = mozillaDefaultPrefsPath;
		firefoxUserPrefsPath = mozillaUserPrefsPath;
		firefoxDefaultPrefsPathDir = mozillaDefaultPrefsPathDir;
		firefoxUserPrefsPathDir = mozillaUserPrefsPathDir;
		return found;
	}

	String originalDefaultPrefsName() {
		return "FirefoxOriginalDefaultPrefs.js"; //$NON-NLS-1$
	}

	String originalUserPrefsName() {
		return "FirefoxOriginalUserPrefs.js"; //$NON-NLS-1$
	}

	boolean checkBrowserInUse() {
		return true;
	}
}
