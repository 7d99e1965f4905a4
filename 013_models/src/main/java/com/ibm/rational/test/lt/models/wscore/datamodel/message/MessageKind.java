package com.ibm.rational.test.lt.models.wscore.datamodel.message;

/** The kind of a message's content: XML described by a WSDL, XML alone, text, bytes, or none. */
public enum MessageKind {
	WSDL, XML, TEXT, BINARY, EMPTY
}
