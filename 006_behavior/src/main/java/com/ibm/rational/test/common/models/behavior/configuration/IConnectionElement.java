package com.ibm.rational.test.common.models.behavior.configuration;

import org.eclipse.emf.ecore.EObject;

public interface IConnectionElement extends EObject {
	/** @return the connection the element is sent on */
	ConnectionRecord getConnection();

	/** Puts the element on the connection. */
	void setConnection(ConnectionRecord connection);
}
