package com.ibm.rational.ttt.ustc.core.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A service of the universal test client: the calls made to it.
 * @model abstract="true"
 */
public interface Service extends EObject {
	/** @model type="Call" containment="true" */
	EList<Call> getCalls();
}
