package com.ibm.rational.test.lt.models.wscore.datamodel.util;

/**
 * Tells which vendor's Java runtime the program runs on, from its system properties.
 */
public class JreVendorUtil {

	private static String property(String name) {
		String value = System.getProperty(name);
		return value == null ? "" : value; //$NON-NLS-1$
	}

	public static boolean isIBMJre() {
		return property("java.vendor").contains("IBM"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isOracleJre() {
		return property("java.vendor").contains("Oracle"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isOpenJ9() {
		return property("java.vm.name").contains("OpenJ9"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the virtual machine's name and the runtime's version */
	public static String getJreName() {
		return property("java.vm.name") + " " + property("java.version"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
