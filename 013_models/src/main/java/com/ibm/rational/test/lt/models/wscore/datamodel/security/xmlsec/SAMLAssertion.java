package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.List;

import org.w3c.dom.Document;

public interface SAMLAssertion extends XmlAddAlgorithm, XmlSignature {

	ReferencedString getAssertion();

	void setAssertion(ReferencedString assertion);

	void setAssertion(String assertion);

	/**
	 * Gives the assertion as a DOM Document besides its ReferencedString form.
	 */
	Document getDocument();

	/*
	 * The later SAML model's settings of the assertion that the algorithm issues, which the
	 * security wizard reads from a pasted message and the security editor edits: the assertion
	 * is a signature too (its key, part, algorithms). They are kept on the algorithm, not saved
	 * with the model (013's model issues the assertion that it is given).
	 */

	ReferencedString getVersion();

	void setVersion(String value);

	ReferencedString getAssertionType();

	void setAssertionType(String value);

	ReferencedString getConfirmationMethod();

	void setConfirmationMethod(String value);

	ReferencedString getIssuer();

	void setIssuer(String value);

	ReferencedString getSubjectNameId();

	void setSubjectNameId(String value);

	ReferencedString getSubjectNameIdFormat();

	void setSubjectNameIdFormat(String value);

	ReferencedString getSubjectNameIdQualifier();

	void setSubjectNameIdQualifier(String value);

	ReferencedString getSubjectLocalityIpAddress();

	void setSubjectLocalityIpAddress(String value);

	ReferencedString getSubjectLocalityDnsAddress();

	void setSubjectLocalityDnsAddress(String value);

	ReferencedString getResourceURL();

	void setResourceURL(String value);

	ReferencedString getAction();

	void setAction(String value);

	void setSubjectNameIdFormat(ReferencedString value);

	void setSubjectLocalityIpAddress(ReferencedString value);

	void setSubjectLocalityDnsAddress(ReferencedString value);

	boolean isSigned();

	void setSigned(boolean value);

	/** @return the attributes of the assertion (SimpleProperty), live */
	List<SimpleProperty> getAttributesConfiguration();

} // SAMLAssertion
