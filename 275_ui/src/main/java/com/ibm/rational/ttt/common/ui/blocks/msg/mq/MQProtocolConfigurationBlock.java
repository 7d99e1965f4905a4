package com.ibm.rational.ttt.common.ui.blocks.msg.mq;

/**
 * The MQ protocol configuration's SSL settings: the cipher suites that an MQ channel may use.
 */
public class MQProtocolConfigurationBlock {

	/**
	 * Pairs of an MQ channel's CipherSpec and the cipher suite, as IBM's Java runtime names it,
	 * that the client uses with it: the CipherSpec at each even index, its cipher suite after it.
	 */
	public static final String[] cipher_suites = {
		"NULL_SHA", "SSL_RSA_WITH_NULL_SHA", //$NON-NLS-1$ //$NON-NLS-2$
		"TRIPLE_DES_SHA_US", "SSL_RSA_WITH_3DES_EDE_CBC_SHA", //$NON-NLS-1$ //$NON-NLS-2$
		"TLS_RSA_WITH_AES_128_CBC_SHA", "SSL_RSA_WITH_AES_128_CBC_SHA", //$NON-NLS-1$ //$NON-NLS-2$
		"TLS_RSA_WITH_AES_256_CBC_SHA", "SSL_RSA_WITH_AES_256_CBC_SHA", //$NON-NLS-1$ //$NON-NLS-2$
		"TLS_RSA_WITH_AES_128_CBC_SHA256", "SSL_RSA_WITH_AES_128_CBC_SHA256", //$NON-NLS-1$ //$NON-NLS-2$
		"TLS_RSA_WITH_AES_256_CBC_SHA256", "SSL_RSA_WITH_AES_256_CBC_SHA256", //$NON-NLS-1$ //$NON-NLS-2$
		"ECDHE_RSA_AES_128_GCM_SHA256", "SSL_ECDHE_RSA_WITH_AES_128_GCM_SHA256", //$NON-NLS-1$ //$NON-NLS-2$
		"ECDHE_RSA_AES_256_GCM_SHA384", "SSL_ECDHE_RSA_WITH_AES_256_GCM_SHA384", //$NON-NLS-1$ //$NON-NLS-2$
		"TLS_AES_128_GCM_SHA256", "TLS_AES_128_GCM_SHA256", //$NON-NLS-1$ //$NON-NLS-2$
		"TLS_AES_256_GCM_SHA384", "TLS_AES_256_GCM_SHA384", //$NON-NLS-1$ //$NON-NLS-2$
	};
}
