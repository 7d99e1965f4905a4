/*
 * Implements persistence for file-backed sessions, where every handle is cast to File, so a handle
 * of another type fails with ClassCastException. Ids come from the workspace, which must be a
 * FileResultsWorkspace. Output streams open the handle file for overwrite. Raw, paced and
 * multiplexed stores are each deleted as the handle file itself, and the property store as the
 * handle path plus SessionProperties.SUFFIX.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.internal.discovery.FileResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsPersistenceDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps sessions and stores in files: a handle is its file.
 */
public class FileStatsPersistenceDriver implements IStatsPersistenceDriver {
	private final ExecutionStatsCore core;

	public FileStatsPersistenceDriver(ExecutionStatsCore core) {
		this.core = core;
	}

	public String getId(Object persistenceHandle) {
		return ((FileResultsWorkspace) core.getWorkspace()).getId((File) persistenceHandle);
	}

	public OutputStream createOutputStream(Object persistenceHandle) throws PersistenceException {
		try {
			return new FileOutputStream((File) persistenceHandle);
		} catch (IOException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * An absent file counts as deleted; only a file that exists and cannot be removed raises
	 * PersistenceException.
	 */
	private static void delete(Object handle) throws PersistenceException {
		File f = (File) handle;
		if (f.exists() && !f.delete())
			throw new PersistenceException("Cannot delete " + f); //$NON-NLS-1$
	}

	public void deletePropertyStore(Object persistenceHandle) throws PersistenceException {
		// For "run.stats" this deletes "run.stats.properties".
		delete(new File(((File) persistenceHandle).getPath() + SessionProperties.SUFFIX));
	}

	public void deleteRawStore(Object persistenceHandle) throws PersistenceException {
		delete(persistenceHandle);
	}

	public void deletePacedStore(Object persistenceHandle) throws PersistenceException {
		delete(persistenceHandle);
	}

	public void deleteMultiplexedStore(Object persistenceHandle) throws PersistenceException {
		delete(persistenceHandle);
	}
}
