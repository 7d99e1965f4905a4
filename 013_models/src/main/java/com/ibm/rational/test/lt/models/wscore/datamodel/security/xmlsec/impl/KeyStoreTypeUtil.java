/*
 * Derives a keystore type name from a resource's portable path by substring match, returning null
 * when the path names neither type.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

public final class KeyStoreTypeUtil {
	private KeyStoreTypeUtil() {
		
	}
	
	public static String getTypeKeyStoreOrNull(ResourceProxy r) {
		String portablePath = r.getPortablePath();
		if(portablePath.indexOf("jks")>0 || portablePath.indexOf("JKS")>0) {
			return "JKS";
		} else if(portablePath.indexOf("jceks")>0 || portablePath.indexOf("JCEKS")>0) {
			return "JCEKS";
		}
		// Neither name found, for example "keys.p12", so callers receive null.
		return null;
	}
}
