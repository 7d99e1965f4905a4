/*
 * Implements the infinite loop condition, which adds nothing to the base; it only reports its own
 * EClass, so eClass() and reflective access see the infinite type.
 */
package com.ibm.rational.test.common.models.behavior.loop.impl;

import com.ibm.rational.test.common.models.behavior.loop.*;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import org.eclipse.emf.ecore.EClass;

public class CBLoopConditionInfiniteImpl extends CBLoopConditionImpl implements CBLoopConditionInfinite {

	public CBLoopConditionInfiniteImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LoopPackage.Literals.CB_LOOP_CONDITION_INFINITE;
	}
}
