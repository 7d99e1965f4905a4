// Stand-in for the test-management server's client library (host code): the aliases of the keys
// in this machine's key store (javax.net.ssl.keyStore), of which a smart card login picks one.
package com.ibm.rqm.integration.client.clientlib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RQMConnectionHelper {

	/** The key aliases of the key store, none when no key store is set. */
	public static List<String> getKeystoreAliases() throws IOException {
		String file = System.getProperty("javax.net.ssl.keyStore"); //$NON-NLS-1$
		if (file == null)
			return new ArrayList<String>();
		String password = System.getProperty("javax.net.ssl.keyStorePassword", ""); //$NON-NLS-1$ //$NON-NLS-2$
		try (InputStream in = new FileInputStream(file)) {
			KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType())); //$NON-NLS-1$
			store.load(in, password.toCharArray());
			List<String> aliases = new ArrayList<String>();
			for (String alias : Collections.list(store.aliases()))
				if (store.isKeyEntry(alias))
					aliases.add(alias);
			return aliases;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
