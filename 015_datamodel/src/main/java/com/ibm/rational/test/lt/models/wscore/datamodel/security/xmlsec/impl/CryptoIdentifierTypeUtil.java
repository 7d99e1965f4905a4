package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.ws.security.components.crypto.Crypto;

/**
 * Static helpers for key identifier type names, algorithm URI lists, and a static store of
 * CustomCrypto objects kept per key resource.
 */
public final class CryptoIdentifierTypeUtil {

	private CryptoIdentifierTypeUtil() {

	}

	public static final String ISSUER_SERIAL = "ISSUER_SERIAL";
	public static final String USER_NAME_TOKEN = "USER_NAME_TOKEN";
	public static final String BST_DIRECT_REFERENCE = "BST_DIRECT_REFERENCE";
	public static final String X509_KEY_IDENTIFIER = "X509_KEY_IDENTIFIER";
	public static final String SKI_KEY_IDENTIFIER = "SKI_KEY_IDENTIFIER";
	public static final String EMBEDDED_KEYNAME = "EMBEDDED_KEYNAME";
	public static final String EMBED_SECURITY_TOKEN_REF = "EMBED_SECURITY_TOKEN_REF";
	public static final String THUMBPRINT_IDENTIFIER = "THUMBPRINT_IDENTIFIER";
	public static final String ENCRYPTED_KEY_SHA1_IDENTIFIER = "ENCRYPTED_KEY_SHA1_IDENTIFIER";
	public static final String KEY_VALUE = "KEY_VALUE";
	/**
	 * The value is "CUSTOM_SYMM_SIGNATURE", not the field name, so any stored or compared string
	 * must use that spelling.
	 */
	public static final String CUSTOM_SYM_SIGNATURE = "CUSTOM_SYMM_SIGNATURE";

