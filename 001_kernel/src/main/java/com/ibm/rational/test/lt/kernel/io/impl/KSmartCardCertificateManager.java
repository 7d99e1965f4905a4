/*
 * Acts as an X509KeyManager for a smart card: it loads and initializes the KSmartCardMgr singleton
 * with the given alias and PIN, then forwards every alias, chain and key lookup to that manager's
 * X509KeyManager. get returns the card certificate for the alias given at construction.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.smartcard.KSmartCardException;
import com.ibm.rational.test.lt.core.smartcard.KSmartCardMgr;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

public class KSmartCardCertificateManager extends KCertificateManager {
	
	/**
	 * The singleton from KSmartCardMgr.getInstance, shared with any other code using that
	 * instance.
	 */
	private KSmartCardMgr smartCardManager;
	/**
	 * Kept for get(), which looks up the card certificate under this alias.
	 */
	private String alias;
	@SuppressWarnings("unused")
	private String pin;
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE; 
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;   

	/**
	 * Runs load before init. A KSmartCardException from getInstance, load or init is printed, not
	 * rethrown, so the object is built even when initialization failed.
	 */
	public KSmartCardCertificateManager(String alias, String pin){
		try{
			this.alias = alias;
			this.pin = pin;
			smartCardManager = KSmartCardMgr.getInstance();
			smartCardManager.load();
			smartCardManager.init(alias, pin);
		} catch(KSmartCardException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key manager is fetched from smartCardManager on every call, never cached here.
	 */
	public String chooseClientAlias(String[] keyTypes, Principal[] issuers,
			Socket socket) {
		return smartCardManager.getX509KeyManager().chooseClientAlias(keyTypes, issuers, socket);
	}

	public String[] getClientAliases(String keyType, Principal[] issuers) {
		// Writes diagnostic lines before delegating, including ones noting a null manager or key
		// manager.
		pdLog.log (subComp, "RPXE0001W_INFOSTR", 49, new String[] { "KSmartCardCertificateManager getClientAliases()" });
		pdLog.log (subComp, "RPXE0001W_INFOSTR", 49, new String[] { "string is '" + keyType });
		if (smartCardManager == null) {
			pdLog.log (subComp, "RPXE0001W_INFOSTR", 49, new String[] { "smartCardManager is NULL" });
		}		
		X509KeyManager km = smartCardManager.getX509KeyManager();
		
		if (km == null) {
			pdLog.log (subComp, "RPXE0001W_INFOSTR", 49, new String[] { "X509KeyManager NULL" });
		}
		
		return smartCardManager.getX509KeyManager().getClientAliases(keyType, issuers);
	}

	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return smartCardManager.getX509KeyManager().getServerAliases(keyType, issuers);
	}


	public String chooseServerAlias(String keyType, Principal[] issuers,
			Socket socket) {
		return smartCardManager.getX509KeyManager().chooseServerAlias(keyType, issuers, socket);
	}

	public X509Certificate[] getCertificateChain(String alias) {
		return smartCardManager.getX509KeyManager().getCertificateChain(alias);
	}

	
	public PrivateKey getPrivateKey(String alias) {
		return smartCardManager.getX509KeyManager().getPrivateKey(alias);
	}	
	
	/**
	 * Returns the certificate for the constructor's alias, or null when the lookup throws
	 * KSmartCardException.
	 */
	public Object get(int index) {
		try {
			return (Object) smartCardManager.getCertificate(alias);
		} catch (KSmartCardException e) {
			e.printStackTrace();
		}			
		return null;
	}	
}
