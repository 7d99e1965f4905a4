package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

/** An object that caches data derived from the model, and drops it on request. */
public interface IResetable {

	/** Drops the cached data, so that the next use reads the model again. */
	void flushCachedData();
}
