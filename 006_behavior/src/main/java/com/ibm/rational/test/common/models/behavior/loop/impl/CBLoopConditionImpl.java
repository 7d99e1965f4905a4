/*
 * Base of the four concrete loop conditions, giving them CBBlock behaviour and the substituter
 * list of SubstituterHost; the class is abstract, so only its subclasses are ever built.
 */
package com.ibm.rational.test.common.models.behavior.loop.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.loop.*;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class CBLoopConditionImpl extends CBBlockImpl implements CBLoopCondition {

	public CBLoopConditionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LoopPackage.Literals.CB_LOOP_CONDITION;
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		// Reads the feature that CbdataPackage defines, not LoopPackage, and returns the model's
		// own list, so additions and removals change the condition itself.
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}
}
