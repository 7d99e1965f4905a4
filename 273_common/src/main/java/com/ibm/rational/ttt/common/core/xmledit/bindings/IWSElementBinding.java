package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of an element of a SOAP message to the role that it plays in the operation's
 * message.
 */
public interface IWSElementBinding extends IXmlElementBinding, IWSChildBinding {

	/** The role of a bound element in a SOAP message. */
	public enum WSObjectKind { ENVELOPE, HEADER, BODY, MESSAGE_NAME, PART, FOREIGN }

	WSObjectKind getKind();

}
