/*
 * Bridges NTLM and Kerberos model objects to the PasswordProvider dialog base by flattening each
 * into a three-string array and writing edited arrays back. The add methods replace null fields
 * with empty strings on the model itself, then pass the model, realm and array to the matching
 * superclass registration. setData is the inverse and copies the array slots back in the same
 * order.
 */
package com.ibm.rational.test.lt.testgen.http2.internal;

import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.testgen.http.common.ui.dialogs.PasswordProvider;

public class HttpPasswordProvider extends PasswordProvider {

	/**
	 * After this call none of the domain, user or password fields on the NTLM object is null,
	 * because each null is replaced in place.
	 */
	public void add(String realm, NTLM ntlm, boolean isProxyAuth) {
		String[] ntlmData = new String[3];
		if( ntlm.getAuthenticateDomainName() == null ) {
			ntlm.setAuthenticateDomainName(""); //$NON-NLS-1$
		}
		if( ntlm.getAuthenticateUserName() == null ) {
			ntlm.setAuthenticateUserName(""); //$NON-NLS-1$
		}
		if( ntlm.getAuthenticatePassword() == null ) {
			ntlm.setAuthenticatePassword(""); //$NON-NLS-1$
		}
		ntlmData[0] = ntlm.getAuthenticateDomainName();
		ntlmData[1] = ntlm.getAuthenticateUserName();
		ntlmData[2] = ntlm.getAuthenticatePassword();
		// Proxy credentials and server NTLM credentials are registered through separate superclass
		// calls.
		if( isProxyAuth ) {
			super.addProxyNtlmAuthentication(ntlm, realm, ntlmData);
		} else {
			super.addNtlmAuthentication(ntlm, realm, ntlmData);
		}
	}

	public void add(String realm, Kerberos kerberos) {
		String[] kerberosData = new String[3];
		if( kerberos.getRealm() == null ) {
			kerberos.setRealm(""); //$NON-NLS-1$
		}
		if( kerberos.getUserID() == null ) {
			kerberos.setUserID(""); //$NON-NLS-1$
		}
		if( kerberos.getPassword() == null ) {
			kerberos.setPassword(""); //$NON-NLS-1$
		}
		kerberosData[0] = kerberos.getRealm();
		kerberosData[1] = kerberos.getUserID();
		kerberosData[2] = kerberos.getPassword();
		super.addKerberosAuthentication(kerberos, realm, kerberosData);
	}
	
	@SuppressWarnings("deprecation")
	public void setData(Object ntlmOrKerberos, String[] ntlmOrKerberosData) {
		if( ntlmOrKerberos instanceof NTLM ) {
			NTLM ntlm = (NTLM) ntlmOrKerberos;
			ntlm.setAuthenticateDomainName(ntlmOrKerberosData[0]);
			ntlm.setAuthenticateUserName(ntlmOrKerberosData[1]);
			ntlm.setAuthenticatePassword(ntlmOrKerberosData[2]);
		} else if( ntlmOrKerberos instanceof Kerberos ) {
			Kerberos kerberos = (Kerberos) ntlmOrKerberos;
			kerberos.setRealm(ntlmOrKerberosData[0]);
			kerberos.setUserID(ntlmOrKerberosData[1]);
			kerberos.setPassword(ntlmOrKerberosData[2]);
	}

	}
}
