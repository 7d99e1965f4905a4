package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Provide a package for the miscellaneous required services.
 *
 */
public class XmlsecCreationUtil {

	/**
	 * Only static helpers are offered, so no instance is ever needed.
	 */
	private XmlsecCreationUtil() {
		// prevent instanciation
	}
	
	/**
	 * Provides a list of algorithms to apply on a message.
	 * @param algo
	 * @return
	 */
	public static IChainedAlgorithm[] getAsList(IChainedAlgorithm algo) {
		// The array keeps chain order, head first. For a chain A then B then C the result is {A,
		// B, C}.
		List<IChainedAlgorithm> returned = new ArrayList<IChainedAlgorithm>();
		// A null head gives an empty array, never null.
		if (algo != null) {
			returned.add(algo);
            // Follows getNextprocess from the given head until it returns null, so the chain must
            // end in null or this loop never finishes.
            while (algo.getNextprocess() != null) {
            	algo = algo.getNextprocess();
            	returned.add(algo);
            }
		}
		// The array is sized from the list, so its length always equals the number of links
		// visited.
		return returned.toArray(new IChainedAlgorithm[returned.size()]);
	}

	/**
	 * Provides the last element of a processing chain.
	 * @param algo
	 * @return
	 */
	public static IChainedAlgorithm getLastAlgorithm(IChainedAlgorithm algo) {
		// A null head returns null, not an empty chain marker.
		if (algo == null) {
			return null;
		}
		// Holds the last non-null link seen, because the loop only stops once algo has become
		// null. A single-link chain returns that same link.
		IChainedAlgorithm previous = algo;
		// Like getAsList, this requires the chain to end in null.
		while (algo != null) {
			previous = algo;
			algo = algo.getNextprocess();
		}
		return previous;
	}

	/**
	 * Creates a {@link CustomSecurityAlgorithm} of type provided by parameter.
	 * @param kindOfAlgorthm
	 * @return
	 */
	public static CustomSecurityAlgorithm createCustomSecurityAlgorithm(
			final String kindOfAlgorthm) {
		CustomSecurityAlgorithm algo = XmlsecFactory.eINSTANCE
				.createCustomSecurityAlgorithm();
		algo.setAlgorithmName(new ReferencedStringImpl(kindOfAlgorthm));
		// Unlike the two-argument overload, the class name is never left to the caller here; it
		// always gets this default.
		algo.setClassName(new ReferencedStringImpl(""));// default value
		return algo;
	}

	/**
	 * Creates a {@link CustomSecurityAlgorithm} of type provided by parameter.
	 * @param kindOfAlgorthm
	 * @return
	 */
	public static CustomSecurityAlgorithm createCustomSecurityAlgorithm(
			final String kindOfAlgorthm, String className) {
		CustomSecurityAlgorithm algo = XmlsecFactory.eINSTANCE
				.createCustomSecurityAlgorithm();
		algo.setAlgorithmName(new ReferencedStringImpl(kindOfAlgorthm));
		// The class name is wrapped as given, with no check for null or empty.
		algo.setClassName(new ReferencedStringImpl(className));
		return algo;
	}

	/**
	 * Creates a {@link KeyInformation} of type {@link RawKey}.
	 * @param name
	 * @param byteContent
	 * @return
	 */
	public static KeyInformation createRawKey(final String name,
			final byte[] byteContent) {
		RawKey key = XmlsecFactory.eINSTANCE.createRawKey();
		key.setName(name);
		key.setRawKey(byteContent);
		return key;
	}

	/**
	 * Creates a {@link KeyInformation} of type {@link X509Key}.
	 * @param name
	 * @param password
	 * @param aliasKeyStore
	 * @return
	 */
	public static KeyInformation createX509Key(final String name,
			final String password, final String aliasKeyStore) {

		X509Key key = XmlsecFactory.eINSTANCE.createX509Key();
		key.setName(name);
		key.setPassWord(password);
		key.setKeyStoreAliasName(aliasKeyStore);
		return key;
	}

	/**
	 * Creates a {@link UserNameToken}.
	 * @param name
	 * @param password
	 * @return
	 */
	public static UserNameToken createUserNameToken(String name, String password) {
		UserNameToken token = XmlsecFactory.eINSTANCE.createUserNameToken();
		token.setName(name);
		token.setPassWord(password);

		return token;
	}

	/**
	 * Creates a {@link XmlSignature}.
	 * @return
	 */

	public static XmlSignature createXmlSignature() {

		XmlSignature signature = XmlsecFactory.eINSTANCE.createXmlSignature();
		// the first of each list that the editor offers, as the validation rules read them
		signature.setSignatureAlgorithmName(CryptoIdentifierTypeUtil.getSignatureAlgorithmNames()[0]);
		signature.setSignatureCanonicalization(CryptoIdentifierTypeUtil.getCanonicalizationAlgorithms()[0]);
		signature.setKeyIdentifierType(CryptoIdentifierTypeUtil.getKeyIdentifierTypesForSignature()[0]);
		return signature;
	}

