package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.JreVendorUtil;

/**
 * Converts a cipher suite named as IBM's Java runtime names it ("SSL_RSA_WITH_AES_128_CBC_SHA")
 * into the name that other runtimes (OpenJ9 with the OpenJDK class library, Oracle's) know it by
 * ("TLS_RSA_WITH_AES_128_CBC_SHA").
 */
public class MQOpenJ9CipherConverter {

	private static final String IBM_PREFIX = "SSL_"; //$NON-NLS-1$
	private static final String ORACLE_PREFIX = "TLS_"; //$NON-NLS-1$

	/**
	 * True when the program does not run on IBM's runtime and the name is the IBM name of a suite
	 * that the others know under the "TLS_" prefix (one of {@link MQJCipherUtil#CIPHER_SUITES});
	 * false for null.
	 */
	public static boolean needsToConvert(String cipherSuite) {
		if (cipherSuite == null || !cipherSuite.startsWith(IBM_PREFIX) || JreVendorUtil.isIBMJre())
			return false;
		String converted = convertIBMMQCipherToOracle(cipherSuite);
		for (String suite : MQJCipherUtil.CIPHER_SUITES) {
			if (suite.equals(converted))
				return true;
		}
		return false;
	}

	public static String convertIBMMQCipherToOracle(String cipherSuite) {
		return ORACLE_PREFIX + cipherSuite.substring(IBM_PREFIX.length());
	}
}
