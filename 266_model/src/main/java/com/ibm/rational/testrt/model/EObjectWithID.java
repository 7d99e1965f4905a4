package com.ibm.rational.testrt.model;

import org.eclipse.emf.ecore.EObject;

/**
 * A model object known by an id that is unique in its model.
 */
public interface EObjectWithID extends EObject {

	/** @return the id, a new unique one when none is set */
	String getId();

	/** Null clears the id, so that the next getId makes a new one. */
	void setId(String value);

	/** @return the id as it is, null when none is set */
	String getExistingId();
}