	/**
	 * The later SAML model's values of an assertion (the SAML_ arrays, as the model keeps them)
	 * and their labels (the TSAML_ arrays, in the same order). A holder-of-key confirmation needs
	 * a signed assertion: the first method is the one that an unsigned assertion falls back to.
	 */
	public static final String[] SAML_ASSERT_TYPES = { "SAML_AUTHENTICATION", "SAML_AUTHDECISION", "SAML_ATTRIBUTE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String[] TSAML_ASSERT_TYPES = { "Authentication", "Authorization decision", "Attribute" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String[] SAML_CONF_METHODS = { "SAML_BEARER", "SAML_SENDER_VOUCHES", "SAML_HOLDER_KEY" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String[] TSAML_CONF_METHODS = { "Bearer", "Sender vouches", "Holder of key" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String[] SAML_SNAME_FORMATS = { "NAMEID_FORMAT_UNSPECIFIED", "NAMEID_FORMAT_MAIL_NAME", //$NON-NLS-1$ //$NON-NLS-2$
			"NAMEID_FORMAT_X509_SUBJECT_NAME", "NAMEID_FORMAT_WINDOWS_DQN_NAME" }; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String[] TSAML_SNAME_FORMATS = { "Unspecified", "Email address", "X509 subject name", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Windows domain qualified name" }; //$NON-NLS-1$
	public static final String[] SAML_VERSIONS = { "1.1", "2.0" }; //$NON-NLS-1$ //$NON-NLS-2$

	/** The key identifier types of a signed SAML assertion's key. */
	public static String[] getKeyIdentifierTypesForSamlAssert() {
		final String[] list = { ISSUER_SERIAL, BST_DIRECT_REFERENCE, X509_KEY_IDENTIFIER, SKI_KEY_IDENTIFIER,
				THUMBPRINT_IDENTIFIER };
		return list;
	}

	/** The signatures of a SAML assertion: the public key ones of getSignatureAlgorithmNames. */
	public static String[] getSAMLAssertionSignatureAlgorithmNames() {
		final String[] list = { "http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#dsa-sha1" }; //$NON-NLS-1$ //$NON-NLS-2$
		return list;
	}

	/**
	 * Each call builds a fresh array, so a caller can change the one it gets without affecting
	 * later calls.
	 */
	public static String[] getKeyIdentifierTypesEncryptedKey() {

		final String[] list = { ISSUER_SERIAL, BST_DIRECT_REFERENCE, X509_KEY_IDENTIFIER, EMBEDDED_KEYNAME,
				THUMBPRINT_IDENTIFIER, SKI_KEY_IDENTIFIER };

		return list;

	}

	public static String[] getKeyIdentifierTypesEncryption() {

		final String[] list = { ISSUER_SERIAL, BST_DIRECT_REFERENCE, X509_KEY_IDENTIFIER, EMBEDDED_KEYNAME,
				THUMBPRINT_IDENTIFIER, SKI_KEY_IDENTIFIER };

		return list;

	}

	/**
	 * The key identifier types that both signing and encryption accept: those of an algorithm
	 * with a node selector that isn't one of them.
	 */
	public static String[] getKeyIdentifierTypes() {

		final String[] list = { ISSUER_SERIAL, BST_DIRECT_REFERENCE, X509_KEY_IDENTIFIER, SKI_KEY_IDENTIFIER,
				THUMBPRINT_IDENTIFIER };

		return list;

	}

	/**
	 * The signature list leaves out EMBEDDED_KEYNAME and adds KEY_VALUE, USER_NAME_TOKEN and
	 * CUSTOM_SYM_SIGNATURE. Every entry must stay accepted by getKeyIdentifierFromString.
	 */
	public static String[] getKeyIdentifierTypesForSignature() {

		final String[] list = { ISSUER_SERIAL, BST_DIRECT_REFERENCE, X509_KEY_IDENTIFIER, SKI_KEY_IDENTIFIER,
				THUMBPRINT_IDENTIFIER, KEY_VALUE, USER_NAME_TOKEN, CUSTOM_SYM_SIGNATURE };

		return list;

	}

	/**
	 * The codes do not follow declaration order: BST_DIRECT_REFERENCE gives 1, ISSUER_SERIAL gives
	 * 2, and 11 and 12 are never returned. equals is called on the constants, so a null name
	 * reaches the throw like any other unknown name.
	 */
	public static int getKeyIdentifierFromString(String identifierType) {

		if (ISSUER_SERIAL.equals(identifierType))
			return 2;

		if (BST_DIRECT_REFERENCE.equals(identifierType))
			return 1;

		if (X509_KEY_IDENTIFIER.equals(identifierType))
			return 3;

		if (SKI_KEY_IDENTIFIER.equals(identifierType))
			return 4;

		if (EMBEDDED_KEYNAME.equals(identifierType))
			return 5;

		if (EMBED_SECURITY_TOKEN_REF.equals(identifierType))
			return 6;

		if (USER_NAME_TOKEN.equals(identifierType))
			return 7;

		if (THUMBPRINT_IDENTIFIER.equals(identifierType))
			return 8;

		if (ENCRYPTED_KEY_SHA1_IDENTIFIER.equals(identifierType))
			return 10;

		if (KEY_VALUE.equals(identifierType))
			return 13;

		if (CUSTOM_SYM_SIGNATURE.equals(identifierType))
			return 9;
		throw new UnsupportedOperationException();

	}

	public static String[] getSignatureAlgorithmNames() {

		final String sig[] = {

				"http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#dsa-sha1","http://www.w3.org/2000/09/xmldsig#hmac-sha1"

		};
		return sig;

	}

	public static String[] getCanonicalizationAlgorithms() {
		final String[] list = { "http://www.w3.org/TR/2001/REC-xml-c14n-20010315",
				"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments",
				"http://www.w3.org/2001/10/xml-exc-c14n#", "http://www.w3.org/2001/10/xml-exc-c14n#WithComments" };
		return list;
	}

	public static String[] getTransportKeyIdentifiers() {
		final String[] list = { "http://www.w3.org/2001/04/xmlenc#rsa-1_5", "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p" };
		return list;

	}

	public static String[] getSymetricEncodingAlgorithmNames() {
		final String[] list = { "http://www.w3.org/2001/04/xmlenc#tripledes-cbc",
				"http://www.w3.org/2001/04/xmlenc#aes128-cbc", "http://www.w3.org/2001/04/xmlenc#aes192-cbc",
				"http://www.w3.org/2001/04/xmlenc#aes256-cbc" };
		return list;
	}

	/** The digests of a signature (xmldsig and xmlenc URIs). */
	public static String[] getDigestAlgorithmNames() {
		final String[] list = { "http://www.w3.org/2000/09/xmldsig#sha1", "http://www.w3.org/2001/04/xmlenc#sha256", //$NON-NLS-1$ //$NON-NLS-2$
				"http://www.w3.org/2001/04/xmlenc#sha512" }; //$NON-NLS-1$
		return list;
	}

	public static String[] getPassWordType() {
		final String[] list = {
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest",
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText" };
		return list;
	}

	/**
	 * Get the stored crypto object for the resource of the given key configuration.
	 * 
	 * @param key key configuration
	 * @return stored crypto object, or null if none is stored
	 */
	private static Crypto getCryptoFor(KeyConfiguration key) {

		return mappCryptoObject.get(getKey(key));

	}

	/**
	 * Entries are keyed by the resource proxy, so configurations that share one proxy also share
	 * one entry.
	 */
	private static Object getKey(KeyConfiguration key) {
		return key.getResourceProxy();

	}

	private static void putCrypto(Crypto crypto, KeyConfiguration key) {
		
		mappCryptoObject.put(getKey(key), crypto);

	}

	/**
	 * Nothing in this class removes entries. A stored crypto stays until a later put for the same
	 * proxy replaces it.
	 */
	private static Map<Object, Crypto> mappCryptoObject = new HashMap<Object, Crypto>();

	/**
	 * Create a new crypto object for the given key configuration and store it
	 * for the configuration's resource.
	 * 
	 * @param key key configuration
	 * @return new crypto object, or null if it could not be created
	 */
	public static Crypto createOrGetCustomCrypto(KeyConfiguration key) {
		Crypto crypto = null;

		if (crypto == null)
			try {
				crypto = new CustomCrypto(key);
				
				// Stored only after construction succeeds. On an exception the map is left
				// unchanged and null is returned.
				putCrypto(crypto, key);
				 

			} catch (Exception exc) {
				LoggingUtil.INSTANCE.error(CryptoIdentifierTypeUtil.class, exc);

			}

		return crypto;

	}

	/**
	 * Builds a crypto the same way but never puts it in the map. A failure is logged and yields
	 * null.
	 */
	private static Crypto GetCustomCrypto(KeyConfiguration key) {

		Crypto crypto = null;

		if (crypto == null)
			try {
				crypto = new CustomCrypto(key);
			} catch (Exception exc) {
				LoggingUtil.INSTANCE.error(CryptoIdentifierTypeUtil.class, exc);

			}

		return crypto;

	}

	public static Crypto createOrGetCustomCrypto(KeystoreManager manager, String alias) {

		KeyStoreConfiguration config = manager.getKeyStoreConfiguration(alias);
		// The alias must have a configuration here. A null one fails with a NullPointerException.
		return createOrGetCustomCrypto(config.getKeyConfiguration());

	}

	public static Crypto createNEWCustomCryptoAndDoNotStore(KeystoreManager manager, String alias) {

		KeyStoreConfiguration config = manager.getKeyStoreConfiguration(alias);
		// An unknown alias yields null rather than an exception.
		return config != null ? GetCustomCrypto(config.getKeyConfiguration()) : null;

	}

}
