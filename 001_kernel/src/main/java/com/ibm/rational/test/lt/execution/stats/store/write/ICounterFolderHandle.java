package com.ibm.rational.test.lt.execution.stats.store.write;

/**
 * What a writable store hands back for a counter folder that it added; given back to the same store to add to it.
 */
public interface ICounterFolderHandle {
}
