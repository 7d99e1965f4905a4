package com.ibm.rational.test.lt.core.execution;

import java.io.File;

/**
 * Security files that the workbench deploys with a test for an agent, such as its trust store.
 */
public final class NextgenSecurity {
	private NextgenSecurity() {
	}

	/**
	 * The file's path: as given when absolute, else in the deployment directory (the first one of a
	 * comma-separated list).
	 */
	public static String resolvePath(String deployDirectory, String path) {
		File f = new File(path);
		if (f.isAbsolute() || deployDirectory == null)
			return f.getPath();
		String first = deployDirectory.split(",")[0]; //$NON-NLS-1$
		return new File(first, path).getPath();
	}
}
