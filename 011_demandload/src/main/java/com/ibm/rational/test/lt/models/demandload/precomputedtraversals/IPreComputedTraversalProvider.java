package com.ibm.rational.test.lt.models.demandload.precomputedtraversals;

import com.ibm.rational.test.lt.models.demandload.consumer.ILoadTimeEObjectConsumer;

/**
 * Interface for the classes that implement the preComputing the traversals to be used at fetch time.
 */
public interface IPreComputedTraversalProvider extends ILoadTimeEObjectConsumer{

	/**
	 * Extension point ID. LoadTimeEObjectConsumerManager reads the providers registered under it.
	 */
	static final String IID = "com.ibm.rational.test.lt.models.demandload.PreComputedTraversal"; //$NON-NLS-1$

}
