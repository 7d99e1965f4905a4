/*
 * Static helpers that build xmlsec model objects through the XmlsecFactory singleton and walk
 * chains of IChainedAlgorithm objects. A chain is followed through getNextprocess from a given
 * start until that call returns null. The create methods each return a new object with only the
 * passed fields set, and the class keeps no state between calls.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.util;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecFactory;

import java.util.ArrayList;
import java.util.List;

public class XmlsecCreationUtil {

	
	/**
	 * The private constructor blocks creating instances from outside, since every member is
	 * static.
	 */
	private XmlsecCreationUtil(){
		
	}
	
	/**
	 * Collects the start and each successor in chain order. A null start gives an empty array, and
	 * a chain A -> B -> C gives [A, B, C].
	 */
	public static IChainedAlgorithm[] getAsList(IChainedAlgorithm algo){
		List<IChainedAlgorithm> returned = new ArrayList<IChainedAlgorithm>();
		if (algo != null){
			returned.add(algo);
			while (algo.getNextprocess()!=null){
				algo=algo.getNextprocess();
				returned.add(algo);
			}
		}
		// Passing an array of exactly the list size lets toArray fill that array instead of
		// allocating another.
		return returned.toArray(new IChainedAlgorithm[returned.size()]);
	}
	
	/**
	 * Returns the element whose getNextprocess is null, or null for a null start. For A -> B -> C,
	 * algo trails one step behind chained, so when chained becomes null, algo holds C.
	 */
	public static IChainedAlgorithm getLastAlgorithm(IChainedAlgorithm algo){
		if (algo==null) return null;
		IChainedAlgorithm chained = algo;
		while (chained!= null){
			algo = chained;
			chained = chained.getNextprocess();
		}
		return algo;
	}

	public static CustomSecurityAlgorithm createCustomSecurityAlgorithm(String kindOfAlgorthm){
		CustomSecurityAlgorithm algo = XmlsecFactory.eINSTANCE.createCustomSecurityAlgorithm();
		algo.setAlgorithmName(kindOfAlgorthm);
		return algo;
	}	
	
	/**
	 * The result is typed as KeyInformation, so a caller that needs the RawKey setters must cast
	 * it back.
	 */
	public static KeyInformation createRawKey (String name, byte[] byteContent){
		RawKey key = XmlsecFactory.eINSTANCE.createRawKey();
		key.setName(name);
		key.setRawKey(byteContent);
		return key;
	}
	
	/**
	 * The password and keystore alias are stored exactly as given, with no null or empty check.
	 */
	public static KeyInformation createX509Key(String name, String password, String aliasKeyStore){
		X509Key key = XmlsecFactory.eINSTANCE.createX509Key();
		key.setName(name);
		key.setPassWord(password);
		key.setKeyStoreAliasName(aliasKeyStore);
		return key;
	}
	
	public static UserNameToken createUserNameToken(String name, String password){
		UserNameToken token = XmlsecFactory.eINSTANCE.createUserNameToken();
		token.setName(name);
		token.setPassWord(password);
		return token;
	}
	
	public static XmlSignature createXmlSignature(){
		XmlSignature signature = XmlsecFactory.eINSTANCE.createXmlSignature();
		return signature;
	}
	
	public static XMLEncryption createXmlEncryption(){
		XMLEncryption encrypt = XmlsecFactory.eINSTANCE.createXMLEncryption();
		return encrypt;
	}
	
	/**
	 * The ttl is passed through unchanged, so zero or negative values reach the model as they are.
	 */
	public static TimeStamps createTimeStamps(int ttl){
		TimeStamps stamps = XmlsecFactory.eINSTANCE.createTimeStamps();
		stamps.setTtl(ttl);
		return stamps;
	}
	
	public static SAMLAssertion createSAMLAssertion(String theAssertion){
		SAMLAssertion sig = XmlsecFactory.eINSTANCE.createSAMLAssertion();
		sig.setAssertion(theAssertion);
		return sig;
	}
	
	public static SAMLSignature createSAMLSignature(){
		return XmlsecFactory.eINSTANCE.createSAMLSignature();
	}
	
	public static SecurityPortStore createSecurityPortStore(){
		SecurityPortStore store = XmlsecFactory.eINSTANCE.createSecurityPortStore();
		// A new store gets setSecurityAlgorithm called with a null algorithm under the name
		// DEFAULTCONFIGURATION before it is returned.
		store.setSecurityAlgorithm(null, "DEFAULTCONFIGURATION");
		return store;
	}
	
	/**
	 * The method builds a SecurityPortConfiguration and stores algo and aliasName as given,
	 * without null checks.
	 */
	public static SecurityPortConfiguration createSecurityOperationConfiguration(final IChainedAlgorithm algo, final String aliasName){
		SecurityPortConfiguration configuration = XmlsecFactory.eINSTANCE.createSecurityPortConfiguration();
		configuration.setIChainedAlgorithm(algo);
		configuration.setAliasName(aliasName);
		return configuration;
	}
	
}
