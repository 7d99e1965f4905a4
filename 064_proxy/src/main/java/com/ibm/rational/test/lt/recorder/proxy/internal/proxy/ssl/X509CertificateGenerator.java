/*
 * Picks a JVM-specific certificate generator once, at construction, and forwards every
 * createX509Certificate call to it, so callers see one implementation whether or not the runtime
 * is an IBM JVM.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.provider.util.JvmUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

@SuppressWarnings("nls")
public class X509CertificateGenerator implements IX509CertificateGenerator
{
    // JVM-specific implementation
    private IX509CertificateGenerator delegate;
    
    public X509CertificateGenerator() throws UnrecoverableKeyException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, NoSuchProviderException, SignatureException, IOException {
    	// The CA file name comes from the vendor check, which is separate from the JVM check
    	// below; both generators get the same name.
    	String caFile = LTCorePlugin.isVendorIBM()?"iFile.bin":"hFile.bin";
        if (JvmUtils.isIbmJvm()) {
        	this.delegate = new X509IBMCertificateGenerator(caFile);
        }
        else {
        	this.delegate = new X509OpenJDKCertificateGenerator(caFile);
        }
    }
    
	@Override
	public KeyStore createX509Certificate(final String domainName, String password)
			throws NoSuchAlgorithmException, NoSuchProviderException,
			InvalidKeyException, SecurityException, SignatureException,
			KeyStoreException, CertificateException, IOException {
		// Any exception from the delegate propagates unchanged; the delegate is never null once
		// construction succeeds.
		return this.delegate.createX509Certificate(domainName, password);
	}
}
