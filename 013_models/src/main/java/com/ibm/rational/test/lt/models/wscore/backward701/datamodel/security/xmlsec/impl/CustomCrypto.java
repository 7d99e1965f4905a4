/*
 * Builds a WSS4J Merlin crypto whose keystore comes from a KeyConfiguration instead of a crypto
 * properties file. The constructor records the store password, then either loads with the type
 * read from the store's resource or tries each default type in turn until one loads.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;

import java.io.IOException;
import java.util.Properties;

import org.apache.ws.security.components.crypto.CredentialException;
import org.apache.ws.security.components.crypto.Merlin;

final class CustomCrypto extends Merlin{

	public CustomCrypto(KeyConfiguration store) throws CredentialException,IOException {
		super(null);
		properties = new Properties();
		properties.put("org.apache.ws.security.crypto.merlin.keystore.password",store.getPassWord());
		loadThisStoreTryingTheseTypeOfFiles(store,KeyStoreUtil.getDefaultSupportedTypes());
	}

	private void loadThisStoreTryingTheseTypeOfFiles(KeyConfiguration store, String[] supportedTypes) {
		// A resource with a portable path gets exactly one load attempt; a failure is only logged,
		// leaving the keystore unset.
		if ((store.getResourceProxy() != null)&&(store.getResourceProxy().getPortablePath() != null) ){
			String kind = KeyStoreTypeUtil.getTypeKeyStoreOrNull(store.getResourceProxy());
			if (kind != null){
				properties.put("org.apache.ws.security.crypto.merlin.keystore.type",kind);
			}
			try {
				keystore = this.load(store.getInputStream(), store.getPassWord(), null, kind);
			} catch (CredentialException e) {
				LoggingUtil.INSTANCE.error(this.getClass(),e);
			}
			return;
		}

		for (int i = 0; i < supportedTypes.length; i++) {
			try{
				// The type property is overwritten on each attempt, so after success it names the
				// type that loaded.
				properties.put("org.apache.ws.security.crypto.merlin.keystore.type",supportedTypes[i]);
				keystore = this.load(store.getInputStream(), store.getPassWord(), null, supportedTypes[i]);
				// The first type that loads wins, so the order of the default types matters.
				return;
			}catch (Throwable t){
				LoggingUtil.INSTANCE.error(this.getClass(),t);
			}
		}

		// Reached only when every type failed or the list was empty.
		throw new UnsupportedOperationException();
	}

}
