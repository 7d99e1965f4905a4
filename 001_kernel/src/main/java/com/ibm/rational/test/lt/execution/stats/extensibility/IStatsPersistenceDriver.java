package com.ibm.rational.test.lt.execution.stats.extensibility;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

import java.io.OutputStream;

/**
 * Keeps the sessions and their stores: each under a persistence handle.
 */
public interface IStatsPersistenceDriver {
	/** The id of a handle, as the results workspace names it. */
	String getId(Object persistenceHandle);

	OutputStream createOutputStream(Object persistenceHandle) throws PersistenceException;

	void deletePropertyStore(Object persistenceHandle) throws PersistenceException;

	void deleteRawStore(Object persistenceHandle) throws PersistenceException;

	void deletePacedStore(Object persistenceHandle) throws PersistenceException;

	void deleteMultiplexedStore(Object persistenceHandle) throws PersistenceException;
}
