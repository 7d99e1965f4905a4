package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A relationship to {@link CBActionElement} with the containment feature
 * "steps".
 */
public interface IStepsContainer extends EObject {

	/**
	 * Get the value of the '<em><b>Steps</b></em>' containment reference list.
	 */
	EList<CBActionElement> getSteps();
}
