package com.ibm.rational.test.lt.core.smartcard;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.X509KeyManager;

/**
 * The client certificates of a smart card, through the JVM's PKCS#11 key store (the card's provider
 * must be configured in the JVM). load() opens the key store type, init() logs in with the PIN.
 */
public final class KSmartCardMgr {
	public static final KSmartCardMgr INSTANCE = new KSmartCardMgr();

	private KeyStore keyStore;
	private X509KeyManager keyManager;

	private KSmartCardMgr() {
	}

	public static KSmartCardMgr getInstance() {
		return INSTANCE;
	}

	public synchronized void load() throws KSmartCardException {
		try {
			keyStore = KeyStore.getInstance("PKCS11"); //$NON-NLS-1$
		} catch (Exception e) {
			throw new KSmartCardException("No PKCS#11 smart card provider", e); //$NON-NLS-1$
		}
	}

	/** Logs in to the card; alias names the certificate that will be used. */
	public synchronized void init(String alias, String pin) throws KSmartCardException {
		if (keyStore == null)
			throw new KSmartCardException("Smart card not loaded"); //$NON-NLS-1$
		try {
			char[] p = pin == null ? null : pin.toCharArray();
			keyStore.load(null, p);
			if (alias != null && !keyStore.containsAlias(alias))
				throw new KSmartCardException("No certificate " + alias + " on the smart card"); //$NON-NLS-1$ //$NON-NLS-2$
			KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			f.init(keyStore, p);
			for (KeyManager km : f.getKeyManagers()) {
				if (km instanceof X509KeyManager)
					keyManager = (X509KeyManager) km;
			}
		} catch (KSmartCardException e) {
			throw e;
		} catch (Exception e) {
			throw new KSmartCardException("Smart card login failed", e); //$NON-NLS-1$
		}
	}

	/** The aliases of the card's certificates; before init, those that the card shows without the PIN. */
	public synchronized Enumeration<String> aliases() throws KSmartCardException {
		if (keyStore == null)
			throw new KSmartCardException("Smart card not loaded"); //$NON-NLS-1$
		try {
			try {
				return keyStore.aliases();
			} catch (KeyStoreException notRead) {
				keyStore.load(null, null);
				return keyStore.aliases();
			}
		} catch (Exception e) {
			throw new KSmartCardException("Smart card not readable", e); //$NON-NLS-1$
		}
	}

	public synchronized X509KeyManager getX509KeyManager() {
		return keyManager;
	}

	public synchronized KeyManager[] getKeyManagers() {
		return keyManager == null ? null : new KeyManager[] { keyManager };
	}

	public synchronized X509Certificate getCertificate(String alias) throws KSmartCardException {
		try {
			Certificate c = keyStore == null ? null : keyStore.getCertificate(alias);
			if (!(c instanceof X509Certificate))
				throw new KSmartCardException("No certificate " + alias + " on the smart card"); //$NON-NLS-1$ //$NON-NLS-2$
			return (X509Certificate) c;
		} catch (java.security.KeyStoreException e) {
			throw new KSmartCardException("Smart card not initialized", e); //$NON-NLS-1$
		}
	}
}
