package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

/**
 * This class is a helper for WS-Security.
 * 
 */
public final class KeyStoreTypeUtil {

	private KeyStoreTypeUtil() {
		
	}
	
	/**
	 * Guesses the key store type from the key store path, or returns null if it is unknown.
	 */
	public static String getTypeKeyStoreOrNull(ResourceProxy postKeyStore) {
		String keyStoreName = postKeyStore.getPortablePath();

		// Matches anywhere in the path except the first character, in all-lower or all-upper case
		// only. For example, "keys/a.jks" gives "JKS".
		if (keyStoreName.indexOf("jks") > 0 || keyStoreName.indexOf("JKS") > 0) {
			return "JKS";
		}
		if (keyStoreName.indexOf("jceks") > 0 || keyStoreName.indexOf("JCEKS") > 0) {
			return "JCEKS";
		}
		return null;
	}	

}
