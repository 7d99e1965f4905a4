package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

/**
 * The SSL/TLS cipher suites that an MQ native channel may be configured with, by their Java (JSSE)
 * names.
 */
public class MQJCipherUtil {

	public static final String[] CIPHER_SUITES = {
		"SSL_RSA_WITH_DES_CBC_SHA", //$NON-NLS-1$
		"SSL_RSA_WITH_3DES_EDE_CBC_SHA", //$NON-NLS-1$
		"SSL_RSA_WITH_RC4_128_SHA", //$NON-NLS-1$
		"TLS_RSA_WITH_AES_128_CBC_SHA", //$NON-NLS-1$
		"TLS_RSA_WITH_AES_256_CBC_SHA", //$NON-NLS-1$
		"TLS_RSA_WITH_AES_128_CBC_SHA256", //$NON-NLS-1$
		"TLS_RSA_WITH_AES_256_CBC_SHA256", //$NON-NLS-1$
		"TLS_RSA_WITH_AES_128_GCM_SHA256", //$NON-NLS-1$
		"TLS_RSA_WITH_AES_256_GCM_SHA384", //$NON-NLS-1$
		"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256", //$NON-NLS-1$
		"TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384", //$NON-NLS-1$
		"TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", //$NON-NLS-1$
		"TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384", //$NON-NLS-1$
		"TLS_AES_128_GCM_SHA256", //$NON-NLS-1$
		"TLS_AES_256_GCM_SHA384", //$NON-NLS-1$
	};
}
