package com.ibm.rational.test.lt.core.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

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

	/**
	 * The package of that kind of the browser application that plays web UI tests on devices, as
	 * the mobile core plug-in ships it (<code>browser/&lt;kind&gt;.apk</code>); null when it ships none.
	 */
	public static File getBrowserFile(ApplicationFileKind kind) throws IOException {
		Bundle core = Platform.getBundle("com.ibm.rational.test.lt.core.moeb"); //$NON-NLS-1$
		URL entry = core == null ? null : core.getEntry("browser/" + kind.name() + ".apk"); //$NON-NLS-1$ //$NON-NLS-2$
		return entry == null ? null : new File(FileLocator.toFileURL(entry).getPath());
	}
}
