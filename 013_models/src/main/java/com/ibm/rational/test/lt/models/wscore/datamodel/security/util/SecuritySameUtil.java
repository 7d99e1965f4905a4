/*
 * Compares security model objects by value rather than identity; SSL configurations match on
 * alias, always-trust flag and their key and trust configurations, which match on resource proxy
 * and password.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationSameUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;

public final class SecuritySameUtil {

	public static boolean equals(SSLConfiguration ssl1, SSLConfiguration ssl2){
		// Two nulls are equal, one null is not; a non-null pair needs non-null aliases and flags
		// or this throws.
		if((ssl1==null && ssl2==null) || (ssl1!=null && ssl2 !=null && ssl1.getAlias().equals(ssl2.getAlias()) 
				&& ssl1.getAlwaysTrueTrustStore().equals(ssl2.getAlwaysTrueTrustStore())
				&& equals(ssl1.getKey(), ssl2.getKey()) && equals(ssl1.getTrust(), ssl2.getTrust()))) return true;
		return false;
	}
	
	/**
	 * 
	 * @param key1
	 * @param key2
	 * @return <code>true</code> if the two {@link KeyConfiguration} is the same  
	 */
	public static boolean equals(KeyConfiguration key1, KeyConfiguration key2){
		// A null password on the first key throws NullPointerException.
		if(	(key1==null && key2==null) ||  (key1!=null && key2 !=null && AdaptationSameUtil.equals(key1.getResourceProxy(), key2.getResourceProxy()) && key1.getPassWord().equals(key2.getPassWord()))) return true;
		return false;
	}
}
