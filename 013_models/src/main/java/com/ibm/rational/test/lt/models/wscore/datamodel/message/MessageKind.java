package com.ibm.rational.test.lt.models.wscore.datamodel.message;

/** The kind of a message's content: XML described by a WSDL, XML alone, text, or none. */
public enum MessageKind {
	WSDL, XML, TEXT, EMPTY
}
