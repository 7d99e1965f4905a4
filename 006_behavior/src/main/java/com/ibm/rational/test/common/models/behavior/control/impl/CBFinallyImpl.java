/*
 * Implements the finally block. Its only accessor returns the child elements through the
 * reflective element-host feature.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Extends CBBlockImpl directly instead of CBContainerImpl, so it declares its own getElements.
 */
public class CBFinallyImpl extends CBBlockImpl implements CBFinally {

	public CBFinallyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ControlPackage.Literals.CB_FINALLY;
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		// Unchecked cast of the Object from eGet to the list of action elements.
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}
}
