package com.ibm.rational.test.lt.kernel.fluent;

/**
 * Whether the kernel writes the results log: it does when a configuration names it, through the
 * CISTERNA_CONFIG system property or, failing that, the environment variable of that name (see
 * FluentLogUtil).
 */
public final class CisternaUtil {
	private CisternaUtil() {
	}

	public static boolean isCisternaActivated() {
		String config = System.getProperty("CISTERNA_CONFIG"); //$NON-NLS-1$
		if (config == null)
			config = System.getenv("CISTERNA_CONFIG"); //$NON-NLS-1$
		return config != null && !config.isEmpty();
	}

	/** Activated for functional tests: whenever it is. */
	public static boolean isCisternaFtActivated() {
		return isCisternaActivated();
	}

	/** Activated for functional and performance tests alike. */
	public static boolean isCisternaFtOrPtActivated() {
		return isCisternaActivated();
	}
}