	/**
	 * Creates a {@link XMLEncryption}.
	 * @return
	 */
	public static XMLEncryption createXmlEncryption() {

		XMLEncryption encrypt = XmlsecFactory.eINSTANCE.createXMLEncryption();
		encrypt.setSymetricEncodingAlgorithmName(CryptoIdentifierTypeUtil.getSymetricEncodingAlgorithmNames()[0]);
		encrypt.setTransportKeyIdentifier(CryptoIdentifierTypeUtil.getTransportKeyIdentifiers()[0]);
		encrypt.setKeyIdentifierType(CryptoIdentifierTypeUtil.getKeyIdentifierTypesEncryption()[0]);
		return encrypt;
	}

	/**
	 * Creates the later model's encrypted key, named, encrypted with an empty X509 key, of the
	 * first transport algorithm, the key size of the symmetric algorithm left to the default.
	 */
	public static EncryptedKeyAlgorithm createEncryptedKeyAlgorithm(String name) {
		EncryptedKeyAlgorithm key = XmlsecFactory.eINSTANCE.createEncryptedKeyAlgorithm();
		key.setName(name);
		key.setX509Key((X509Key) createX509Key("", "", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		key.setTransportKeyIdentifier(CryptoIdentifierTypeUtil.getTransportKeyIdentifiers()[0]);
		key.setKeyIdentifierType(CryptoIdentifierTypeUtil.getKeyIdentifierTypesEncryptedKey()[0]);
		return key;
	}

	/** Creates the later model's WS-Addressing algorithm, of WS-Addressing 1.0. */
	public static AdressingAlgorithm createAdressingAlgorithm() {
		return XmlsecFactory.eINSTANCE.createAdressingAlgorithm();
	}

	/** Creates the later model's policy algorithm, on an empty policy (no file, no service). */
	public static PolicyAlgorithm createPolicyAlgorithm() {
		PolicyAlgorithm algo = XmlsecFactory.eINSTANCE.createPolicyAlgorithm();
		algo.setPolicy(PolicyCreationUtil.createPolicyMdl());
		return algo;
	}

	/** Creates the later model's XML headers algorithm, whose XML content holds no header yet. */
	public static XmlHeadersAlgorithm createXmlHeadersAlgorithm() {
		XmlHeadersAlgorithm algo = XmlsecFactory.eINSTANCE.createXmlHeadersAlgorithm();
		algo.setXmlContent(MessageFactory.eINSTANCE.createXmlContent());
		return algo;
	}

	/** Creates the later model's XML headers algorithm that adds the children of the header element. */
	public static XmlHeadersAlgorithm createXmlHeadersAlgorithm(XmlElement header) {
		XmlHeadersAlgorithm algo = createXmlHeadersAlgorithm();
		algo.getXmlContent().setXmlElement(header);
		return algo;
	}

	/** Creates the later model's key that names an encrypted key, without a name. */
	public static ReferenceKey createReferencedKey() {
		return XmlsecFactory.eINSTANCE.createReferenceKey();
	}

	/**
	 * Creates a {@link TimeStamps}.
	 * @return
	 */
	public static TimeStamps createTimeStamps(int ttl) {

		TimeStamps stamps = XmlsecFactory.eINSTANCE.createTimeStamps();
		// The ttl is stored as passed, with no range check; zero or negative values pass through.
		stamps.setTtl(ttl);
		return stamps;
	}

	/**
	 * Creates a {@link SAMLAssertion}.
	 * @param theAssertion xml content
	 * @return
	 */
	/** @return an assertion algorithm that issues no assertion yet: the wizard sets what it issues */
	public static SAMLAssertion createSAMLAssertion() {
		return XmlsecFactory.eINSTANCE.createSAMLAssertion();
	}

	public static SAMLAssertion createSAMLAssertion(final String theAssertion) {

		SAMLAssertion sig = XmlsecFactory.eINSTANCE.createSAMLAssertion();
		sig.setAssertion(theAssertion);
		return sig;
	}

	/**
	 * Creates a {@link SAMLSignature}.
	 * @return
	 */
	public static SAMLSignature createSAMLSignature() {
		return XmlsecFactory.eINSTANCE.createSAMLSignature();
	}

	/**
	 * Creates a {@link SecurityPortStore}.
	 * @return
	 */
	public static SecurityPortStore createSecurityPortStore() {

		SecurityPortStore store = XmlsecFactory.eINSTANCE
				.createSecurityPortStore();
		// Every new store gets a null algorithm under the name DEFAULTCONFIGURATION before it is
		// returned.
		store.setSecurityAlgorithm(null,
				"DEFAULTCONFIGURATION");
		return store;
	}


	/**
	 * Creates a {@link SecurityPortConfiguration}.
	 * @param algo
	 * @param aliasName
	 * @return
	 */
	public static SecurityPortConfiguration createSecurityOperationConfiguration(
			IChainedAlgorithm algo, String aliasName) {
		SecurityPortConfiguration configuration = XmlsecFactory.eINSTANCE
				.createSecurityPortConfiguration();
		// The algorithm is stored as given, so passing a chain head attaches the whole chain
		// reached through getNextprocess.
		configuration.setIChainedAlgorithm(algo);
		configuration.setAliasName(aliasName);

		return configuration;
	}
}
