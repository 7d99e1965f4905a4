/*
 * An XML-adding security algorithm that holds an assertion as a String and exposes it as a DOM
 * Document.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import org.w3c.dom.Document;

public interface SAMLAssertion extends XmlAddAlgorithm {
	
	public abstract String getAssertion();

	public abstract void setAssertion(String value);
	
	public abstract Document getDocument();
}
