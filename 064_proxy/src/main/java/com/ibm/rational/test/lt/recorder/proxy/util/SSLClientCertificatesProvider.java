/*
 * Provides client-side TLS key managers for the certificates named in the SSL configurations.
 * initializeKeyManagers must run first: it loads each keystore file, or smart card alias, into a
 * map keyed by its configured path. Later, getKeyManagers asks SSLInformation which path applies
 * to a host and port, and looks up that key.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

import com.ibm.rational.test.lt.core.smartcard.KSmartCardException;
import com.ibm.rational.test.lt.core.smartcard.KSmartCardMgr;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.SSLInformation;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

import org.eclipse.osgi.util.NLS;

public class SSLClientCertificatesProvider implements ISSLClientCertificatesProvider {

	private SSLInformation sslInformation;
	private Map<String, KeyManager[]> keyManagers = new HashMap<String, KeyManager[]>();
	
	public SSLClientCertificatesProvider(List<String> sslConfigurations) {
		this.sslInformation = new SSLInformation(sslConfigurations, false);
	}

	public void initializeKeyManagers() throws DelegateInitializeException {
		
		// Each path is paired with the password at the same index.
		List<Pair<String, String>> certificates = getCertificates();
		
		Map<String, String> smartCardPinCodes = new HashMap<String, String>();
		
		for(Pair<String, String> cert : certificates) {
			String path = cert.getT();
			String pass = cert.getU();
			// "smartcard:ABC" collects the alias "ABC" with its PIN. A repeated alias keeps only
			// the last PIN.
			if(path.startsWith("smartcard:")) {
				String alias = path.substring("smartcard:".length());
				smartCardPinCodes.put(alias, pass);
			} else {
				try {
					// Keyed by path, so a repeated path replaces its earlier managers. The first
					// load failure aborts, and the entries already loaded stay in the map.
					keyManagers.put(path, loadKeyManagers(path, pass));
				} catch (UnrecoverableKeyException
						| NoSuchAlgorithmException | KeyStoreException
						| IOException e) {
					throw new DelegateInitializeException(e);
				}
			}
		}
		
		if(!smartCardPinCodes.isEmpty()) {
			initializeSmartCard(smartCardPinCodes);
		}
		
	}

	private KeyManager[] loadKeyManagers(String path, String pass)
			throws NoSuchAlgorithmException, KeyStoreException, IOException,
			UnrecoverableKeyException {
		
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// A null password is treated as empty. The same characters unlock both the store and its
		// keys.
		char[] passphrase = (pass==null? "" : pass).toCharArray();
		KeyStore ks = SSLUtil.loadCertificate(path, passphrase);
		kmf.init(ks, passphrase);
		
		return kmf.getKeyManagers();
	}
	

	private void initializeSmartCard(Map<String, String> pinCodes) throws DelegateInitializeException {
		if(pinCodes.isEmpty()) {
			return;
		}
		
		KSmartCardMgr smartCardMgr = KSmartCardMgr.getInstance();
		try {
			// The card manager is loaded once, before any alias is initialized. Any load failure
			// is reported as a missing smart card.
			smartCardMgr.load();
		} catch (KSmartCardException e1) {
			throw new DelegateInitializeException(ProxyMessages.RECORDER_NO_SMARTCARD);
		}
		
		for(Map.Entry<String, String> entry : pinCodes.entrySet()) {
			String alias = entry.getKey();
			String pin = entry.getValue();
			
			try {
				KSmartCardMgr.getInstance().init(alias, pin);
				// Stored under the same "smartcard:" path that the configuration uses, so
				// getKeyManagers can find it. The managers are read right after this alias's init.
				keyManagers.put("smartcard:" + alias, smartCardMgr.getKeyManagers());
			} catch (KSmartCardException e) {
				throw new DelegateInitializeException(NLS.bind(ProxyMessages.RECORDER_INVALID_PIN, alias), e);
			}
		}
	}

	@Override
	public Pair<String, String> getCertificate(String host, int port) {
		
		String path = sslInformation.getCertificatePath(host, port);
		String pass = sslInformation.getCertificatePass(host, port);

		return new Pair<String, String>(path, pass);
	}
	
	@Override
	public List<Pair<String, String>> getCertificates() {
		
		List<String> paths = sslInformation.getAllCertificatePath();
		List<String> passes = sslInformation.getAllCertificatePass();
		
		List<Pair<String, String>> ret = new ArrayList<Pair<String,String>>();

		// Requires at least as many passwords as paths, or get throws IndexOutOfBoundsException.
		for(int i=0;i<paths.size();i++)
			ret.add(new Pair(paths.get(i), passes.get(i))); 
		
		return ret;
	}
	
	@Override
	public KeyManager[] getKeyManagers(String host, int port) {
	
		String clientCertificateName = sslInformation.getCertificatePath(host, port);
		
		// Returns null when no certificate is configured for the host. It also returns null when
		// the configured path was never loaded into the map.
		if(clientCertificateName == null) {
			return null;
		}
		
		return keyManagers.get(clientCertificateName);
	}
	
}
