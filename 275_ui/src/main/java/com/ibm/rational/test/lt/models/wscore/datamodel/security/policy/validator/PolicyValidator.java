package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.validator;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.WSMSG;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.logging.Level;

import org.apache.neethi.Policy;
import org.eclipse.osgi.util.NLS;

/**
 * Checks the keys that a WS-Policy (or, without policy, an algorithm) uses against a key store.
 */
public class PolicyValidator {

	private final Policy policy;

	public PolicyValidator(Policy policy) {
		this.policy = policy;
	}

	/**
	 * Encrypting takes the public key of the alias's certificate: an alias that the store lacks, or
	 * that has no certificate, is severe; a certificate out of its validity dates is a warning. The
	 * result is false when there is nothing to report.
	 */
	public PolicyResult checkSecurityEncryptionKeyStore(KeyStore keyStore, String keyAlias, String keyPassword) {
		try {
			if (keyAlias == null || !keyStore.containsAlias(keyAlias)) {
				return new PolicyResult(true, Level.SEVERE, NLS.bind(WSMSG.POLICY_KEYSTORE_WITHOUT_ALIAS, keyAlias));
			}
			Certificate certificate = keyStore.getCertificate(keyAlias);
			if (certificate == null) {
				return new PolicyResult(true, Level.SEVERE, NLS.bind(WSMSG.POLICY_KEYSTORE_WITHOUT_CERTIFICATE, keyAlias));
			}
			if (certificate instanceof X509Certificate) {
				try {
					((X509Certificate) certificate).checkValidity();
				} catch (GeneralSecurityException e) {
					return new PolicyResult(true, Level.WARNING, NLS.bind(WSMSG.POLICY_KEYSTORE_CERTIFICATE_NOT_VALID, keyAlias));
				}
			}
			return new PolicyResult(false, Level.INFO, ""); //$NON-NLS-1$
		} catch (GeneralSecurityException e) {
			return new PolicyResult(true, Level.SEVERE, e.getMessage());
		}
	}

	/**
	 * Signing and deciphering take the alias's private key, read with the key's password: an alias
	 * that the store lacks, or whose private key can not be read, is severe. The result is false
	 * when there is nothing to report.
	 */
	public PolicyResult checkSecurityPrivateKey(KeyStore keyStore, String keyAlias, String keyPassword) {
		try {
			if (keyAlias == null || !keyStore.containsAlias(keyAlias)) {
				return new PolicyResult(true, Level.SEVERE, NLS.bind(WSMSG.POLICY_KEYSTORE_WITHOUT_ALIAS, keyAlias));
			}
			if (!(keyStore.getKey(keyAlias, keyPassword == null ? new char[0] : keyPassword.toCharArray()) instanceof PrivateKey)) {
				return new PolicyResult(true, Level.SEVERE, NLS.bind(WSMSG.POLICY_KEYSTORE_WITHOUT_PRIVATE_KEY, keyAlias));
			}
			return new PolicyResult(false, Level.INFO, ""); //$NON-NLS-1$
		} catch (GeneralSecurityException e) {
			return new PolicyResult(true, Level.SEVERE, NLS.bind(WSMSG.POLICY_KEYSTORE_WITHOUT_PRIVATE_KEY, keyAlias));
		}
	}
}
