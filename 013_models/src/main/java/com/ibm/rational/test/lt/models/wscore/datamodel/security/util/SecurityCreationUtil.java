package com.ibm.rational.test.lt.models.wscore.datamodel.security.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityFactory;

/**
 * Util Class for the creation of Objects in this package
 * 
 * 
 */
public final class SecurityCreationUtil {

	private SecurityCreationUtil() {
	}

	/**
	 * Factory method.
	 * 
	 * @return a {@link KeystoreManager} create with {@link SecurityFactory#createKeystoreManager()}
	 */
	public static KeystoreManager createKeyStoreManager() {
		return  SecurityFactory.eINSTANCE.createKeystoreManager();
	}
	
	/**
	 * Create an default {@link SSLConfiguration}.
	 * 
	 * @param aliasName
	 * @return the {@link SSLConfiguration}
	 */
	public static SSLConfiguration createSSLConfiguration(String aliasName) {
		final SSLConfiguration store = SecurityFactory.eINSTANCE.createSSLConfiguration();
		store.setUseKeyStore(Boolean.FALSE);
		store.setAlwaysTrueTrustStore(Boolean.TRUE);
		store.setAlias(aliasName);
		return store;
	}
	
	/**
	 * Factory Method
	 * 
	 * @param aliasName
	 * @param key
	 * @param passwordKey
	 * @return the new Object
	 */
	public static SSLConfiguration createSSLConfiguration(String aliasName, ResourceProxy key, String passwordKey) {
		final SSLConfiguration store = createSSLConfiguration(aliasName);
		store.setTrust(createKeyStore(key, passwordKey));
		store.setAlwaysTrueTrustStore(Boolean.TRUE);
		store.setUseKeyStore(Boolean.FALSE);
		return store;
	}

	/**
	 * Factory Method
	 * 
	 * @param aliasName
	 * @param proxyTrust
	 * @param proxyKey
	 * @param passWordKey
	 * @param passwordTrust
	 * @return the new Object
	 */
	public static SSLConfiguration createSSLConfiguration(String aliasName, ResourceProxy proxyTrust, ResourceProxy proxyKey, String passWordKey, String passwordTrust) {
		final SSLConfiguration store = createSSLConfiguration(aliasName);
		store.setTrust(createKeyStore(proxyTrust, passwordTrust));
		store.setAlwaysTrueTrustStore(Boolean.FALSE);
		store.setKey(createKeyStore(proxyKey, passWordKey));
		store.setUseKeyStore(Boolean.valueOf(proxyKey != null));
		return store;
	}

	/**
	 * Factory Method
	 * 
	 * @param aliasName
	 * @param trust
	 * @param key
	 * @return the new Object
	 */
	public static SSLConfiguration createSSLConfiguration(String aliasName, KeyConfiguration trust, KeyConfiguration key) {
		final SSLConfiguration store = createSSLConfiguration(aliasName);
		store.setKey(key);
		store.setUseKeyStore(Boolean.valueOf(key!=null));
		store.setTrust(trust);
		store.setAlwaysTrueTrustStore(Boolean.FALSE);
		return store;
	}

	/**
	 * Factory Method
	 * 
	 * @param proxy
	 * @param passWord
	 * @return the new Object
	 */
	public static KeyConfiguration createKeyStore(ResourceProxy proxy, String passWord) {
		final KeyConfiguration store = SecurityFactory.eINSTANCE.createKeyConfiguration();
		store.setPassWord(passWord);
		store.setResourceProxy(proxy);
		return store;
	}

	/**
	 * Create a new {@link KeyStoreConfiguration} with the given alias name and with the given KeyConfiguration
	 * 
	 * @param aliasName
	 * @param conf
	 * @return the KeyStoreConfiguration
	 */
	public static KeyStoreConfiguration createKeyStoreConfiguration(String aliasName, KeyConfiguration conf) {
		final KeyStoreConfiguration configuration = SecurityFactory.eINSTANCE.createKeyStoreConfiguration();
		configuration.setAlias(aliasName);
		configuration.setKeyConfiguration(conf);
		return configuration;
	}
	
	/**
	 * create a SSLconfigurationManager
	 * 
	 * @return a {@link SSLConfigurationManager}
	 */
	public static SSLConfigurationManager createSSLConfigurationManager(){
		final SSLConfigurationManager manager = SecurityFactory.eINSTANCE.createSSLConfigurationManager();
		return manager;
	}
}
