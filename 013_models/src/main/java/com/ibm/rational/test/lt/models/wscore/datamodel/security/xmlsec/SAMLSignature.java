/*
 * An XML signature that also carries SAML subject settings: flags for sender-vouches and
 * key-holder use, plus the issuer and the subject name id and qualifier as ReferencedStrings.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface SAMLSignature extends XmlSignature {

	boolean isUseSenderVouches();

	void setUseSenderVouches(boolean value);

	boolean isUseKeyHolder();

	void setUseKeyHolder(boolean value);

	ReferencedString getIssuer();

	void setIssuer(ReferencedString issuer);

	void setIssuer(String name);

	ReferencedString getSubjectNameId();

	void setSubjectNameId(ReferencedString subjectNameId);

	void setSubjectNameId(String name);

	ReferencedString getSubjectNameIdQualifier();

	void setSubjectNameIdQualifier(ReferencedString subjectNameIdQualifier);

	void setSubjectNameIdQualifier(String subjectNameIdQualifier);

	/**
	 * The issuer's key is held apart from the key that the signature inherits through its
	 * node-selector parent.
	 */
	KeyInformation getIssuerkey();

	void setIssuerkey(KeyInformation value);

} // SAMLSignature
