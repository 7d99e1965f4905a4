package com.ibm.rational.test.lt.core.moeb.utils;

import java.util.Locale;

/** Files of applications under test. */
public final class FileUtil {

	/** The extensions of the packages that build chains import: Android, iOS and web UI applications. */
	private static final String[] ORIGINAL_PACKAGE_EXTENSIONS = { ".apk", ".ipa", ".wui" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private FileUtil() {
	}

	/** Whether an extension (with its dot) is one of an application's original package. */
	public static boolean isValidOriginalPackageFileExtension(String extension) {
		if (extension == null)
			return false;
		String e = extension.toLowerCase(Locale.ENGLISH);
		for (String valid : ORIGINAL_PACKAGE_EXTENSIONS)
			if (valid.equals(e))
				return true;
		return false;
	}
}
