package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import org.eclipse.emf.ecore.EObject;

/**
 * A class of the user's that transforms the HTTP messages of a call, when it is used.
 * @model
 */
public interface CustomClassAdapter extends EObject {

	/** @model */
	boolean isUseCustomClass();

	void setUseCustomClass(boolean value);

	/** The same as isUseCustomClass, under the name that the configuration editors call. */
	boolean getUseCustomClass();

	/** The class's qualified name, empty when none is set. @model */
	String getClassName();

	void setClassName(String value);
}
