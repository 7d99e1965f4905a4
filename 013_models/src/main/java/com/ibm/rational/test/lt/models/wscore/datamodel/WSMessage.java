/*
 * XML container message that also carries a settable MessageKind.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

public interface WSMessage extends XmlContainer {

	MessageKind getMessageKind();

	void setMessageKind(MessageKind value);

}
