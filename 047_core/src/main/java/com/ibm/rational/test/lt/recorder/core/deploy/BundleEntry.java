package com.ibm.rational.test.lt.recorder.core.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * A entry containing bundle classpath information
 */
public final class BundleEntry implements IEntry {

	/**
	 * Each suffix names an optional translation fragment "<bundle>.<suffix>" whose jar is
	 * "<suffix>.jar". For example, "a.b" with "nl1" looks up bundle "a.b.nl1" and the entry
	 * "nl1.jar".
	 */
	private static String[] TRANSLATION_SUFFIXES = { "nl1", "nl2", "nl2a" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private final String bundleName;
	private final String jarName;

	public BundleEntry(String bundleName) {
		this.bundleName = bundleName;
		this.jarName = ""; //$NON-NLS-1$
	}

	public BundleEntry(String bundleName, String jarName) {
		this.bundleName = bundleName;
		this.jarName = jarName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.recorder.core.deploy.IEntry#toLocations()
	 */
	public List<String> toLocations() {
		ArrayList<String> ret = new ArrayList<String>();
		// The main bundle is added first, so it comes before its translation fragments on the
		// classpath. Its absence is logged as an error.
		addToClasspathBundleEntry(ret, bundleName, jarName, false);
		for (String suffix : TRANSLATION_SUFFIXES) {
			addToClasspathBundleEntry(ret, bundleName + "." + suffix, suffix //$NON-NLS-1$
					+ ".jar", true); //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * Adds an entry referring to an Eclipse plug-in to the classpath.
	 * 
	 * @param classpath
	 *            the classpath in construction
	 * @param bundleName
	 *            the Eclipse plugin bundle name
	 * @param entry
	 *            What part of the bundle to consider. If omitted (empty
	 *            string), the bundle itself is used (either binary -if any- or
	 *            compressed). If provided, a target JAR must exist into the
	 *            Eclipse plug-in bundle.
	 * @param isTranslationBundle
	 *            whether the bundle is an optional translation fragment
	 */
	private static void addToClasspathBundleEntry(List<String> classpath,
			String bundleName, String entry, boolean isTranslationBundle) {
		Bundle bundle = Platform.getBundle(bundleName);
		if (bundle == null) {
			// A missing translation bundle is not considered as an error
			if (!isTranslationBundle) {
				RecorderLog.logError(NLS.bind("Bundle not found: {0}", bundleName)); //$NON-NLS-1$
			}
			return;
		}

		URL jarUrl = resolve(bundle, entry);
		// A "bin" folder in the bundle takes precedence over the entry
		URL binUrl = resolve(bundle, "bin"); //$NON-NLS-1$
		if (binUrl != null) {
			jarUrl = binUrl;
		}
		if (jarUrl == null) {
			// A missing translation entry falls back to the bundle itself
			// and is not considered as an error
			if (isTranslationBundle && !entry.isEmpty()) {
				// Retries with the empty entry, which resolves the fragment itself. Entry is then
				// empty, so this recurses only once; if that also fails, the error is logged.
				addToClasspathBundleEntry(classpath, bundleName, "", true); //$NON-NLS-1$
			} else {
				RecorderLog.logError(NLS.bind("Unable to resolve classpath for bundle {0}", bundleName)); //$NON-NLS-1$
			}
			return;
		}
		if ("jar".equals(jarUrl.getProtocol())) { //$NON-NLS-1$
			try {
				// The file part of a jar URL is the inner URL plus "!/". For example,
				// "jar:file:/C:/x.jar!/" becomes "file:/C:/x.jar!/", whose file part is
				// "/C:/x.jar!/".
				jarUrl = new URL(jarUrl.getFile());
			} catch (MalformedURLException e) {
				RecorderLog.logError(e);
				return;
			}
			String file = jarUrl.getFile();
			if (file.endsWith("!/")) { //$NON-NLS-1$
				file = file.substring(0, file.length() - 2);
			}
			// A path with a drive letter, such as "/C:/x.jar", becomes "C:/x.jar". Paths without a
			// colon at index 2 keep their leading slash.
			if (file.startsWith("/") && file.length() > 2 //$NON-NLS-1$
					&& file.charAt(2) == ':') {
				file = file.substring(1);
			}
			classpath.add(file);
		} else {
			// the jar is not a jar. It should be a folder so I parse the file
			// part and keep this path and remove the initial / if applicable
			String file = jarUrl.getFile();
			if (file.startsWith("/") && file.length() > 2 //$NON-NLS-1$
					&& file.charAt(2) == ':') {
				file = file.substring(1);
			}
			classpath.add(file);
		}
	}

	/**
	 * Resolves a resource URL.
	 * 
	 * @param bundle
	 *            the bundle
	 * @param entry
	 *            the resource entry
	 * @return the resolved URL of the entry
	 */
	private static URL resolve(Bundle bundle, String entry) {
		// Both an absent entry and a resolution failure give null, so callers treat them the same
		// way.
		try {
			URL url = bundle.getEntry(entry);
			if (url == null) {
				return null;
			}
			return FileLocator.resolve(url);
		} catch (IOException e) {
			return null;
		}
	}
}
