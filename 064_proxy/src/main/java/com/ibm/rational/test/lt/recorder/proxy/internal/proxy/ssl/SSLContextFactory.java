/*
 * Turns four accept flags into one SSLContext, testing them newest first so the highest accepted
 * version picks the protocol name; an IBM JVM gets its own combined names when SSLv3 is also
 * accepted.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import com.ibm.rational.test.lt.provider.util.JvmUtils;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SSLContextFactory {

	public static SSLContext createSSLContext(boolean acceptSSLV3, boolean acceptTLSV10, boolean acceptTLSV11, boolean acceptTLSV12) throws NoSuchAlgorithmException {
		if (acceptSSLV3) {
			if ((acceptTLSV12)  || (acceptTLSV11))
				return JvmUtils.isIbmJvm() ? SSLContext.getInstance("SSL_TLSv2") : SSLContext.getInstance("TLSv1.2");
			else if (acceptTLSV10)
				return JvmUtils.isIbmJvm() ? SSLContext.getInstance("SSL_TLS") : SSLContext.getInstance("TLSv1");
			return SSLContext.getInstance("SSLv3");
		}
		else {
			if (acceptTLSV12)
				return SSLContext.getInstance("TLSv1.2");
			if (acceptTLSV11)
				return SSLContext.getInstance("TLSv1.1");
			if (acceptTLSV10)
				return SSLContext.getInstance("TLSv1");
			// With no flag set, the generic SSL context is requested.
			return SSLContext.getInstance("SSL");
		}

	}

}
