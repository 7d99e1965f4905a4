package com.ibm.rational.test.lt.execution.results.data;

/**
 * Told of the facades of the factory: state 4 a facade was made, 5 a facade was removed.
 */
public interface IModelFacadeFactoryListener {
	void notifyChanged(IStatModelFacade facade, long state);
}
