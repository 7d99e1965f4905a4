package com.ibm.rational.test.lt.core.moeb;

/** The operating system that the program runs on, as the reports name it. */
public final class OperatingSystem {

	private OperatingSystem() {
	}

	public static String getCurrentName() {
		return System.getProperty("os.name"); //$NON-NLS-1$
	}

	public static String getCurrentVersion() {
		return System.getProperty("os.version"); //$NON-NLS-1$
	}

	/** Windows 11, which older Java versions name "Windows 10" with a build from 22000. */
	public static boolean isWindows11() {
		String name = getCurrentName();
		if ("Windows 11".equals(name)) { //$NON-NLS-1$
			return true;
		}
		if (!"Windows 10".equals(name)) { //$NON-NLS-1$
			return false;
		}
		String[] version = getCurrentVersion().split("\\."); //$NON-NLS-1$
		try {
			return version.length > 2 && Integer.parseInt(version[2]) >= 22000;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
