package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.w3c.dom.Document;

public interface SAMLAssertion extends XmlAddAlgorithm {

	ReferencedString getAssertion();

	void setAssertion(ReferencedString assertion);

	void setAssertion(String assertion);

	/**
	 * Gives the assertion as a DOM Document besides its ReferencedString form.
	 */
	Document getDocument();

} // SAMLAssertion
