package com.ibm.rational.test.lt.core.utils;

/**
 * What the Windows helpers ask of the Java VM.
 */
public class Win32Utils {

	/** Read in this order; the first one set decides. */
	private static final String[] keys = { "sun.arch.data.model", "com.ibm.vm.bitmode", "os.arch" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * The bitness of this Java VM: 64 or 32.
	 */
	public static int getJvmBitness() {
		for (String key : keys) {
			String value = System.getProperty(key);
			if (value != null) {
				return value.contains("64") ? 64 : 32; //$NON-NLS-1$
			}
		}
		return 32;
	}
}
