/*
 * Keeps the iteration count of an iterative loop condition in the reflective feature store rather
 * than in a field.
 */
package com.ibm.rational.test.common.models.behavior.loop.impl;

import com.ibm.rational.test.common.models.behavior.loop.*;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import org.eclipse.emf.ecore.EClass;

public class CBLoopConditionIterativeImpl extends CBLoopConditionImpl implements CBLoopConditionIterative {

	public CBLoopConditionIterativeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LoopPackage.Literals.CB_LOOP_CONDITION_ITERATIVE;
	}

	public int getIterations() {
		// The attribute's default literal is "1", so an unset count reads as 1; the value arrives
		// boxed and is unboxed here.
		return (Integer) eGet(LoopPackage.Literals.CB_LOOP_CONDITION_ITERATIVE__ITERATIONS, true);
	}

	public void setIterations(int newValue) {
		eSet(LoopPackage.Literals.CB_LOOP_CONDITION_ITERATIVE__ITERATIONS, newValue);
	}
}
