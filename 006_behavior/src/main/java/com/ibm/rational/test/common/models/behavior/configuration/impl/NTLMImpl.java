/*
 * Concrete NTLM authentication block whose settings are two groups of strings, the authenticate
 * domain, host, user name and password and the negotiate domain and host, plus an integer version.
 * Every accessor reads or writes its feature reflectively through eGet and eSet on the NTLM
 * metaclass reported by eStaticClass, so values live in EMF's property storage and changes go
 * through EMF's set path. The substituter and data source lists come from
 * ConnectionAuthenticationImpl.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import org.eclipse.emf.ecore.EClass;

public class NTLMImpl extends ConnectionAuthenticationImpl implements NTLM {

	public NTLMImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.NTLM;
	}

	public String getAuthenticateDomainName() {
		return (String) eGet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_DOMAIN_NAME, true);
	}

	public void setAuthenticateDomainName(String newValue) {
		eSet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_DOMAIN_NAME, newValue);
	}

	public String getAuthenticateHostName() {
		return (String) eGet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_HOST_NAME, true);
	}

	public void setAuthenticateHostName(String newValue) {
		eSet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_HOST_NAME, newValue);
	}

	public String getAuthenticatePassword() {
		return (String) eGet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_PASSWORD, true);
	}

	public void setAuthenticatePassword(String newValue) {
		eSet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_PASSWORD, newValue);
	}

	public String getAuthenticateUserName() {
		return (String) eGet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_USER_NAME, true);
	}

	public void setAuthenticateUserName(String newValue) {
		eSet(ConfigurationPackage.Literals.NTLM__AUTHENTICATE_USER_NAME, newValue);
	}

	public String getNegotiateDomainName() {
		return (String) eGet(ConfigurationPackage.Literals.NTLM__NEGOTIATE_DOMAIN_NAME, true);
	}

	public void setNegotiateDomainName(String newValue) {
		eSet(ConfigurationPackage.Literals.NTLM__NEGOTIATE_DOMAIN_NAME, newValue);
	}

	public String getNegotiateHostName() {
		return (String) eGet(ConfigurationPackage.Literals.NTLM__NEGOTIATE_HOST_NAME, true);
	}

	public void setNegotiateHostName(String newValue) {
		eSet(ConfigurationPackage.Literals.NTLM__NEGOTIATE_HOST_NAME, newValue);
	}

	public int getVersion() {
		// Unboxing the Integer from eGet requires the version feature to hold a non-null value.
		return (Integer) eGet(ConfigurationPackage.Literals.NTLM__VERSION, true);
	}

	public void setVersion(int newValue) {
		// The int is autoboxed to Integer before eSet stores it.
		eSet(ConfigurationPackage.Literals.NTLM__VERSION, newValue);
	}
}
