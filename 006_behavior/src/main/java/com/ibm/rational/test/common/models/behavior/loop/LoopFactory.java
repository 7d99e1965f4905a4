/*
 * Creates the four concrete loop conditions; eINSTANCE is the factory registered for the loop
 * namespace URI, or a new one when none is registered.
 */
package com.ibm.rational.test.common.models.behavior.loop;

import com.ibm.rational.test.common.models.behavior.loop.impl.LoopFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the loop model.
 */
public interface LoopFactory extends EFactory {
	LoopFactory eINSTANCE = LoopFactoryImpl.init();

	CBLoopConditionIterative createCBLoopConditionIterative();

	CBLoopConditionInfinite createCBLoopConditionInfinite();

	CBLoopConditionTimed createCBLoopConditionTimed();

	CBLoopConditionDataSource createCBLoopConditionDataSource();

	LoopPackage getLoopPackage();
}
