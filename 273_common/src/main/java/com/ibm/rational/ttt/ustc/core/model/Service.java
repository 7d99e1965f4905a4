package com.ibm.rational.ttt.ustc.core.model;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A service of the universal test client: the calls made to it.
 * @model abstract="true"
 */
public interface Service extends EObject {
	/** @model type="Call" containment="true" */
	EList<Call> getCalls();

	/** @return the calls of the client's history that were made to this service, oldest first */
	List<ArchivedCall> getHistory();
}
