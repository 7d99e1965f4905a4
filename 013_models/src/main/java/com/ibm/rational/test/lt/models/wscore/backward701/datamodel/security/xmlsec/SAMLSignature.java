/*
 * An XML signature algorithm extended with SAML settings: two boolean flags, sender vouches and
 * key holder, an issuer with its own KeyInformation, and a subject name ID with its qualifier.
 * Each property has a plain getter and setter.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface SAMLSignature extends XmlSignature {
	
	public abstract boolean isUseSenderVouches();

	public abstract void setUseSenderVouches(boolean value);
	
	public abstract boolean isUseKeyHolder();

	public abstract void setUseKeyHolder(boolean value);
	
	public abstract String getIssuer();

	public abstract void setIssuer(String value);
	
	public abstract String getSubjectNameId();

	public abstract void setSubjectNameId(String value);
	
	public abstract String getSubjectNameIdQualifier();

	public abstract void setSubjectNameIdQualifier(String value);
	
	public abstract KeyInformation getIssuerkey();

	public abstract void setIssuerkey(KeyInformation value);
}
