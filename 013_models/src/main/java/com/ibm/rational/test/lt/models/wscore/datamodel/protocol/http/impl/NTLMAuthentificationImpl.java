/*
 * Keeps the settings of an NTLM authentication as one EMF object: two domain and host name pairs,
 * a user name, a password and a version-2 flag. Each getter reads one feature through eGet and
 * casts it to its type, and each setter writes one feature through eSet. Storage and change
 * notification are therefore left to EMF's generic handling of its class.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** Its features are kept by EMF's reflective store of its class. */
public class NTLMAuthentificationImpl extends EObjectImpl implements NTLMAuthentification {

	/**
	 * Binding the class comes first, because every accessor below resolves its feature against
	 * this class.
	 */
	public NTLMAuthentificationImpl() {
		eSetClass(HttpPackage.Literals.NTLM_AUTHENTIFICATION);
	}

	/**
	 * The Neg and Aut pairs are separate features, so setting one domain or host name leaves the
	 * other pair unchanged.
	 */
	public String getNegDomainName() {
		return (String) eGet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__NEG_DOMAIN_NAME);
	}

	public void setNegDomainName(String value) {
		eSet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__NEG_DOMAIN_NAME, value);
	}

	public String getNegHostName() {
		return (String) eGet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__NEG_HOST_NAME);
	}

	public void setNegHostName(String value) {
		eSet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__NEG_HOST_NAME, value);
	}

	public String getAutDomainName() {
		return (String) eGet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUT_DOMAIN_NAME);
	}

	public void setAutDomainName(String value) {
		eSet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUT_DOMAIN_NAME, value);
	}

	public String getAutHostName() {
		return (String) eGet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUT_HOST_NAME);
	}

	public void setAutHostName(String value) {
		eSet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUT_HOST_NAME, value);
	}

	public String getAutUserName() {
		return (String) eGet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUT_USER_NAME);
	}

	public void setAutUserName(String value) {
		eSet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUT_USER_NAME, value);
	}

	public String getAuthPassWord() {
		return (String) eGet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUTH_PASS_WORD);
	}

	public void setAuthPassWord(String value) {
		eSet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__AUTH_PASS_WORD, value);
	}

	/**
	 * eGet gives back a Boolean object, and the cast unboxes it into the primitive result.
	 */
	public boolean isVersion2() {
		return (Boolean) eGet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__VERSION2);
	}

	/**
	 * The primitive argument is boxed before eSet stores it in the feature.
	 */
	public void setVersion2(boolean value) {
		eSet(HttpPackage.Literals.NTLM_AUTHENTIFICATION__VERSION2, value);
	}
}
