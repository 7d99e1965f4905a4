package com.ibm.rational.test.lt.core.socket.model;

import org.eclipse.emf.ecore.EObject;

/**
 * An element that names the character encoding of the data of its connection.
 */
public interface SckEncodingProvider extends EObject {

	String getEncoding();

	void setEncoding(String value);

	boolean isOverrideEncoding();

	void setOverrideEncoding(boolean value);

	/** The element whose encoding this one takes when it does not override it, null when none. */
	SckEncodingProvider getInheritedEncodingProvider();
}
