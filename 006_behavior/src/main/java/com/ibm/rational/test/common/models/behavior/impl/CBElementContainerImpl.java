/*
 * The plain concrete container of action elements; its children are kept in the element-host
 * feature, reached through eGet.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CBElementContainerImpl extends CBBlockImpl implements CBElementContainer {

	public CBElementContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_ELEMENT_CONTAINER;
	}

	/**
	 * The list itself: adding to or removing from it changes containment, which passes through the
	 * reference hooks and listeners of CBActionElementImpl.
	 */
	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}
}
