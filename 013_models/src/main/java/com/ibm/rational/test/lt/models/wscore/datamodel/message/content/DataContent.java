package com.ibm.rational.test.lt.models.wscore.datamodel.message.content;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * One content of a message.
 * @model abstract="true"
 */
public interface DataContent extends EObject {

	/** @model type="com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty" containment="true" */
	EList getSimpleProperty();

	/** The value of the named property, null when it has none. */
	String getProperty(String name);

	/** Sets the named property, adding it when it has none. */
	void setProperty(String name, String value);
}
