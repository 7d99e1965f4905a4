/*
 * Builds a WSS4J Merlin crypto from a KeyConfiguration instead of a properties file. The
 * constructor stores the keystore password in the inherited properties and then loads the
 * keystore. If the configuration points to a file with a portable path, the keystore type detected
 * from that file is used. Otherwise each default supported type is tried in turn until one loads.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;

import java.io.IOException;
import java.util.Properties;

import org.apache.ws.security.components.crypto.CredentialException;
import org.apache.ws.security.components.crypto.Merlin;

final class CustomCrypto extends Merlin {

	
	
	public CustomCrypto(KeyConfiguration store)
			throws CredentialException, IOException {
		// The superclass gets no properties, so the inherited properties object is created and
		// filled here instead.
		super((Properties)null);
		this.properties=new Properties();
		properties.put("org.apache.ws.security.crypto.merlin.keystore.password",store.getPassWord());
		loadThisStoreTryingTheseTypeOfFiles(store, KeyStoreUtil.getDefaultSupportedTypes());
	}

	private void loadThisStoreTryingTheseTypeOfFiles(KeyConfiguration store,String[] defaultSupportedTypes) {
		if(store.getResourceProxy() != null && store.getResourceProxy().getPortablePath()!= null){
			String kind=KeyStoreTypeUtil.getTypeKeyStoreOrNull(store.getResourceProxy());
			if(kind!=null)properties.put("org.apache.ws.security.crypto.merlin.keystore.type", kind );
			try {
				keystore = load(store.getInputStream(), store.getPassWord(), null, kind);
			} catch (CredentialException e) {
				LoggingUtil.INSTANCE.error(this.getClass(), e);
			}
			// This returns even when the load failed. The exception below is thrown only when
			// every default type fails, which includes an empty type list.
			return;
		} else{
			// try each supported keystore type until one of them loads
			for (int i = 0; i < defaultSupportedTypes.length; i++) {
				try{
					properties.put("org.apache.ws.security.crypto.merlin.keystore.type", defaultSupportedTypes[i] );
					keystore = load(store.getInputStream(), store.getPassWord(), null, defaultSupportedTypes[i]);
					return;
				} catch(Throwable t){
					LoggingUtil.INSTANCE.error(this.getClass(), t);
				}
			}
		}
		throw new UnsupportedOperationException();
	}
}
