package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

/**
 * The WS-Addressing headers that a call adds to its message: an algorithm of the later security
 * model, edited by the security editor's addressing block: the namespace of the headers, what to do
 * when the message already has some, and the address that the answer goes to.
 */
public interface AdressingAlgorithm extends XmlAddAlgorithm {

	/** With headers already in the message: leave them. */
	int DO_NOTHING = 0;

	/** With headers already in the message: give the message a new id only. */
	int UPDATE_MESSAGEID_ONLY = 1;

	/** With headers already in the message: replace them all. */
	int REPLACE_ALL = 2;

	String getNamespace();

	void setNamespace(String value);

	int getIfAddressingDone();

	void setIfAddressingDone(int value);

	/** The address of the reply (none: the anonymous address). */
	ReferencedString getReplyTo();

	void setReplyTo(String value);
}
