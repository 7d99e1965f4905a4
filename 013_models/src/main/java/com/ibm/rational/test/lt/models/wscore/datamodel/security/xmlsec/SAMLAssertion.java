package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.List;

import org.w3c.dom.Document;

public interface SAMLAssertion extends XmlAddAlgorithm {

	ReferencedString getAssertion();

	void setAssertion(ReferencedString assertion);

	void setAssertion(String assertion);

	/**
	 * Gives the assertion as a DOM Document besides its ReferencedString form.
	 */
	Document getDocument();

	/*
	 * The later SAML model's settings of the assertion that the algorithm issues, which the
	 * security wizard reads from a pasted message. They are kept on the algorithm, not saved
	 * with the model (013's model issues the assertion that it is given).
	 */

	void setVersion(String value);

	void setAssertionType(String value);

	void setConfirmationMethod(String value);

	void setIssuer(String value);

	void setSubjectNameId(String value);

	void setSubjectNameIdFormat(String value);

	void setSubjectNameIdQualifier(String value);

	void setSubjectLocalityIpAddress(String value);

	void setSubjectLocalityDnsAddress(String value);

	void setResourceURL(String value);

	void setAction(String value);

	void setSignatureDigestName(String value);

	void setSignatureAlgorithmName(String value);

	void setSignatureCanonicalization(String value);

	void setSigned(boolean value);

	void setUseSingleCert(boolean value);

	/** @return the attributes of the assertion (SimpleProperty), live */
	List<SimpleProperty> getAttributesConfiguration();

} // SAMLAssertion
