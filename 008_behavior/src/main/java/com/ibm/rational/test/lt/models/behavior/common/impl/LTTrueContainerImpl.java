/*
 * Model container that always reports it can host sync points, and builds its sync point list by
 * passing itself and the CBSyncPoint type to BehaviorUtil.getElementsOfType.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;

import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * @extends LTContainerImpl
 * @implements LTTrueContainer
 */
public class LTTrueContainerImpl extends LTContainerImpl implements LTTrueContainer {

	protected LTTrueContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF uses this metaclass for reflective feature access and type switching, so it must
		// name this class's own literal.
		return CommonPackage.Literals.LT_TRUE_CONTAINER;
	}
	
	public boolean canHostSyncPoints() {
		return true;
	}
	
	public List getSyncPoints() {
		return BehaviorUtil.getElementsOfType(this, CBSyncPoint.class);
	}
	
}
