/*
 * Copies the credentials of NTLM and Kerberos authentication objects into three-slot string arrays
 * and passes them, with the host string and the object, to the inherited password provider
 * registration methods. Null credential fields are first set to empty strings on the objects
 * themselves, then copied. setData writes the array slots back into the matching object fields in
 * the same order.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.testgen.http.common.ui.dialogs.PasswordProvider;

public class SoaPasswordProvider extends PasswordProvider {
	public void add(String hp,NTLMAuthentification authentication, boolean isProxyAuth){
		// Slot order is domain, user name, password, which is the order setData writes back.
		String t[] = new String[3];
		if (authentication.getAutDomainName()==null){
			authentication.setAutDomainName("");
		}
		if (authentication.getAutUserName()==null){
			authentication.setAutUserName("");
		}
		if (authentication.getAuthPassWord()==null){
			authentication.setAuthPassWord("");
		}
		 t[0]=authentication.getAutDomainName();
		 t[1]=authentication.getAutUserName();
		 t[2]=authentication.getAuthPassWord();
		 // Proxy credentials go to a separate registration method from server NTLM credentials.
		 if (isProxyAuth){
			 super.addProxyNtlmAuthentication(authentication, hp, t);
		 	}
		 else{
			 super.addNtlmAuthentication(authentication, hp, t); 
		 }
		
	
	}
	 public void add(String hp,KerberosAuthentification authentication){
		// Slots hold realm, user name and password, matching the order setData writes back.
		String t[] = new String[3];
		if (authentication.getRealm()==null){
			authentication.setRealm("");
		}
		if (authentication.getUserName()==null){
			authentication.setUserName("");
		}	
		if (authentication.getPassword()==null){
			authentication.setPassword("");
		}
		
		t[0]=authentication.getRealm();
		t[1]=authentication.getUserName();
		t[2]=authentication.getPassword();
		super.addKerberosAuthentication(authentication, hp, t);
	
	}
	
	/**
	 * An object of neither type is left unchanged; t needs at least three entries, or the indexing
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void setData(Object o, String[] t) {
		if (o instanceof KerberosAuthentification) {
			KerberosAuthentification k = (KerberosAuthentification) o;
			k.setRealm(t[0]);
			k.setUserName(t[1]);
			k.setPassword(t[2]);
		}
		if (o instanceof NTLMAuthentification) {
			NTLMAuthentification ntlm = (NTLMAuthentification) o;
			ntlm.setAutDomainName(t[0]);
			ntlm.setAutUserName(t[1]);
			ntlm.setAuthPassWord(t[2]);
		}
	}
}
