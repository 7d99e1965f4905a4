package com.ibm.rational.test.lt.models.wscore.datamodel;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>WS Simple Answer</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.WSSimpleAnswer#getMessageKind
 * <em>Message Kind</em>}</li>
 * </ul>
 *
 * 
 */
public interface WSSimpleAnswer extends XmlAnswer {

	/**
	 * Carries a MessageKind like WSMessage, but extends XmlAnswer directly.
	 */
	MessageKind getMessageKind();

	void setMessageKind(MessageKind value);

} // WSSimpleAnswer
