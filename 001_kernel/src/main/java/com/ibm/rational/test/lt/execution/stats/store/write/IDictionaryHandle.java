package com.ibm.rational.test.lt.execution.stats.store.write;

/**
 * What a writable store hands back for a dictionary of terms that it added; given back to the same store to add to it.
 */
public interface IDictionaryHandle {
}
