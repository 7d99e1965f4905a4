package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation;

import org.eclipse.emf.ecore.EObject;

/**
 * One transformation of a message's data, applied when it is active.
 * @model abstract="true"
 */
public interface DataTransformation extends EObject {

	/** @model default="false" */
	boolean isActive();

	void setActive(boolean value);
}
