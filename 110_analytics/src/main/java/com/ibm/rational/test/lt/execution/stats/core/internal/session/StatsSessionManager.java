/*
 * Turns persistence handles into FileStatsSession objects. Loading requires an existing file;
 * creating requires that none exist and then writes the metadata; deleting removes the file and
 * its properties file.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionManager;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionMetadata;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IResource;

/**
 * Opens the sessions of statistics files.
 */
public class StatsSessionManager implements IStatsSessionManager {
	private final ExecutionStatsCore core;

	public StatsSessionManager(ExecutionStatsCore core) {
		this.core = core;
	}

	/** The session of a statistics file, or of a workspace file (the workbench's handles). */
	public IStatsSession loadStatsSession(Object persistenceHandle) throws PersistenceException {
		// A workspace resource is resolved to its file-system location; any other handle must be a
		// File.
		File f = persistenceHandle instanceof IResource ? ((IResource) persistenceHandle).getLocation().toFile() : (File) persistenceHandle;
		if (!f.isFile())
			throw new PersistenceException("No session at " + f); //$NON-NLS-1$
		return new FileStatsSession(f, core);
	}

	public IStatsSession createStatsSession(Object persistenceHandle, IStatsSessionMetadata metadata) throws PersistenceException {
		File f = (File) persistenceHandle;
		try {
			// createNewFile checks and creates in one atomic step, so of two creators of one path
			// only one succeeds.
			if (!f.createNewFile())
				throw new PersistenceException("A session exists at " + f); //$NON-NLS-1$
		} catch (IOException e) {
			throw new PersistenceException(e);
		}
		FileStatsSession s = new FileStatsSession(f, core);
		// The metadata goes to the properties file right after the empty session file is made.
		s.setMetadata(metadata);
		return s;
	}

	public void deleteStatsSession(Object persistenceHandle) {
		File f = (File) persistenceHandle;
		// Both deletes ignore their result, so a missing file raises nothing.
		f.delete();
		new File(f.getPath() + SessionProperties.SUFFIX).delete();
	}
}
