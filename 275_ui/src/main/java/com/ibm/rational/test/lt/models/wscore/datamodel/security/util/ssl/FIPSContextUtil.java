package com.ibm.rational.test.lt.models.wscore.datamodel.security.util.ssl;

/**
 * The modes of the secure connections that the runtime is started in (FIPS 140-2, NIST SP
 * 800-131a, Suite B), read from the JSSE system properties, and the SSL context protocol of each.
 */
public class FIPSContextUtil {

	public static boolean isFips() {
		return Boolean.getBoolean("com.ibm.jsse2.usefipsprovider"); //$NON-NLS-1$
	}

	public static boolean isSp800_131() {
		return System.getProperty("com.ibm.jsse2.sp800-131") != null; //$NON-NLS-1$
	}

	public static boolean isSuiteB() {
		return System.getProperty("com.ibm.jsse2.suiteb") != null; //$NON-NLS-1$
	}

	/** SP 800-131a and Suite B ask for TLS 1.2 */
	public static String getSSLAlgorithmForNIPSMode() {
		return "TLSv1.2"; //$NON-NLS-1$
	}

	public static String getSSLAlgorithmForFIPSMode() {
		return "TLS"; //$NON-NLS-1$
	}

	public static String getSSLAlgoritmForNonFipsMode() {
		return "TLS"; //$NON-NLS-1$
	}
}
