package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * The security parts of an XML message read from its source text. The XML security header of a
 * message is written by its security algorithms when the message is sent, and the model holds
 * none of it: a tree read from a text needs nothing made for it, and is left as it is.
 */
public final class WSSecurityMessageCreation
{
	private WSSecurityMessageCreation()
	{
	}

	public static void createMessageAsRequired(XmlElement element)
	{
	}
}
