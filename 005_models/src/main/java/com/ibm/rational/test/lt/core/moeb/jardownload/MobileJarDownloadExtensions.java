package com.ibm.rational.test.lt.core.moeb.jardownload;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The jars that the workbench builds for download from a plug-in that registers them at the point
 * {@code com.ibm.rational.test.lt.core.moeb.jarDownload} (element {@code jar}, attributes
 * {@code name}: the jar's file name, {@code mainClass}: its main class, built from the
 * registering plug-in's class path).
 */
public final class MobileJarDownloadExtensions {

	public static final String EXTENSION_POINT = "com.ibm.rational.test.lt.core.moeb.jarDownload"; //$NON-NLS-1$

	/** A downloadable jar: the plug-in that it is built from, and its main class. */
	public static class JarDownloadExtender {
		private final String bundleId;
		private final String mainClass;

		JarDownloadExtender(String bundleId, String mainClass) {
			this.bundleId = bundleId;
			this.mainClass = mainClass;
		}

		public String getBundleId() {
			return bundleId;
		}

		public String getMainClass() {
			return mainClass;
		}
	}

	private MobileJarDownloadExtensions() {
	}

	/** @return the jar registered under that file name, or null */
	public static JarDownloadExtender getJarDownloadExtender(String jarFileName) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (element.getAttribute("name").equals(jarFileName)) { //$NON-NLS-1$
				return new JarDownloadExtender(element.getContributor().getName(), element.getAttribute("mainClass")); //$NON-NLS-1$
			}
		}
		return null;
	}
}
