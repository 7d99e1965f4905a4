package com.ibm.rational.test.lt.core.moeb.crossplugin;

import java.io.File;
import java.util.Collection;

import org.osgi.framework.Bundle;

/**
 * Builds a runnable jar of a main class from a bundle's class path, which the Android plug-in
 * provides.
 */
public interface IMoebJarBuilder {

	/**
	 * Collects the files of a bundle's class path (and its required bundles').
	 * @return the latest modification time of what was collected
	 */
	long collectBundleClasspath(Bundle bundle, Collection<File> into);

	/**
	 * @return whether the jar was built (or is up to date)
	 */
	boolean buildJar(String mainClass, File output, Collection<File> classpath, String builderVersion, long collectedModificationTime);
}
