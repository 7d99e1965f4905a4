package com.ibm.rational.test.lt.rqm.adapter;

import org.eclipse.core.runtime.Path;

/**
 * Paths of the adapter's files, in the form that the platform's paths take.
 */
public class PathUtil {

	/** The path of the text. */
	public static Path newPath(String path) {
		return new Path(path);
	}

	/** The path with '/' between its segments (a server may give them with '\\'); null stays null. */
	public static String normalize(String path) {
		return path == null ? null : path.replace('\\', '/');
	}
}
